/*
 * Declares three remote-backup calls, each taking the calling activity and an OKHttpParam; the
 * first two also take a String argument.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 远程文件操作Presenter接口
 */
public interface FileOpPresenter {

    /**
     * 开启远程备份
     */
    void uploadBackup(BaseActivity activity, String param, OKHttpParam okHttpParam);

    /**
     * 备份详情
     */
    void retryBackup(BaseActivity activity, String url, OKHttpParam okHttpParam);

    void queryBackup(BaseActivity activity, OKHttpParam okHttpParam);
}
