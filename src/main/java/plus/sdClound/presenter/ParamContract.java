/*
 * Declares five calls on a BaseActivity; requestOne through requestFour send an OKHttpParam, while
 * requestById sends only an int.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 参数请求接口
 */
public interface ParamContract {
    void requestOne(BaseActivity activity,OKHttpParam param);
    void requestTwo(BaseActivity activity,OKHttpParam param);
    void requestThree(BaseActivity activity,OKHttpParam param);
    void requestById(BaseActivity activity,int num);
    void requestFour(BaseActivity activity,OKHttpParam param);
}
