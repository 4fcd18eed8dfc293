/*
 * Copies the orderId and goodsType extras from the launching intent into an OrderDetailsActivity,
 * keeping each field's current value when its extra is absent, so inject must run before either
 * field is read.
 */
package plus.sdClound.activity.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailsActivity substitute = (OrderDetailsActivity)target;
    // getExtras() returns null when the intent carries no extras, hence the guard; getIntExtra
    // below needs none and falls back to goodsType itself.
    substitute.orderId = substitute.getIntent().getExtras() == null ? substitute.orderId : substitute.getIntent().getExtras().getString("orderId", substitute.orderId);
    substitute.goodsType = substitute.getIntent().getIntExtra("goodsType", substitute.goodsType);
  }
}
