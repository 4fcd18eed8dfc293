/*
 * Copies the "currentId" int extra from the launching intent into a FileImagePreviewActivity's
 * currentId field when ARouter injects it, and fetches ARouter's SerializationService while doing
 * so.
 */
package plus.sdClound.activity.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FileImagePreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FileImagePreviewActivity substitute = (FileImagePreviewActivity)target;
    // The field's existing value is the default, so a missing extra leaves currentId as it was.
    substitute.currentId = substitute.getIntent().getIntExtra("currentId", substitute.currentId);
  }
}
