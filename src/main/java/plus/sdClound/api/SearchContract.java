/*
 * Declares search calls: file search posts OKHttpParam data, album search posts an ArrayMap of
 * strings, and postIdsDelete posts a list of ids, each to a caller-given url and reporting through
 * Callback.
 */
package plus.sdClound.api;

import android.util.ArrayMap;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * @Description: 搜索相关的API契约
 */
public interface SearchContract extends ResponseCallbacks {
    void postFileSearch(BaseActivity context, String url, OKHttpParam param, final Callback callback);

    void postAlbumSearch(BaseActivity context, String url, ArrayMap<String, String> params,
                         final Callback callback);



    void postIdsDelete(BaseActivity context, String url, List<String> ids, final Callback callback);
}
