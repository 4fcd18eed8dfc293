/*
 * Declares an album sync call that posts OKHttpParam data to a caller-given url and answers
 * through the inherited Callback.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * @Description: 相册相关的API契约
 */
public interface AlbumContract extends ResponseCallbacks {
    void postAlbumSync(BaseActivity context, String url, OKHttpParam param, final Callback callback);

}
