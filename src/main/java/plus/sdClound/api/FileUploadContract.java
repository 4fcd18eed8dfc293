/*
 * Declares file, upload and album calls for an implementer. Most methods report through the
 * inherited Callback, while getFileCount, getTransferStatus, getDownloadFilesPaged and
 * uploadThumbnail report through a BasePresenter typed to their response class. Several methods
 * take a caller-given url, and postFileUpdate and postFileRename also take a method string.
 */
package plus.sdClound.api;

import android.util.ArrayMap;

import java.util.ArrayList;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.UploadFile;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.MergeThumbResponseForHu;
import plus.sdClound.response.TransferResponse;

/**
 * @Description: 文件上传相关的API契约
 */
public interface FileUploadContract extends ResponseCallbacks {

    void getFileCount(BaseActivity context, BasePresenter<IntResponse> presenter);

    void postFileInfo(BaseActivity context, String url, OKHttpParam param, final Callback callback);

    void postFileSave(BaseActivity context, OKHttpParam param, final Callback callback);


    /**
     * Looks up one file by its String id alone and takes no OKHttpParam.
     */
    void getFileDetail(BaseActivity context, String fileId, final Callback callback);

    /**
     * Takes the same parameters as postFileRename: a url, a method string, an OKHttpParam body and
     * a Callback.
     */
    void postFileUpdate(BaseActivity context, String url, String method, OKHttpParam param, final Callback onResponse);

    void postFileDelete(BaseActivity context, OKHttpParam param, final Callback callback);

    void postFileShare(BaseActivity context, OKHttpParam param, final Callback callback);

    void postFileCopy(BaseActivity context, OKHttpParam param, final Callback callback);

    void postFileMove(BaseActivity context, OKHttpParam param, final Callback callback);

    void postFileRename(BaseActivity context, String url, String method, OKHttpParam param, final Callback callback);

    /**
     * uploadFile, uploadFileResume and uploadFileAsync share one signature, with contentType given
     * for each call.
     */
    void uploadFile(BaseActivity context, UploadFile uploadFile, String contentType, String url, final Callback callback);

    /**
     * Pairs an OKHttpParam with the UploadFile, unlike uploadFile, which takes a contentType
     * string instead.
     */
    void uploadFileWithParams(BaseActivity context, String url, OKHttpParam params,
                              UploadFile uploadFile, Callback callback);

    void postAlbumCheck(BaseActivity context, OKHttpParam param, final Callback callback);

    /**
     * Takes its params as an ArrayMap of strings instead of an OKHttpParam.
     */
    void postAlbumInfo(BaseActivity context, String url, ArrayMap<String, String> params,
                       final Callback callback);

    void uploadAlbumFile(BaseActivity context, String url, OKHttpParam params, UploadFile uploadFile,
                         Callback callback);

    void getAlbumById(BaseActivity context, int albumId, final Callback callback);

    void postAlbumList(BaseActivity context, OKHttpParam param, final Callback callback);

    void postAlbumBackup(BaseActivity context, OKHttpParam param, final Callback callback);

    /**
     * Has the same shape as uploadAlbumFile but carries an AlbumBackupsFile instead of an
     * UploadFile.
     */
    void postAlbumBackupFile(BaseActivity context, String url, OKHttpParam params,
                             AlbumBackupsFile albumRemoteDetail, Callback callback);

    void getTransferStatus(BaseActivity context, BasePresenter<TransferResponse> presenter);

    /**
     * Mirrors getBackupsDownloadPaged in BackupsContract: ids, page, a String getType,
     * previewSource and size, answered with a DownloadFileAllResponse.
     */
    void getDownloadFilesPaged(BaseActivity context, ArrayList<Integer> downFileIds, int page, String getType,
                               int previewSource, int size, BasePresenter<DownloadFileAllResponse> presenter);



    /**
     * The only upload call here that reports through a presenter, typed to
     * MergeThumbResponseForHu, and its mimeType is passed as an int.
     */
    void uploadThumbnail(BaseActivity context, String url, int mimeType, OKHttpParam params, UploadFile uploadFile, BasePresenter<MergeThumbResponseForHu> presenter);

    void uploadFileResume(BaseActivity context, UploadFile uploadFile, String contentType, String url, final Callback callback);

    void uploadFileAsync(BaseActivity context, UploadFile uploadFile, String contentType, String url, final Callback callback);

    /**
     * Queries by fileName only, the same key that uploadChunk takes.
     */
    void getUploadStatus(BaseActivity context, String fileName, final Callback callback);

    /**
     * Addresses the chunk by fileName and takes an isPrepare flag along with contentType and
     * OKHttpParam params.
     */
    void uploadChunk(BaseActivity context, String contentType, OKHttpParam params, String fileName, boolean isPrepare, Callback callback);
}
