/*
 * Copies the "enterType" and "currentId" int extras from the launching Intent into a
 * CommonPreviewActivity's fields when ARouter.inject runs on it. A missing extra leaves the field
 * at its current value.
 */
package plus.sdClound.activity.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Called by ARouter when the activity calls ARouter.getInstance().inject(this); the target must be
 * a CommonPreviewActivity or the cast throws.
 */
public class CommonPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonPreviewActivity substitute = (CommonPreviewActivity)target;
    substitute.enterType = substitute.getIntent().getIntExtra("enterType", substitute.enterType);

    substitute.currentId = substitute.getIntent().getIntExtra("currentId", substitute.currentId);
  }
}
