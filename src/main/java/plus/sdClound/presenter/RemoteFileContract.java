package plus.sdClound.presenter;

import java.util.ArrayList;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface RemoteFileContract {
    void requestInfo(BaseActivity activity,OKHttpParam param);
    void requestPost(BaseActivity activity, String url, OKHttpParam param);
    /**
     * x, y, size and p are positional. UploadContract.requestUploadBatch takes the same types in
     * the same order.
     */
    void requestBatch(BaseActivity activity, ArrayList<Integer> list,int x,String y,int size,int p);
    void requestCheck(BaseActivity activity, OKHttpParam param);
    void requestSync(BaseActivity activity, OKHttpParam param);
    void requestStatus(BaseActivity activity, OKHttpParam param);
    void requestReset(BaseActivity activity);
    /**
     * Same signature as ServiceContract.requestUpdate, so one method implements both.
     */
    void requestUpdate(BaseActivity activity,String url, OKHttpParam param);
    void requestDetail(BaseActivity activity,int num);
    void requestCancel(BaseActivity activity,int type);
}
