/*
 * Declares ten presenter calls. Most take a BaseActivity with an OKHttpParam and often a URL,
 * while requestEta, requestTheta and requestKappa need only an Android Context plus an int, and
 * requestTheta also a string.
 */
package plus.sdClound.presenter;

import android.content.Context;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 上下文请求接口
 */
public interface ContextContract {
    void requestAlpha(BaseActivity activity,OKHttpParam param);
    void requestBeta(BaseActivity activity, OKHttpParam param,String url);
    void requestGamma(BaseActivity activity, int num,String str);
    void requestDelta(BaseActivity activity,OKHttpParam param,String url);
    void requestEpsilon(BaseActivity activity, OKHttpParam param,String url);
    void requestZeta(BaseActivity activity,OKHttpParam param,String url);

    void requestEta(Context context, int num);
    void requestTheta(Context context, int num,String str);
    /**
     * Unlike requestBeta and the others, this takes the URL before the parameters.
     */
    void requestIota(BaseActivity activity,String url,OKHttpParam param);
    void requestKappa(Context context,int num);
}
