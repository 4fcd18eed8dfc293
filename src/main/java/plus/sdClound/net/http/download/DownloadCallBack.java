/*
 * Receives download progress, a failure, or the finished file.
 */
package plus.sdClound.net.http.download;

import java.io.File;

public interface DownloadCallBack {

    void onProgress(DownloadInfo progress);

    void onError(Throwable throwable);

    void onCompleted(File path);
}
