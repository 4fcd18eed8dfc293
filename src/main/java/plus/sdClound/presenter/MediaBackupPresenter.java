package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 媒体备份Presenter接口
 */
public interface MediaBackupPresenter {
    /**
     * 获取备份状态
     */
    void loadBackupStatus(BaseActivity activity, OKHttpParam param);

    /**
     * 恢复（开启）备份
     */
    void startBackup(BaseActivity activity, OKHttpParam param);

    /**
     * 暂停自动备份
     */
    void stopBackup(BaseActivity activity, OKHttpParam param);
}
