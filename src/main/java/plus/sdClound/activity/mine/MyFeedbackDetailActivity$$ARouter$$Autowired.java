/*
 * Copies the "id" int extra from the launching intent into MyFeedbackDetailActivity.feedbackId
 * whenever ARouter injects that activity.
 */
package plus.sdClound.activity.mine;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class MyFeedbackDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyFeedbackDetailActivity substitute = (MyFeedbackDetailActivity)target;
    // When the intent has no "id" extra, feedbackId keeps its current value, which is 0 for a
    // fresh int field.
    substitute.feedbackId = substitute.getIntent().getIntExtra("id", substitute.feedbackId);
  }
}
