/*
 * Declares the backup calls an implementer must provide, and extending ResponseCallbacks gives
 * each method the shared Callback type. Most methods report through Callback, while
 * getBackupsCollect and getBackupsDownloadPaged report through a BasePresenter typed to their
 * response class.
 */
package plus.sdClound.api;

import java.util.ArrayList;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.BackupsCollectResponse;
import plus.sdClound.response.DownloadFileAllResponse;

/**
 * @Description: 备份相关的API契约
 */
public interface BackupsContract extends ResponseCallbacks {

    void postBackupsSync(BaseActivity context, String url, OKHttpParam param, final Callback callback);

    /**
     * getType is an int here, while getBackupsDownloadPaged takes its getType as a String.
     */
    void getBackupsCollect(BaseActivity context, int getType, BasePresenter<BackupsCollectResponse> presenter);

    void getBackupsList(BaseActivity context, OKHttpParam param, final Callback callback);

    void postBackupsQuery(BaseActivity context, OKHttpParam param, final Callback callback);

    void postBackupsDelete(BaseActivity context, OKHttpParam param, final Callback callback);

    void postBackupsRestore(BaseActivity context, OKHttpParam param, final Callback callback);

    /**
     * Paging is given as page and size alongside the list of backup ids, in the same order as
     * getDownloadFilesPaged in FileUploadContract.
     */
    void getBackupsDownloadPaged(BaseActivity context, ArrayList<Integer> backupsIds, int page, String getType,
                                 int previewSource, int size, BasePresenter<DownloadFileAllResponse> presenter);

    void postBackups(BaseActivity context, String url, OKHttpParam param, final Callback callback);


}
