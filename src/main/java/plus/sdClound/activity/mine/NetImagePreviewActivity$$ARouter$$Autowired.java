/*
 * Fills NetImagePreviewActivity's start index and URL list from the launching intent's "currentId"
 * and "netImages" extras when ARouter injects that activity.
 */
package plus.sdClound.activity.mine;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;

public class NetImagePreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NetImagePreviewActivity substitute = (NetImagePreviewActivity)target;
    // Without a "currentId" extra the field keeps its value, 0 by default, so the pager opens on
    // the first item.
    substitute.currentPosition = substitute.getIntent().getIntExtra("currentId", substitute.currentPosition);
    // Without a "netImages" extra this assigns null; the cast to ArrayList is unchecked.
    substitute.netImages = (ArrayList) substitute.getIntent().getSerializableExtra("netImages");
  }
}
