/*
 * Declares the upload-related calls a presenter offers, each taking a BaseActivity first.
 * Depending on the step, a request carries an OKHttpParam, an endpoint string, an ArrayMap of
 * string parameters, an UploadFile or AlbumBackupsFile, an Android Intent, or a plain id or name.
 */
package plus.sdClound.presenter;

import android.content.Intent;
import android.util.ArrayMap;

import java.util.ArrayList;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.UploadFile;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 文件上传接口
 */
public interface UploadContract {
    void requestUploadInfo(BaseActivity activity, OKHttpParam param);
    /**
     * requestUploadStart, Pause, Resume, Cancel and requestUploadToken share one signature: an
     * OKHttpParam followed by an endpoint.
     */
    void requestUploadStart(BaseActivity activity, OKHttpParam param, String endpoint);
    void requestUploadReset(BaseActivity activity);
    void requestUploadPause(BaseActivity activity, OKHttpParam param, String endpoint);
    void requestUploadResume(BaseActivity activity, OKHttpParam param, String endpoint);
    void requestUploadCancel(BaseActivity activity, OKHttpParam param, String endpoint);
    /**
     * Identifies the task by an int, while requestFileStatus below takes its file id as a String.
     */
    void requestUploadStatus(BaseActivity activity, int taskId);
    /**
     * Same parameter types, in the same order, as RemoteFileContract.downloadAll.
     */
    void requestUploadBatch(BaseActivity activity, ArrayList<Integer> fileIds, int batchType, String batchId, int page, int size);
    void requestUploadCheck(BaseActivity activity, OKHttpParam param);
    /**
     * Same parameter types as BackupContract.requestBackupParams.
     */
    void requestUploadParams(BaseActivity activity, String endpoint, ArrayMap<String, String> params);
    void requestUploadQueue(BaseActivity activity);
    void requestAlbumBackup(BaseActivity activity, OKHttpParam param, String endpoint, AlbumBackupsFile file);
    void requestFileUpload(BaseActivity activity, UploadFile file, String endpoint, String mimeType);
    void requestUploadToken(BaseActivity activity, OKHttpParam param, String endpoint);
    void requestUploadRetry(BaseActivity activity, OKHttpParam param);
    void requestUploadHistory(BaseActivity activity);
    /**
     * Instant upload: asks file/fileMd5 whether the server already holds a file with this md5.
     */
    void requestMd5Upload(BaseActivity activity, OKHttpParam param, UploadFile file, String md5, int isPrivate);
    /**
     * Like requestAlbumBackup, this carries the file object after the OKHttpParam and endpoint.
     */
    void requestFileMerge(BaseActivity activity, OKHttpParam param, String endpoint, UploadFile file);
    void requestFileStatus(BaseActivity activity, String fileId);
    void requestFromIntent(BaseActivity activity, Intent intent);
    void requestFileName(BaseActivity activity, String fileName);
    void requestUploadClose(BaseActivity activity);


}
