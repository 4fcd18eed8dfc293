/*
 * Declares two calls: one sends an OKHttpParam, the other a URL with a list of names.
 */
package plus.sdClound.presenter;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 列表请求接口
 */
public interface ListRequestContract {
    void requestItems(BaseActivity activity,OKHttpParam param);
    void requestNames(BaseActivity activity,String url, List<String> names);
}
