/*
 * Fills the three int fields of DiscountCouponSelectActivity from the extras of the intent that
 * started it.
 */
package plus.sdClound.activity.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DiscountCouponSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DiscountCouponSelectActivity substitute = (DiscountCouponSelectActivity)target;
    // If an extra is absent, the field keeps its current value. For fields not yet set, that is 0.
    substitute.vipLevelId = substitute.getIntent().getIntExtra("vipLevelId", substitute.vipLevelId);
    substitute.vipLevelSkuId = substitute.getIntent().getIntExtra("vipLevelSkuId", substitute.vipLevelSkuId);
    substitute.buyType = substitute.getIntent().getIntExtra("buyType", substitute.buyType);
  }
}
