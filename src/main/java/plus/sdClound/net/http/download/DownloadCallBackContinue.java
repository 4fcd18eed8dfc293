/*
 * Receives download progress, a failure, or completion without a file.
 */
package plus.sdClound.net.http.download;

public interface DownloadCallBackContinue {

    void onProgress(DownloadInfo progress);

    void onError(Throwable throwable);

    void onCompleted();
}
