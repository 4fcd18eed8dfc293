package plus.sdClound.presenter;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;

/**
 * 分享链接Presenter接口
 */
public interface ShareUrlPresenter {

    /**
     * 查询分析信息
     */
    void checkVersion(BaseActivity activity, String param, ArrayMap<String, String> param2);

    /**
     * 开通分享
     */
    void openShareLink(BaseActivity activity, String pathId);

    /**
     * 取消分享
     */
    void cancelShare(BaseActivity activity, String param);
}
