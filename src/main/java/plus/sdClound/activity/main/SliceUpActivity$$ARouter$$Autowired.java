/*
 * Copies the routing extras from the launching Intent into the matching SliceUpActivity fields,
 * and has to run before the activity reads cid or isPrivate. If a key is absent, the field keeps
 * the value it already holds.
 */
package plus.sdClound.activity.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SliceUpActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SliceUpActivity substitute = (SliceUpActivity)target;
    // A string field is only overwritten when the Intent has an extras bundle that also contains
    // the key. A null bundle or a missing key leaves the field unchanged.
    substitute.cid = substitute.getIntent().getExtras() == null ? substitute.cid : substitute.getIntent().getExtras().getString("cid", substitute.cid);
    substitute.copyCid = substitute.getIntent().getExtras() == null ? substitute.copyCid : substitute.getIntent().getExtras().getString("copyCid", substitute.copyCid);
    substitute.fileName = substitute.getIntent().getExtras() == null ? substitute.fileName : substitute.getIntent().getExtras().getString("fileName", substitute.fileName);
    substitute.fileType = substitute.getIntent().getExtras() == null ? substitute.fileType : substitute.getIntent().getExtras().getString("fileType", substitute.fileType);
    substitute.uploadTime = substitute.getIntent().getExtras() == null ? substitute.uploadTime : substitute.getIntent().getExtras().getString("uploadTime", substitute.uploadTime);
    // The typed Intent getters return the supplied default when there are no extras, so the
    // primitive fields need no null check on the bundle.
    substitute.fileSize = substitute.getIntent().getLongExtra("fileSize", substitute.fileSize);
    substitute.isPrivate = substitute.getIntent().getIntExtra("isPrivate", substitute.isPrivate);
  }
}
