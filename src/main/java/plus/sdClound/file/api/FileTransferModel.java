package plus.sdClound.file.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import io.reactivex.Observable;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.net.http.network.utils.NetworkUtils;
import plus.sdClound.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.bean.IpfsFileInfo;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.DownloadFilesInfo;
import plus.sdClound.data.FolderListInfo;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UpLoadData;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.UploadFilesInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.data.VersionData;
import plus.sdClound.data.event.AlbumRefreshEvent;
import plus.sdClound.data.event.DownloadAPKEvent;
import plus.sdClound.data.event.DownloadProgressEvent;
import plus.sdClound.data.event.FileMergeEvent;
import plus.sdClound.data.event.NetInfoEvent;
import plus.sdClound.data.event.UploadAlbumProgressEvent;
import plus.sdClound.data.event.UploadProgressEvent;
import plus.sdClound.api.FileUploadContract;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.net.http.ApiConstants;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.download.DownloadApi;
import plus.sdClound.net.http.download.DownloadInfo;
import plus.sdClound.net.http.download.DownloadCallBack;
import plus.sdClound.net.http.download.DownloadCallBackContinue;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.net.http.download.NetSpeedUtils;
import plus.sdClound.net.http.download.RetrofitHelper;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.MergeThumbResponse;
import plus.sdClound.response.MergeThumbResponseForHu;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.RequestIpfs;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.rxjava.xapi.IpfsHttpUtil;
import plus.sdClound.rxjava.xapi.IpfsHttpUtil29094;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.HashUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.RsaCrypto;
import plus.sdClound.utils.DesEncryptor;

public class FileTransferModel implements FileUploadContract {

    // 可随机选择的上传节点类型
    private int[] hostTypes = {6, 102, 103, 104, 105, 106};
    // 可随机选择的分块上传端口
    private int[] hostPorts = {16007, 16008, 16009, 16010, 16011, 16012, 16013, 16014};

    /**
     * 上传文件到相册模块
     */
    private void uploadAlbumContinue(final BaseActivity activity, String cid, final AlbumBackupsFile albumFile, final OKHttpParam param, final Callback callBack) {
        // requestParams is passed empty. The transfer is driven by albumFile, whose chunk index
        // and start index checkAlbumFile may have set just before this call.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Accept", "*/*");              // 设置请求头
        headerParams.put("Accept-Encoding", "gzip,deflate");  // 设置允许接受gzip压缩


        // NetClient reports progress counted from the point this upload resumed, so the stored
        // value adds the start index. Example: start index 10,485,760 and progress 524,288 give
        // 11,010,048.
        NetClient.ProgressListener progressListener = new NetClient.ProgressListener() {
            @Override
            public void onProgress(long total, long progress, long speed) {
                Logger.errorTagged("1800 progress==", progress + "total=" + total);

                List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (albumFile.getUid().equals(files.get(i).getUid())) {
                        //更新进度值
                        files.get(i).setProgress(albumFile.getStarIndex() + progress);
                        // Running mean of the reported speed over speedTime samples. Example:
                        // stored speed 100 over 3 samples and a new sample of 200 give
                        // (100·3+200)/4 = 125. Here the mean is only logged; the stored speed
                        // comes from NetSpeedUtils below.
                        long averageSpeed = (files.get(i).getSpeed() * files.get(i).getSpeedTime() + speed) / (files.get(i).getSpeedTime() + 1);
                        // 显示的速度取应用的发送流量
                        long rxtxBytes = NetSpeedUtils.getNetSpeedTx(NetSpeedUtils.getAppUid());
                        files.get(i).setSpeed(rxtxBytes * 1000);
                        // Counts the samples so the next mean weighs the old value correctly.
                        files.get(i).setSpeedTime(files.get(i).getSpeedTime() + 1);
                        Logger.error("averageSpeed==" + averageSpeed);
                        // Stops at the first entry with this uid, so later duplicates of the uid
                        // are not updated.
                        break;
                    }
                }
                // Album progress events are keyed by the album MD5, not by the uid that the list
                // lookup uses.
                EventBus.getDefault()
                        .post(new UploadAlbumProgressEvent(albumFile.getAlBumFileMD5(), albumFile.getStarIndex() + progress));
            }

            @Override
            public void onPrepare() { //开始上传

            }

            @Override
            public void onFailed(Throwable t) {
                Logger.error("uploadAlbumUpload onFailed" + t.getMessage());
                // The throwable's message goes straight to the caller and may be null.
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                Logger.error("uploadAlbumUpload--onSuccess");
                // The state is set on the caller's own object before the merge request.
                // mergeAlbumFile then builds and posts the backup record, so the callback fires
                // from there, not here.
                albumFile.setUpState(7);
                mergeAlbumFile(activity, albumFile, param, callBack);


            }

        };

        //上传断点续传
        NetClient.uploadFlowProgressFileContinueForJava(activity, albumFile.getUid(), cid, requestParams, albumFile.getPath(), headerParams, albumFile, UserInfo.class, progressListener, 2);

    }

    /**
     * 上传文件方法主体
     */
    private void uploadFileContinueForJava(final BaseActivity activity, String hash, final UploadFile uploadFile, final OKHttpParam param, final Callback callBack) {
        // Same request shape as the album upload. Progress, speed and events go to UploadFilesInfo
        // and UploadProgressEvent, keyed by uid.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Accept", "*/*");              // 设置请求头
        headerParams.put("Accept-Encoding", "gzip,deflate");  // 设置允许接受gzip压缩


        NetClient.ProgressListener progressListener = new NetClient.ProgressListener() {
            @Override
            public void onProgress(long total, long progress, long speed) {
                Logger.errorTagged("joe progress==", progress + "total=" + total);
                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (uploadFile.getUid().equals(files.get(i).getUid())) {
                        //更新进度值
                        files.get(i).setProgress(uploadFile.getStarIndex() + progress);
                        long averageSpeed = (files.get(i).getSpeed() * files.get(i).getSpeedTime() + speed) / (files.get(i).getSpeedTime() + 1);

                        // When the file length is below one chunk length and the running mean
                        // exceeds a chunk length, the file length is shown instead. Example: file
                        // length 300,000, chunk length 5,242,880 and mean 6,000,000 store 300,000.
                        if (uploadFile.getFileLength() < uploadFile.getLen() && averageSpeed > uploadFile.getLen()) {
                            files.get(i).setSpeed(uploadFile.getFileLength());
                        } else {
                            files.get(i).setSpeed(averageSpeed);
                        }
                        // Sample count for the running mean above; it stays on the list entry
                        // across progress calls.
                        files.get(i).setSpeedTime(files.get(i).getSpeedTime() + 1);
                        Logger.error("averageSpeed==" + averageSpeed);
                        break;
                    }
                }

                EventBus.getDefault()
                        .post(new UploadProgressEvent(uploadFile.getUid(), uploadFile.getStarIndex() + progress));
            }

            @Override
            public void onPrepare() { //开始上传

            }

            // Each failure records a MobclickAgent event with the current time before the caller
            // is told.
            @Override
            public void onFailed(Throwable t) {
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(activity, "file_upload_error_num", map);
                Logger.errorTagged("joe onFailed=448=", t.getMessage());
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                Logger.error("uploadForJavaUpload--onSuccess");
                // The state is set first. A final progress event carrying the full total and a
                // FileMergeEvent are posted before the merge request, so listeners show completion
                // while the server merges.
                uploadFile.setUpState(7);
                EventBus.getDefault().post(new UploadProgressEvent(uploadFile.getUid(), uploadFile.getTotal()));
                EventBus.getDefault()
                        .post(new FileMergeEvent(uploadFile.getUid()));
                mergeUploadFile(activity, uploadFile, param, callBack);
            }

        };

        //上传断点续传
        NetClient.uploadFlowProgressFileContinueForJava(activity, uploadFile.getUid(), hash, requestParams, uploadFile.getPath(), headerParams, uploadFile, UserInfo.class, progressListener, 1);
    }

    /**
     * 拼接下载目录与文件名，文件名须落在下载目录之内
     */
    private static String resolveDownloadPath(String dir, String fileName) throws IOException {
        // Both paths are canonicalized, which resolves ".." segments and symbolic links before the
        // prefix comparison. Example: dir "/sd/dl" with name "../x" canonicalizes to "/sd/x",
        // which does not start with "/sd/dl/" and throws.
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator keeps a sibling such as "/sd/dl2/a" from passing as being inside
        // "/sd/dl".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        // The returned path joins the uncanonicalized dir and name with "/"; the canonical form is
        // used only for the check.
        return dir + "/" + fileName;
    }

    private void pinFixedCid(final BaseActivity activity, String CID) {
        // Sends "pins/"+CID through IpfsHttpUtil29094. The response is only logged, and no
        // callback of the caller is involved, so the transfer chain goes on whatever this returns.
        new RequestIpfs<BaseResponse>().request(IpfsHttpUtil29094.appApi().fixedCid("pins/" + CID), "mainModel-fixedCid", activity, false, new Result<BaseResponse>() {
            @Override
            public void get(BaseResponse response) {
                NoOpLogger.errorNoOp("joe", "固定cid==" + response.toString());
            }
        });
    }

    //解析以"/"分隔的数值对
    private void parseSizePair(String size) {
        // Treats "/" and "," alike. Example: "3/10" and "3,10" both split into ["3","10"] and
        // parse as 3.0 and 10.0. Input with fewer than two parts is skipped, and a non-numeric
        // part makes Float.parseFloat throw NumberFormatException.
        String first = size.replace("/", ",");
        String[] data = first.split(",");
        if (data.length >= 2) {
            float played = Float.parseFloat(data[0]);
            float total = Float.parseFloat(data[1]);
        }
    }

    /**
     * 查询ipfs文件信息后提交上传记录
     */
    private void uploadIpfsFile(final ApiResponse result, final Map<String, String> fields, final BaseActivity activity, final UploadFile uploadFile, final Callback callBack, final OKHttpParam param) {
        // A one-element array, so the anonymous Result below can assign it while the variable
        // stays final.
        final String[] cidText = new String[1];
        final String domin;
        // Host type 0 falls back to 6, the first entry of hostTypes; otherwise the host chosen in
        // uploadFlowRandomHost is queried.
        if (uploadFile.getHostType() == 0) {
            domin = ApiConstants.getHost(6);
        } else {
            domin = ApiConstants.getHost(uploadFile.getHostType());
        }

        // fields holds "arg" = "/"+content from the upload response. The file info returned here
        // supplies the hash that becomes the record's CID.
        new RequestIpfs<IpfsFileInfo>().request(IpfsHttpUtil.appApi().getIpfsFileInfo(domin, fields), "mainModel-myUpload", activity, false, new Result<IpfsFileInfo>() {
            @Override
            public void get(IpfsFileInfo response) {
                NoOpLogger.errorNoOp("joe", "response==" + response.toString());
                // The hash is pinned and the success event recorded before the deletion check, so
                // both happen even when the entry was removed meanwhile.
                pinFixedCid(activity, response.getHash());
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(activity, "file_upload_succeed_num", map);
                // The uid must still be in UploadFilesInfo; if the user removed it during the
                // upload, the caller gets a failure and no record is posted.
                boolean fileDeleteTag = true;
                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (uploadFile.getUid().equals(files.get(i).getUid())) {
                        fileDeleteTag = false;
                        break;
                    }
                }
                if (fileDeleteTag) {
                    callBack.onFailure("文件已删除");
                    return;
                }
                // The first 24 and the first 8 characters of the user key go to
                // DesEncryptor.encrypt with the hash. A user key shorter than 24 characters makes
                // substring throw StringIndexOutOfBoundsException.
                String temPlaintext = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                String key = UserDataInfo.getInstance().getUserKey().substring(0, 8);
                cidText[0] = DesEncryptor.encrypt(temPlaintext, key, response.getHash());
                String uploadName = result.getName();
                // Removes a "_zc" marker up to the extension. Example: "photo_zc123.jpg" has start
                // 5 and end 11, so "_zc123" is removed and "photo.jpg" remains. A name that starts
                // with "_zc" has start 0 and is kept as is.
                int start = uploadName.lastIndexOf("_zc");
                int end = uploadName.lastIndexOf(".");
                if (start > 0 && end > start) {
                    uploadName = uploadName.replace(uploadName.substring(start, end), "");
                }

                param.put("cid", cidText[0].trim());
                // isFilm is 1 when FileUtils classifies the name as "video"; the same
                // classification also fills "type".
                param.put("isFilm", "video".equals(FileUtils.getFileType(result.getName())) ? 1 : 0);
                param.put("name", uploadName);
                param.put("size", (uploadFile.getTotal()));
                param.put("type", FileUtils.getFileType(result.getName()));

                // The uid is passed through postFileUpdate to postFileRename, which returns it to
                // the caller's onSuccess.
                postFileUpdate(activity, "/api/v1/file/uploadFile", uploadFile.getUid(), param, callBack);


            }


            @Override
            public void onHttpError(int code, String errorMessage) {
                callBack.onFailure(errorMessage);
            }
        });

    }

    /**
     * 下载分段下载子块
     */
    private void downloadPrivateChunk(final UploadFile data, String url, final Callback callBack, final DownloadApi downloadApi, RandomAccessFile saveRandomAccessFile
            , final String localPath, final BaseActivity activity) {
        // Chunks are addressed by CID, not by offset: the first and last branches build the same
        // params. Only a residue length of exactly 0 ends the chain.
        Map<String, Object> params;
        if (data.getResidueLen() > data.getLen()) {
            params = new HashMap<>(8);
            params.put("arg", url);
            params.put("progress", false);
        } else if (data.getResidueLen() == 0L) {
            NoOpLogger.errorNoOp("myDownloadPrivate==", "说明下载完成");
            // Completion: the download record is submitted first, then the file handle is closed.
            // Close errors are printed and do not affect the callback.
            submitDownloadRecord(data, callBack, localPath, activity);
            try {
                saveRandomAccessFile.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return;

        } else {
            params = new HashMap<>(8);
            params.put("arg", url);
            params.put("progress", false);
        }


        // Unlike downloadFileContinue, the downloader receives the local path rather than the open
        // RandomAccessFile.
        FileDownloader.downloadFileContinuePrivate(downloadApi.downLoad(params), data, localPath, new DownloadCallBackContinue() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                // Counts entries whose download state is 0, so the measured speed can be shared
                // among concurrent downloads.
                List<UploadFile> files = DownloadFilesInfo.getInstance().getFiles();
                //获取正在下载的文件个数
                int num = 0;
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getDownState() == 0) {
                        num++;
                    }
                }


                for (int i = 0; i < files.size(); i++) {
                    if (data.getUid().equals(files.get(i).getUid())) {
                        //更新进度值
                        files.get(i).setProgress(downloadInfo.getCurrentSize() + (data.getTotal() - data.getResidueLen()));
                        // num is forced to 1 so the division cannot be by zero. Example: 3 active
                        // downloads at 900 KB/s store 300 KB/s for this file.
                        if (num == 0) {
                            num = 1;
                        }
                        files.get(i).setSpeed(downloadInfo.getSpeed() / num);
                        break;
                    }
                }


                EventBus.getDefault().post(new DownloadProgressEvent(data.getUid(), downloadInfo.getCurrentSize() + (data.getTotal() - data.getResidueLen())));

            }

            @Override
            public void onCompleted() {
                // Re-enters with data.getNextCid() as the url. The residue check at the top of the
                // method ends the recursion.
                downloadPrivateChunk(data, data.getNextCid(), callBack, downloadApi, saveRandomAccessFile, localPath, activity);

            }

            @Override
            public void onError(Throwable e) {
                Logger.error("onError==下载文件异常 1057 " + e.getMessage());
                // A 504 from the last node (106) ends the chain as a failure.
                if (e.getMessage().contains("504") && data.getHostType() != 106) {

                    //切换到下一个节点
                    // an OSS host type (16007-16014, set for the download log) is not an IPFS node: start the chain
                    if (data.getHostType() == 0 || data.getHostType() >= 16007) {
                        // Once the host type is switched, the retry below is built against the new
                        // host.
                        data.setHostType(102);
                    } else if (data.getHostType() == 102) {
                        data.setHostType(103);
                    } else if (data.getHostType() == 103) {
                        data.setHostType(104);
                    } else if (data.getHostType() == 104) {
                        data.setHostType(105);
                    } else if (data.getHostType() == 105) {
                        data.setHostType(106);
                    }

                    // The 2 fallback mirrors the default API host that uploadFileAsync uses when
                    // no host type is set.
                    int host = data.getHostType() == 0 ? 2 : data.getHostType();

                    // A fresh DownloadApi for the new host replaces the one passed in for the
                    // retry; the file handle is kept open and reused.
                    DownloadApi downloadApi2 = RetrofitHelper.getInstance(host).getApiService(DownloadApi.class);


                    downloadPrivateChunk(data, data.getNextCid(), callBack, downloadApi2, saveRandomAccessFile, localPath, activity);

                } else {
                    // On a final error the handle is closed before the caller is told, since no
                    // later chunk will write to it.
                    try {
                        saveRandomAccessFile.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    callBack.onFailure("下载失败");
                }
            }
        });

    }


    /**
     * 上传下载记录
     */
    private boolean submitDownloadRecord(UploadFile data, Callback callBack, final String savePath, final BaseActivity activity) {
        // Returns true only when the uid is no longer in DownloadFilesInfo. In that case the
        // caller is told the download failed and no record is posted.
        boolean fileDeleteTag = true;
        List<UploadFile> files = DownloadFilesInfo.getInstance().getFiles();
        for (int i = 0; i < files.size(); i++) {
            if (data.getUid().equals(files.get(i).getUid())) {
                fileDeleteTag = false;
                break;
            }
        }
        if (fileDeleteTag) {
            callBack.onFailure("下载失败");
            return true;
        }
        try {
            // The record stores the local save path as downloadLink and type 1. postFileUpdate
            // builds upload records with type 0.
            OKHttpParam param = OKHttpParam.builder();
            param.put("downloadLink", savePath);
            param.put("isPrivate", data.getIsPrivate());
            param.put("storeId", data.getId());
            param.put("name", data.getFileName());
            param.put("size", (data.getTotal()));
            param.put("type", 1);
            NoOpLogger.errorNoOp("params==", param.jsonParam());
            // postFileInfo runs asynchronously and onSuccess fires right after it starts. If the
            // post fails later, the same callBack also receives onFailure.
            postFileInfo(activity, "/api/v1/file/uploadFile", param, callBack);
            callBack.onSuccess(data.getUid());
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure("下载失败");
        }
        return false;
    }


    /**
     * 分段下载子块
     */
    private void downloadFileContinue(final UploadFile data, String url, final Callback callBack, final DownloadApi downloadApi, RandomAccessFile saveRandomAccessFile
            , final String localPath, final BaseActivity activity) {

        // This and the next range are the only requests per step; the method re-enters itself from
        // onCompleted.
        Map<String, Object> params;
        // Stamped at the start of each chunk; reportDownloadLog subtracts it to get the chunk's
        // transfer time.
        data.setLastDownloadTime(System.currentTimeMillis());
        // A full chunk is requested while the residue exceeds one chunk, then exactly the residue.
        // Example: with chunk length 5 MB, a residue of 12 MB requests 5 MB at the start index,
        // and a residue of 2 MB requests 2 MB.
        if (data.getResidueLen() > data.getLen()) {
            params = new HashMap<>(8);
            params.put("arg", url);
            params.put("offset", data.getStarIndex());
            params.put("length", data.getLen());
        } else if (data.getResidueLen() == 0L) {

            // Residue 0 means the file is complete: the record is submitted and the shared handle
            // closed before returning.
            submitDownloadRecord(data, callBack, localPath, activity);
            try {
                saveRandomAccessFile.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return;
        } else {
            params = new HashMap<>(8);
            params.put("arg", url);
            params.put("offset", data.getStarIndex());
            params.put("length", data.getResidueLen());
        }


        Logger.error("myDownload----------------");
        // The downloader writes into the open RandomAccessFile, whose position the resume path set
        // with seek.
        FileDownloader.downloadFileContinue(downloadApi.downLoad(params), data, saveRandomAccessFile, new DownloadCallBackContinue() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                List<UploadFile> files = DownloadFilesInfo.getInstance().getFiles();
                //获取正在下载的文件个数
                int num = 0;
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getDownState() == 0) {
                        num++;
                    }
                }

                for (int i = 0; i < files.size(); i++) {
                    if (data.getUid().equals(files.get(i).getUid())) {
                        //更新进度值
                        if (downloadInfo.getCurrentSize() + data.getStarIndex() > files.get(i).getProgress()) {
                            files.get(i).setProgress(downloadInfo.getCurrentSize() + data.getStarIndex());
                        }
                        if (num == 0) {
                            num = 1;
                        }
                        // The measured speed is shared among active downloads the same way as in
                        // downloadPrivateChunk; num is at least 1 by this point.
                        files.get(i).setSpeed(downloadInfo.getSpeed() / num);
                        break;
                    }
                }

                EventBus.getDefault().post(new DownloadProgressEvent(data.getUid(), downloadInfo.getCurrentSize() + data.getStarIndex()));

            }

            @Override
            public void onCompleted() {
                // The chunk length is read back from the request params. A value that does not
                // unbox to long throws, the exception is printed and the step still continues. A
                // length of 0 is not reported.
                long transferSize = 0;
                try {
                    transferSize = (long) params.get("length");
                    if (transferSize != 0) {
                        reportDownloadLog(data, transferSize, activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.error("myDownload---------onCompleted-------" + transferSize);
                // Re-enters with the same url; the next range comes from the start index and
                // residue held on data.
                downloadFileContinue(data, url, callBack, downloadApi, saveRandomAccessFile, localPath, activity);
            }

            @Override
            public void onError(Throwable e) {
                // A 504 from the last node (106) ends the chain as a failure.
                if (e.getMessage().contains("504") && data.getHostType() != 106) {
                    // an OSS host type (16007-16014, set for the download log) is not an IPFS node: start the chain
                    if (data.getHostType() == 0 || data.getHostType() >= 16007) {
                        data.setHostType(102);
                    } else if (data.getHostType() == 102) {
                        data.setHostType(103);
                    } else if (data.getHostType() == 103) {
                        data.setHostType(104);
                    } else if (data.getHostType() == 104) {
                        data.setHostType(105);
                    } else if (data.getHostType() == 105) {
                        data.setHostType(106);
                    }

                    // 0 cannot remain after the switch above; the fallback matches the default API
                    // host 2.
                    int host = data.getHostType() == 0 ? 2 : data.getHostType();
                    // This local variable shadows the downloadApi parameter, so the retry runs on
                    // the new host's service.
                    DownloadApi downloadApi = RetrofitHelper.getInstance(host).getApiService(DownloadApi.class);
                    downloadFileContinue(data, url, callBack, downloadApi, saveRandomAccessFile, localPath, activity);
                } else {
                    // A non-504 error, or a 504 from the last node, closes the handle and reports
                    // a plain download failure.
                    Logger.error("onError== 下载文件异常857" + e.getMessage());
                    try {
                        saveRandomAccessFile.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    callBack.onFailure("下载失败");
                }
            }
        });
    }

    /**
     * 随机选择节点断点续传上传文件
     */
    private void uploadFlowRandomHost(final BaseActivity activity, String cid, final OKHttpParam param, final UploadFile uploadFile, final Callback callBack) {

        // The chosen type is stored on uploadFile before the upload so that uploadIpfsFile queries
        // the same host for the file info.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        Random random = new Random();
        int index = random.nextInt(hostTypes.length);
        uploadFile.setHostType(hostTypes[index]);


        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Accept", "*/*");              // 设置请求头
        headerParams.put("Accept-Encoding", "gzip,deflate");  // 设置允许接受gzip压缩


        // This path stores the raw reported speed without a running mean. Progress still adds the
        // start index.
        NetClient.ProgressListener progressListener = new NetClient.ProgressListener() {
            @Override
            public void onProgress(long total, long progress, long speed) {

                Logger.errorTagged("joe progress==", progress + "total=" + total);

                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (uploadFile.getUid().equals(files.get(i).getUid())) {
                        //更新进度值

                        files.get(i).setProgress(uploadFile.getStarIndex() + progress);

                        // The raw speed replaces the stored value on every progress call.
                        files.get(i).setSpeed(speed);

                        break;
                    }
                }


                EventBus.getDefault().post(new UploadProgressEvent(uploadFile.getUid(), uploadFile.getStarIndex() + progress));

            }

            @Override
            public void onPrepare() { //开始上传

            }

            @Override
            public void onFailed(Throwable t) {
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(activity, "file_upload_error_num", map);
                // Same failure handling as the Java upload path: a MobclickAgent event first, then
                // the message.
                Logger.errorTagged("joe onFailed=521=", "01" + t.getMessage());

                callBack.onFailure(t.getMessage());

            }

            @Override
            public void onSuccess(ApiResponse result) {
                // The upload response content names the uploaded object. uploadIpfsFile looks it
                // up with "arg" = "/"+content to get the hash.
                Map<String, String> maps = new HashMap<>(16);
                maps.put("arg", "/" + result.content);
                uploadIpfsFile(result, maps, activity, uploadFile, callBack, param);
            }

        };

        //上传断点续传
        NetClient.uploadFlowProgressFileContinue(activity, uploadFile.getUid(), cid, requestParams, uploadFile.getPath(), headerParams, uploadFile, UserInfo.class, progressListener, 1);

    }

    /**
     * 将分段上传到服务器
     */
    private void checkFileThenUpload(final BaseActivity activity, String cid, final OKHttpParam param, final UploadFile uploadFile, final Callback callBack) {
        // An existing host type is kept so a resumed upload returns to the host holding its
        // chunks. Otherwise one of hostPorts is picked at random and saved for mergeUploadFile.
        int hostType;
        if (uploadFile.getHostType() == 0) {
            Random random = new Random();
            int index = random.nextInt(hostPorts.length);
            hostType = hostPorts[index];
            uploadFile.setHostType(hostType);
        } else {
            hostType = uploadFile.getHostType();
        }

        String host = ApiConstants.getHost(hostType);
        final String domin = host;
        // checkFile receives only the file MD5 as a multipart form field, plus the file's
        // tempstore value in the path.
        List<MultipartBody.Part> parts = (new MultipartBody.Builder())
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileMd5", uploadFile.getFileMd5())
                .build()
                .parts();

        // The response data is the index of the chunk the server holds up to. An empty value
        // starts neither an upload nor a callback.
        new Request<IntResponse>().request(AppHttpUtil.appApi().checkFile(domin, uploadFile.getTempstore(), parts), "mainModel-myUploadForJava", activity, false, new Result<IntResponse>() {
            @Override
            public void get(IntResponse response) {
                if (!TextUtils.isEmpty(response.getData())) {
                    //上次上传到的块下标
                    int index = Integer.parseInt(response.getData());
                    //尚无已上传的块，从头上传
                    if (index == 0) {
                        uploadFileContinueForJava(activity, cid, uploadFile, param, callBack);
                    } else {
                        // Files no larger than one chunk restart from 0 even when the index is
                        // nonzero. Example: index 3 and chunk length 5,242,880 set the start index
                        // to 15,728,640.
                        if (uploadFile.getTotal() > uploadFile.getLen()) {
                            //分块下标
                            int mCurrentSize = index;
                            //停顿时的索引位置
                            uploadFile.setChunkIndex(mCurrentSize);
                            long starPosition = mCurrentSize * uploadFile.getLen();
                            uploadFile.setStarIndex(starPosition);
                        }
                        uploadFileContinueForJava(activity, cid, uploadFile, param, callBack);
                    }

                }
            }

            @Override
            public void onHttpError(int code, String errorMessage) {
                callBack.onFailure(errorMessage);
            }
        });

    }

    /**
     * 上传加密文件
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void uploadSafeFile(final BaseActivity activity, String hash, final OKHttpParam param, final UploadFile uploadFile, final Callback callBack) {
        // Private-file path, entered from uploadFileWithParams for files with isPrivate not 0. The
        // CID returned by the chunked upload is RSA-encrypted instead of DES-encrypted.
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Accept", "*/*");              // 设置请求头
        headerParams.put("Accept-Encoding", "gzip,deflate");  // 设置允许接受gzip压缩


        NetClient.ProgressListener progressListener = new NetClient.ProgressListener() {
            @Override
            public void onProgress(long total, long progress, long speed) {

                Logger.errorTagged("安全屋上传文件 progress==", progress + "total=" + total);

                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();

                for (int i = 0; i < files.size(); i++) {
                    if (uploadFile.getUid().equals(files.get(i).getUid())) {
                        //更新进度值
                        Logger.error("安全屋上传文件 progress==" + files.get(i).getProgress());
                        // Progress is the bytes already sent (total minus residue) plus this
                        // call's count. Example: total 20 MB, residue 12 MB and progress 1 MB give
                        // 9 MB, stored only if above the current value.
                        long temProgress = (uploadFile.getTotal() - uploadFile.getResidueLen()) + progress;
                        if (temProgress > files.get(i).getProgress()) {
                            files.get(i).setProgress(temProgress);
                            Logger.error("安全屋上传文件 tempProgress==" + temProgress);
                        }

                        // Same running mean as the other chunked paths, kept on the list entry
                        // with its sample count.
                        long averageSpeed = (files.get(i).getSpeed() * files.get(i).getSpeedTime() + speed) / (files.get(i).getSpeedTime() + 1);
                        files.get(i).setSpeed(averageSpeed);
                        files.get(i).setSpeedTime(files.get(i).getSpeedTime() + 1);

                        break;
                    }
                }


                EventBus.getDefault().post(new UploadProgressEvent(uploadFile.getUid(), uploadFile.getTotal() - uploadFile.getResidueLen() + progress));

            }

            @Override
            public void onPrepare() { //开始上传

            }

            @Override
            public void onFailed(Throwable t) {
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                // This path records its own MobclickAgent event names, apart from the regular
                // upload events.
                MobclickAgent.onEventObject(activity, "safe_house_upload_error_num", map);
                NoOpLogger.errorNoOp("onFailed=01=", "01" + t.getMessage());

                callBack.onFailure(t.getMessage());

            }

            @Override
            public void onSuccess(ApiResponse result) {

                NoOpLogger.errorNoOp("ipfs300==", result.content);
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(activity, "safe_house_upload_succeed_num", map);
                // uploadSafeFileContinue hands the last chunk's CID over in data (content stays empty)
                pinFixedCid(activity, (String) result.data);
                String cidText = "";
                try {
                    // Encrypts the CID with the user's RSA public key. If encryption throws,
                    // cidText stays "" and the record is still built.
                    cidText = RsaCrypto.encryptBase64Public((String) result.data, UserDataInfo.getInstance().getRsaPublic());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Deleted-file check against UploadFilesInfo, as in the other upload finishes.
                boolean fileDeleteTag = true;
                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (uploadFile.getUid().equals(files.get(i).getUid())) {
                        fileDeleteTag = false;
                        break;
                    }
                }
                if (fileDeleteTag) {
                    callBack.onFailure("文件已删除");
                    return;
                }

                String uploadName = result.getName();
                int start = uploadName.lastIndexOf("_zc");
                int end = uploadName.lastIndexOf(".");
                if (start > 0 && end > start) {
                    uploadName = uploadName.replace(uploadName.substring(start, end), "");
                }
                param.put("cid", cidText.trim());
                param.put("isFilm", "video".equals(FileUtils.getFileType(result.getName())) ? 1 : 0);
                param.put("name", uploadName);
                // rsaEncrypt 1 flags the record. postFileUpdate copies this key into the transfer
                // record; other paths leave it unset.
                param.put("rsaEncrypt", 1);
                param.put("size", (uploadFile.getTotal()));
                param.put("type", FileUtils.getFileType(result.getName()));


                postFileUpdate(activity, "/api/v1/file/uploadFile", uploadFile.getUid(), param, callBack);


            }

        };

        //上传断点续传
        NetClient.uploadSafeFileContinue(activity, uploadFile.getUid(), hash, requestParams, uploadFile.getPath(), headerParams, uploadFile, UserInfo.class, progressListener, 1);

    }

    /**
     * 通知后台合并文件
     */
    private void mergeUploadFile(final BaseActivity activity, final UploadFile uploadFile, final OKHttpParam param, final Callback callBack) {
        String host;
        // Host type 0 falls back to 16007, the first of hostPorts. The merge must reach the host
        // that received the chunks, which checkFileThenUpload stored on uploadFile.
        int type = uploadFile.getHostType() == 0 ? 16007 : uploadFile.getHostType();
        host = ApiConstants.getHost(type);
        final String domin = host;


        // The merge form carries the MD5 and the file name. The server reply holds the master CID
        // and an optional thumbnail CID.
        List<MultipartBody.Part> parts = (new MultipartBody.Builder())
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileMd5", uploadFile.getFileMd5())
                .addFormDataPart("fileName", uploadFile.getFileName())
                .build()
                .parts();
        new Request<MergeThumbResponse>().request(AppHttpUtil.appApi().fileMerge(domin, uploadFile.getTempstore(), parts),
                "mainModel-upLoadForJavaMerge", activity, false, new Result<MergeThumbResponse>() {
                    @Override
                    public void get(MergeThumbResponse response) {
                        MergeThumbResponse.DataBean dataBean = response.getData();
                        // Without a master CID nothing is posted and no callback fires.
                        if (!TextUtils.isEmpty(dataBean.getMasterCID())) {

                            pinFixedCid(activity, dataBean.getMasterCID());

                            String temPlaintext;
                            String key;
                            String thumbCID = "";
                            if (!TextUtils.isEmpty(dataBean.getThumbCID())) {
                                // The thumbnail CID is pinned and DES-encrypted like the master.
                                // Without one, an empty "thumb" is sent.
                                pinFixedCid(activity, dataBean.getThumbCID());

                                temPlaintext = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                                key = UserDataInfo.getInstance().getUserKey().substring(0, 8);
                                thumbCID = DesEncryptor.encrypt(temPlaintext, key, dataBean.getThumbCID());
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("time", System.currentTimeMillis());
                            MobclickAgent.onEventObject(activity, "file_upload_succeed_num", map);
                            temPlaintext = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                            key = UserDataInfo.getInstance().getUserKey().substring(0, 8);
                            String cid = DesEncryptor.encrypt(temPlaintext, key, dataBean.getMasterCID());
                            boolean fileDeleteTag = true;
                            List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                            //将相同的文件秒传
                            for (int i = 0; i < files.size(); i++) {
                                if (uploadFile.getUid().equals(files.get(i).getUid())) {
                                    fileDeleteTag = false;
                                }
                                if (!TextUtils.isEmpty(files.get(i).getFileMd5()) && files.get(i).getFileMd5().equals(uploadFile.getFileMd5()) && !files.get(i).getUid().equals(uploadFile.getUid()) && files.get(i).getUpState() == 6) {
                                    Logger.error("upLoadForJavaMerge 有相同的文件" + files.get(i).getFileName());
                                    param.put("cid", cid.trim());
                                    param.put("thumb", thumbCID.trim());
                                    param.put("isFilm", "video".equals(FileUtils.getFileType(files.get(i).getFileName())) ? 1 : 0);
                                    param.put("name", files.get(i).getFileName());
                                    param.put("md5", files.get(i).getFileMd5());
                                    param.put("size", (files.get(i).getTotal()));
                                    param.put("type", FileUtils.getFileType(files.get(i).getFileName()));


                                    // Each duplicate post hands callBack its own uid, so the
                                    // caller's onSuccess can fire more than once, once per uid.
                                    postFileUpdate(activity, "/api/v1/file/uploadFile", files.get(i).getUid(), param, callBack);

                                }
                            }
                            // The caller is told of the deletion only after any duplicate records
                            // have been sent.
                            if (fileDeleteTag) {
                                callBack.onFailure("文件已删除");
                                return;
                            }

                            param.put("cid", cid.trim());
                            param.put("thumb", thumbCID.trim());
                            param.put("isFilm", "video".equals(FileUtils.getFileType(uploadFile.getFileName())) ? 1 : 0);
                            param.put("name", uploadFile.getFileName());
                            param.put("md5", uploadFile.getFileMd5());
                            param.put("size", (uploadFile.getTotal()));
                            param.put("type", FileUtils.getFileType(uploadFile.getFileName()));


                            postFileUpdate(activity, "/api/v1/file/uploadFile", uploadFile.getUid(), param, callBack);
                        }
                    }


                    @Override
                    public void onBusinessError(int code, String errorMessage) {
                        // Business, HTTP and connectivity errors all reach the caller as the same
                        // network-error message.
                        callBack.onFailure("网络异常");
                        Logger.error("onBusinessError 380");
                    }

                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        callBack.onFailure("网络异常");
                        Logger.error("onHttpError 387");

                    }

                    @Override
                    public void onNoNetworkError() {
                        callBack.onFailure("网络异常");
                        Logger.error("onNoNetworkError 383");

                    }
                });

    }

    /**
     * 上报下载日志
     */
    private void reportDownloadLog(final UploadFile uData, long length, final BaseActivity activity) {
        // Elapsed time since the chunk started. Example: a stamp of 1,000 ms and a current time of
        // 3,500 ms give 2,500.
        long transferTime = System.currentTimeMillis()-uData.getLastDownloadTime();
        // The host comes from the transfer's host type: a hostPorts value from uploadFileResume,
        // or a node type after a 504 switch.
        String host = ApiConstants.getHost(uData.getHostType());

        // The "fileMd5" field is filled from getCid(). fastjson serializes the map as the JSON
        // body.
        Map<String, String> map = new HashMap(16);
        map.put("transferSize", String.valueOf(length));
        map.put("transferTime", String.valueOf(transferTime));
        map.put("fileMd5", uData.getCid());
        map.put("fileStoreType", String.valueOf(uData.getIsPrivate()));
        map.put("fileName", uData.getFileName());
        map.put("fileSize", String.valueOf(uData.getTotal()));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // The tempstore segment is fixed to "minio". Results are only logged and errors are
        // ignored, so the download never waits on or fails from this log.
        new Request<BaseResponse>().request(AppHttpUtil.appApi().updateDownloadLog(host, "minio", body),
                "mainModel-updateDownloadLog", activity, false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        Logger.error("2258 updateDownloadLog--");
                    }

                    @Override
                    public void onHttpError(int code, String errorMessage) {

                    }

                });

    }


    /**
     * 校验相册备份文件
     */
    private void checkAlbumFile(final BaseActivity activity, String cid, final OKHttpParam param, final AlbumBackupsFile albumFile, final Callback callBack) {
        // Host selection as in checkFileThenUpload: a stored host is reused, otherwise a random
        // hostPorts value is saved for mergeAlbumFile.
        int hostType;
        if (albumFile.getHostType() == 0) {
            Random random = new Random();
            int index = random.nextInt(hostPorts.length);
            hostType = hostPorts[index];
            albumFile.setHostType(hostType);
        } else {
            hostType = albumFile.getHostType();
        }
        String host = ApiConstants.getHost(hostType);
        final String domin = host;
        // HashUtils.getFileMd5 is applied to the stored album MD5 value. An empty result falls
        // back to that stored value, and the chosen string is used by both the check and the
        // merge.
        String md5 = HashUtils.getFileMd5(albumFile.getAlBumFileMD5());
        albumFile.setFileMd5(TextUtils.isEmpty(md5)?albumFile.getAlBumFileMD5():md5);
        List<MultipartBody.Part> parts = (new MultipartBody.Builder())
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileMd5", TextUtils.isEmpty(md5)?albumFile.getAlBumFileMD5():md5)
                .build()
                .parts();
        // Album backups always use the "minio" tempstore in check and merge, unlike cloud files,
        // which use their own tempstore value.
        albumFile.setTempstore("minio");
        new Request<IntResponse>().request(AppHttpUtil.appApi().checkFile(domin, "minio", parts), "mainModel-uploadAlbumCheck", activity, false, new Result<IntResponse>() {
            @Override
            public void get(IntResponse response) {
                if (!TextUtils.isEmpty(response.getData())) {
                    //上次上传到的块下标
                    int index = Integer.parseInt(response.getData());
                    //尚无已上传的块，从头上传
                    if (index == 0) {
                        uploadAlbumContinue(activity, cid, albumFile, param, callBack);
                    } else {
                        //停顿时的索引位置
                        albumFile.setChunkIndex(index);
                        // Example: index 2 with chunk length 5,242,880 resumes at 10,485,760.
                        long starPosition = index * albumFile.getLen();
                        albumFile.setStarIndex(starPosition);
                        uploadAlbumContinue(activity, cid, albumFile, param, callBack);
                    }

                }
            }

            @Override
            public void onHttpError(int code, String errorMessage) {
                // Distinct failure strings let the caller tell an HTTP failure from a business
                // failure.
                callBack.onFailure("文件上传失败1820");

            }

            @Override
            public void onBusinessError(int code, String errorMessage) {
                callBack.onFailure("文件上传失败1785");


            }
        });

    }

    /**
     * 合并相册文件
     */
    private void mergeAlbumFile(final BaseActivity activity, final AlbumBackupsFile albumFile, final OKHttpParam param, final Callback callBack) {
        // Falls back to 16007 like mergeUploadFile; normally checkAlbumFile has already stored the
        // host.
        int type = albumFile.getHostType() == 0 ? 16007 : albumFile.getHostType();
        String host = ApiConstants.getHost(type);
        final String domin = host;


        List<MultipartBody.Part> parts = (new MultipartBody.Builder())
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileMd5", albumFile.getFileMd5())
                .addFormDataPart("fileName", albumFile.getFileName())
                .build()
                .parts();
        new Request<MergeThumbResponse>().request(AppHttpUtil.appApi().fileMerge(domin, "minio", parts),
                "mainModel-uploadAlbumMerge", activity, false, new Result<MergeThumbResponse>() {
                    @Override
                    public void get(MergeThumbResponse response) {
                        MergeThumbResponse.DataBean dataBean = response.getData();
                        // Without a master CID neither a backup record nor a callback follows.
                        if (!TextUtils.isEmpty(dataBean.getMasterCID())) {

                            pinFixedCid(activity, dataBean.getMasterCID());
                            String thumbCID = "";
                            if (!TextUtils.isEmpty(dataBean.getThumbCID())) {
                                pinFixedCid(activity, dataBean.getThumbCID());
                                String temPlaintext = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                                String key = UserDataInfo.getInstance().getUserKey().substring(0, 8);
                                thumbCID = DesEncryptor.encrypt(temPlaintext, key, dataBean.getThumbCID());
                            }


                            // The master CID is DES-encrypted with the same user-key slices as the
                            // thumbnail; the encrypted values are trimmed before sending.
                            String temPlaintext = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                            String key = UserDataInfo.getInstance().getUserKey().substring(0, 8);
                            String cid = DesEncryptor.encrypt(temPlaintext, key, dataBean.getMasterCID());

                            param.put("cid", cid.trim());
                            param.put("thumb", thumbCID.trim());
                            param.put("fileTime", albumFile.getFileTime());

                            boolean isVideo = "video".equals(FileUtils.getFileType(albumFile.getFileName()));
                            // Anything FileUtils does not classify as "video" is sent as
                            // "picture".
                            param.put("fileType", "video".equals(FileUtils.getFileType(albumFile.getFileName())) ? "video" : "picture");

                            param.put("height", albumFile.getHeight());
                            // location is sent as the literal string "location". phoneModel comes
                            // from Build.MODEL.
                            param.put("location", "location");
                            param.put("name", albumFile.getFileName());
                            param.put("path", albumFile.getPath());
                            param.put("phoneModel", Build.MODEL);
                            param.put("size", (albumFile.getTotal()));
                            param.put("width", albumFile.getWidth());
                            param.put("md5", albumFile.getAlBumFileMD5());
                            param.put("duration", albumFile.getDurationFormat());

                            NoOpLogger.errorNoOp("joe", param.toString());
                            // The backup record is posted by uploadChunk, which also triggers the
                            // album refresh and the state update.
                            uploadChunk(activity, "/api/v1/backup/uploadFile", param, albumFile.getAlBumFileMD5(), isVideo, callBack);
                        }
                    }


                    @Override
                    public void onBusinessError(int code, String errorMessage) {
                        Logger.error("onBusinessError 1914");
                        // Business code 0 still posts an AlbumRefreshEvent before reporting the
                        // merge failure, so the album view is refreshed. Other codes report a
                        // network error.
                        if (code == 0) {

                            boolean isVideo = "video".equals(FileUtils.getFileType(albumFile.getFileName()));
                            EventBus.getDefault().post(new AlbumRefreshEvent(albumFile.getAlBumFileMD5(), isVideo));
                            callBack.onFailure("合并文件失败");

                        } else {
                            callBack.onFailure("网络异常");
                        }


                    }

                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        callBack.onFailure("网络异常");
                        Logger.error("onHttpError 387");

                    }

                    @Override
                    public void onNoNetworkError() {
                        callBack.onFailure("网络异常");
                        Logger.error("onNoNetworkError 383");

                    }
                });

    }

    @Override
    public void uploadChunk(final BaseActivity activity, String url, OKHttpParam param, final String albumFileMD5, final boolean isVideo, final Callback callBack) {
        // The url argument is not read; the backup record always goes to
        // "/api/v1/backup/uploadFile" with the app token header.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.postIo(activity, 1, "/api/v1/backup/uploadFile",
                headers, param, ApiResponse.class, new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable t) {
                        Logger.error("1804=" + t.getMessage());
                        callBack.onFailure(t.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        // On success the album view is refreshed, the MD5 is marked in
                        // UploadAlbumInfo, and then the caller receives the raw response. The
                        // response code is not checked here.
                        EventBus.getDefault().post(new AlbumRefreshEvent(albumFileMD5, isVideo));
                        UploadAlbumInfo.getInstance().setState(albumFileMD5);
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    @Override
    public void getUploadStatus(final BaseActivity activity, String allfiles, final Callback callBack) {
        // allfiles is used as the request path, and an empty OKHttpParam is sent as the body.
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", token);
        NetClient.post(activity, 1, allfiles, headers, new OKHttpParam()
                , String.class, new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable t) {
                        callBack.onFailure(t.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            if (result.getCode() == 200) {
                                // Data that is not an ArrayList throws ClassCastException, which
                                // is caught and reported with the server message.
                                ArrayList data = (ArrayList) result.getData();
                                callBack.onSuccess(data);
                            } else {
                                callBack.onFailure(result.getMessage());
                            }

                        } catch (Exception e) {

                            callBack.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }


    @Override
    public void uploadFile(final BaseActivity activity, final UploadFile downloadData, String baseUrl, final String path, final Callback callBack) {
        // Offline: a toast is shown and the failure is reported, and nothing is downloaded.
        if (!NetworkUtils.isConnected()) {
            activity.showToast("网络未打开");
            callBack.onFailure("下载失败");
            return;
        }
        try {
            // Called only for its exception: a file name that leaves the target directory stops
            // the download before any request is made.
            resolveDownloadPath(path, downloadData.getFileName());
        } catch (IOException e) {
            callBack.onFailure("下载失败");
            return;
        }
        // Whole-file download through API host 4. downloadFile2 receives the directory and name
        // separately, together with the file time.
        Observable<ResponseBody> observable = RetrofitHelper.getInstance(4).getApiService(DownloadApi.class).downLoadHeader(baseUrl);
        NoOpLogger.errorNoOp("joe", "urlurlurl==" + baseUrl);
        FileDownloader.downloadFile2(observable, 4, path, downloadData.getFileName(), downloadData.getUid(), downloadData.getFileTime(), new DownloadCallBack() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                List<UploadFile> files = DownloadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (downloadData.getUid().equals(files.get(i).getUid())) {
                        //更新进度值
                        files.get(i).setProgress(downloadInfo.getCurrentSize());
                        files.get(i).setSpeed(downloadInfo.getSpeed());
                        break;
                    }
                }
                EventBus.getDefault().post(new DownloadProgressEvent(downloadData.getUid(), downloadInfo.getCurrentSize()));
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFailure("下载失败");

            }

            @Override
            public void onCompleted(final File file) {
                // The uid must still be in DownloadFilesInfo; otherwise the finished file gets no
                // record and the caller gets a failure.
                boolean fileDeleteTag = true;
                List<UploadFile> files = DownloadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (downloadData.getUid().equals(files.get(i).getUid())) {
                        fileDeleteTag = false;
                        break;
                    }
                }
                if (fileDeleteTag) {
                    callBack.onFailure("下载失败");
                    return;
                }
                try {
                    // Opening the stream confirms the file exists: a missing file throws
                    // FileNotFoundException into the catch. The stream is closed again without
                    // reading.
                    FileInputStream in = new FileInputStream(file);
                    OKHttpParam param = OKHttpParam.builder();
                    param.put("downloadLink", file.getAbsolutePath());
                    param.put("fileType", 1);
                    param.put("name", downloadData.getFileName());
                    param.put("storeId", downloadData.getId());
                    // The size is the length actually written to disk, not the expected total.
                    param.put("size", file.length());
                    in.close();
                    param.put("type", 1);
                    postFileInfo(activity, "/api/v1/file/uploadFile", param, callBack);
                    // onSuccess fires right after the record post starts. postFileInfo may still
                    // call onFailure on the same callback later.
                    callBack.onSuccess(downloadData.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure("下载失败");
                }
            }
        });
    }

    @Override
    public void postFileInfo(final BaseActivity activity, String url, OKHttpParam param, final Callback callBack) {
        // url is not read; the transfer record always goes to "/api/v1/transfer/add". On success
        // the response is not passed on, so only failures reach callBack.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(activity, 1, "/api/v1/transfer/add", headers, param, RegistData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    result.getCode();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    /**
     * 获取每日任务状态
     */
    @Override
    public void getFileCount(final BaseActivity activity, final BasePresenter<IntResponse> callBack) {
        // The presenter is passed to Result's constructor and also receives the response in get().
        Request<IntResponse> fileRequest = new Request<>();
        fileRequest.request(AppHttpUtil.appApi().getDailyTaskState(), "mainmodel-getDailyTaskState", activity, false, new Result<IntResponse>(callBack) {

            @Override
            public void get(IntResponse response) {

                callBack.onSuccess(response);
            }
        });
    }


    /**
     * 下载安全屋文件
     */
    @Override
    public void uploadFileAsync(final BaseActivity activity, final UploadFile downloadData, String baseUrl, final String path, final Callback callBack) {
        if (!NetworkUtils.isConnected()) {
            activity.showToast("网络未打开");
            callBack.onFailure("下载失败");
            return;
        }
        NoOpLogger.errorNoOp("joe", "downloadFileContinuePrivate--下载安全屋的文件了,加密");

        // The private download starts on API host 2; downloadPrivateChunk swaps to a node host on
        // a 504.
        int host = 2;
        DownloadApi downloadApi = RetrofitHelper.getInstance(host).getApiService(DownloadApi.class);
        try {
            File file = new File(path);
            if (!file.exists()) {
                // The target directory is created first so that RandomAccessFile can create the
                // file inside it.
                file.mkdirs();
            }
            String localPath = resolveDownloadPath(path, downloadData.getFileName());
            RandomAccessFile saveRandomAccessFile;
            String cid = "";
            // A start index of 0 is a fresh download: the file is preallocated to the total, and
            // the file length and residue are both set to that total. The chain starts with
            // baseUrl as the first CID.
            if (downloadData.getStarIndex() == 0) {
                cid = baseUrl;
                saveRandomAccessFile = new RandomAccessFile(localPath, "rwd");
                saveRandomAccessFile.setLength(downloadData.getTotal());
                downloadData.setFileLength(saveRandomAccessFile.length());
                downloadData.setResidueLen(saveRandomAccessFile.length());
            } else {
                // Resume: an existing file continues with the stored next CID, seeked to the start
                // index. The residue already stored on downloadData is kept.
                if (FileUtils.isFileExists(localPath)) {
                    saveRandomAccessFile = new RandomAccessFile(localPath, "rwd");
                    cid = downloadData.getNextCid();
                    saveRandomAccessFile.seek(downloadData.getStarIndex());
                    downloadData.setFileLength(saveRandomAccessFile.length());
                } else {
                    // The file is gone although the start index is not 0: it is recreated at full
                    // length and the chain restarts from baseUrl with a full residue.
                    saveRandomAccessFile = new RandomAccessFile(localPath, "rwd");
                    cid = baseUrl;
                    saveRandomAccessFile.setLength(downloadData.getTotal());
                    downloadData.setResidueLen(saveRandomAccessFile.length());
                    downloadData.setFileLength(saveRandomAccessFile.length());
                }
            }

            downloadPrivateChunk(downloadData, cid, callBack, downloadApi, saveRandomAccessFile, localPath, activity);

        } catch (FileNotFoundException e) {
            NoOpLogger.errorNoOp("joe==", "downloadFileContinuePrivate---FileNotFoundException---" + e.getMessage());
            e.printStackTrace();
            callBack.onFailure("下载失败");
        } catch (IOException e) {
            NoOpLogger.errorNoOp("joe==", "downloadFileContinuePrivate---IOException---" + e.getMessage());
            e.printStackTrace();
            callBack.onFailure("下载失败");
        }


    }

    @Override
    public void postFileSave(final BaseActivity activity, OKHttpParam param, final Callback callBack) {
        // Sends the QR binding request. The outer response is logged, then its content is parsed
        // again as an ApiResponse.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(activity, 1, "/api/v1/scan/bindingQR", headers, param, ApiResponse.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure("授权失败");


            }

            @Override
            public void onSuccess(ApiResponse result) {
                //扫码登入后台授权结果

                NoOpLogger.infoNoOp("bindingQR", new Gson().toJson(result));
                try {
                    String temp = result.content;
                    ApiResponse data = new Gson().fromJson(temp, ApiResponse.class);
                    // Success depends on the code inside content, not the outer code. Unparseable
                    // content throws and reports the authorization failure.
                    if (data.getCode() == 200) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure(data.getMessage());
                    }

                } catch (Exception e) {
                    callBack.onFailure("授权失败");
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }

    /**
     * 上传 文件 断点
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void uploadFileWithParams(BaseActivity activity, String url, OKHttpParam param, UploadFile uploadFile, Callback callBack) {

        // Offline: a NetInfoEvent is posted before the failure so the network state can be shown.
        if (!NetworkUtils.isConnected()) {
            EventBus.getDefault().post(new NetInfoEvent());
            //网络不可用
            callBack.onFailure("上传失败");
            return;
        }
        NoOpLogger.errorNoOp("joe", "是否是安全屋文件==" + uploadFile.getIsPrivate());
        //是否是私有文件
        if (uploadFile.getIsPrivate() == 0) {
            //非安全屋文件
            checkFileThenUpload(activity, url, param, uploadFile, callBack);
        } else {
            // "/api/v0/add" is passed as uploadSafeFile's hash argument and from there to
            // NetClient.uploadSafeFileContinue.
            uploadSafeFile(activity, "/api/v0/add", param, uploadFile, callBack);
        }
    }

    /**
     * 删除文件
     */
    @Override
    public void postAlbumBackup(BaseActivity activity, OKHttpParam param, final Callback callBack) {
        // Posts param to "/api/v1/file/delFile". Code 200 passes the whole response on, and any
        // other code passes the server message on.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(activity, 1, "/api/v1/file/delFile", headers, param, RegistData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {

                    callBack.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    @Override
    public void postAlbumCheck(final BaseActivity activity, OKHttpParam param, final Callback callBack) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        // Posts param to "/api/v1/fileShare/shareCreate". Data that is not ShareData throws on the
        // cast and reaches the caller as the share-link failure message.
        NetClient.post(activity, 1, "/api/v1/fileShare/shareCreate", headers, param, ShareData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                NoOpLogger.infoNoOp("result=1=", t.toString());
                callBack.onFailure("获取分享链接失败");
            }

            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("result==", new Gson().toJson(result));

                try {
                    if (result.getCode() == 200) {
                        ShareData dataBeanX = (ShareData) result.data;
                        callBack.onSuccess(dataBeanX);
                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure("获取分享链接失败");
                }
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    @Override
    public void postAlbumList(BaseActivity activity, OKHttpParam param, final Callback callBack) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        // Posts param to "/api/v1/collect/collect". Code 200 passes the whole response to the
        // caller.
        NetClient.post(activity, 1, "/api/v1/collect/collect", headers, param, RegistData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {
                    callBack.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }

    @Override
    public void uploadAlbumFile(final BaseActivity activity, String allfiles, final OKHttpParam param, final UploadFile uploadFile, final Callback callBack) {
        // Whole-file upload rather than chunked: the progress values are absolute, so no start
        // index is added.
        if (!NetworkUtils.isConnected()) {
            EventBus.getDefault().post(new NetInfoEvent());
            //网络不可用
            callBack.onFailure("上传失败");
            return;
        }
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        // Sent as request parameters on the upload; progress "false" is the query value given to
        // the server.
        requestParams.put("stream-channels", "true");
        requestParams.put("progress", "false");  // 是否返回上传进度

        ArrayMap<String, String> headerParams = new ArrayMap<>();
        headerParams.put("Accept", "*/*");              // 设置请求头
        headerParams.put("Accept-Encoding", "gzip,deflate");  // 设置允许接受gzip压缩


        NetClient.ProgressListener progressListener = new NetClient.ProgressListener() {

            @Override
            public void onPrepare() { //开始上传

            }

            @Override
            public void onFailed(Throwable t) {

                NoOpLogger.infoNoOp("onFailed=01=", "01" + t.getMessage());
                callBack.onFailure(t.getMessage());

            }

            @Override
            public void onProgress(long total, long progress, long speed) {
                NoOpLogger.errorNoOp("progress==", progress + "total=" + total);
                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (uploadFile.getUid().equals(files.get(i).getUid())) {
                        // Progress and speed are stored as reported, with no running mean.
                        files.get(i).setProgress(progress);
                        files.get(i).setSpeed(speed);
                        break;
                    }
                }
                EventBus.getDefault().post(new UploadProgressEvent(uploadFile.getUid(), progress));
            }

            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.debugNoOp("ipfs==", result.content);
                // An empty content body fails with the "00" message. Content that Gson cannot
                // parse into UpLoadData fails with "0111".
                if (!StringUtils.isEmpty(result.content)) {
                    NoOpLogger.debugNoOp("ipfs==", result.content);
                    UpLoadData upLoadData = null;
                    try {
                        upLoadData = new Gson().fromJson(result.content, UpLoadData.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                        NoOpLogger.infoNoOp("onFailed=0111=", "0111=" + result.content);
                        callBack.onFailure("文件上传失败0111");
                        return;
                    }
                    boolean fileDeleteTag = true;
                    List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                    for (int i = 0; i < files.size(); i++) {
                        if (uploadFile.getUid().equals(files.get(i).getUid())) {
                            fileDeleteTag = false;
                            break;
                        }
                    }
                    if (fileDeleteTag) {
                        callBack.onFailure("文件已删除");
                        return;
                    }

                    // DES-encrypts the returned hash with the user-key slices, as uploadIpfsFile
                    // does.
                    String temPlaintext = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                    String key = UserDataInfo.getInstance().getUserKey().substring(0, 8);
                    String encrypt = DesEncryptor.encrypt(temPlaintext, key, upLoadData.getHash());
                    String uploadName = upLoadData.getName();
                    int start = uploadName.lastIndexOf("_zc");
                    int end = uploadName.lastIndexOf(".");
                    if (start > 0 && end > start) {
                        uploadName = uploadName.replace(uploadName.substring(start, end), "");
                    }
                    param.put("cid", encrypt.trim());

                    param.put("isFilm", "video".equals(FileUtils.getFileType(upLoadData.getName())) ? 1 : 0);
                    param.put("name", uploadName);
                    // The size comes from the server reply's size string, not from the local file.
                    param.put("size", Long.parseLong(upLoadData.getSize()));
                    param.put("type", FileUtils.getFileType(upLoadData.getName()));
                    NoOpLogger.infoNoOp("params=cid=", param.get("isPrivate") + "==" + upLoadData.getName() + encrypt);
                    NoOpLogger.infoNoOp("params=param=", param.jsonParam());
                    NoOpLogger.infoNoOp("params=url=", AppConstants.baseUrlApp + "/api/v1/file/uploadFile");

                    // As in the chunked paths, postFileUpdate and then postFileRename finish the
                    // chain with the uid.
                    postFileUpdate(activity, "/api/v1/file/uploadFile", uploadFile.getUid(), param, callBack);
                } else {

                    NoOpLogger.infoNoOp("onFailed=00=", "00" + result.content);
                    callBack.onFailure("文件上传失败00");
                }
            }

        };

        //上传断点续传
        NetClient.uploadFlowProgressFile(activity, uploadFile.getUid(), allfiles, requestParams, uploadFile.getPath(), headerParams, UserInfo.class, uploadFile.getUid(), progressListener, 1);
    }


    @Override
    public void postFileCopy(final BaseActivity activity, OKHttpParam param, final Callback callBack) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        // Posts param to "/api/v1/collect/cancel". Code 200 passes the whole response on, and any
        // other code passes the server message on.
        NetClient.post(activity, 1, "/api/v1/collect/cancel", headers, param, RegistData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {

                    callBack.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    @Override
    public void postFileMove(final BaseActivity activity, OKHttpParam param, final Callback callBack) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        NoOpLogger.infoNoOp("param", param.jsonParam());
        // Posts param to "/api/v1/file/updateFileName" and logs both the request and the response.
        NetClient.post(activity, 1, "/api/v1/file/updateFileName", headers, param, RegistData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("result", new Gson().toJson(result));
                try {
                    if (result.getCode() == 200) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {

                    callBack.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    @Override
    public void postFileShare(final BaseActivity activity, OKHttpParam param, final Callback callBack) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        // Posts param to "/api/v1/fileShare/shareSave". Every transport failure reaches the caller
        // as the same message.
        NetClient.post(activity, 1, "/api/v1/fileShare/shareSave", headers, param, ApiResponse.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                NoOpLogger.infoNoOp("saveFile==", t.getMessage());
                callBack.onFailure("保存分享文件失败");

            }

            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("saveFile==", new Gson().toJson(result));

                // This handler has no try block, so an exception from getCode is not turned into a
                // callback here.
                if (result.getCode() == 200) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFailure(result.getMessage());
                }

            }

            @Override
            public void onPrepare() {
            }
        });
    }


    @Override
    public void postFileDelete(final BaseActivity activity, OKHttpParam param, final Callback callBack) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        NoOpLogger.infoNoOp("param00", param.jsonParam());
        // Posts param to "/api/v1/file/uploadFile". Code 200 passes the whole response on, and any
        // other code passes the server message on.
        NetClient.post(activity, 1, "/api/v1/file/uploadFile", headers, param, RegistData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("result00", new Gson().toJson(result));
                try {
                    if (result.getCode() == 200) {
                        callBack.onSuccess(result);
                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {

                    callBack.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    @Override
    public void postAlbumInfo(final BaseActivity activity, String url, ArrayMap<String, String> param, final Callback callBack) {

        // GET on the caller's url; param fills the map argument of NetClient.get.
        NetClient.get(activity, 1, url, param, VersionData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    // The cast runs before the code check, so data of another type fails even with
                    // code 200.
                    VersionData dataBeanX = (VersionData) result.data;
                    if (result.getCode() == 200) {
                        callBack.onSuccess(dataBeanX);

                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {

                    callBack.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    @Override
    public void getTransferStatus(final BaseActivity activity, final BasePresenter<TransferResponse> callBack) {
        Request<TransferResponse> fileRequest = new Request<>();
        // The presenter receives the transfer totals; Result also gets the presenter through its
        // constructor.
        fileRequest.request(AppHttpUtil.appApi().getTransferSize(), "mainmodel-getTransferSize", activity, false, new Result<TransferResponse>(callBack) {

            @Override
            public void get(TransferResponse response) {

                callBack.onSuccess(response);
            }
        });
    }


    @Override
    public void getAlbumById(BaseActivity activity, int id, final Callback callBack) {

        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", token);
        // The store id is sent as a query parameter on a GET with the token header.
        String url = ("/api/v1/file/detail?storeId=" + id).trim();
        NetClient.get(activity, 1, url, headers, FolderListInfo.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable t) {
                callBack.onFailure(t.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    // Data of another type throws on the cast and reaches the caller as the server
                    // message.
                    FolderListInfo data = (FolderListInfo) result.data;
                    if (result.getCode() == 200) {
                        callBack.onSuccess(data);
                    } else {
                        callBack.onFailure(result.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
            }
        });
    }


    @Override
    public void getDownloadFilesPaged(BaseActivity activity, ArrayList<Integer> excludeIds, int pathId, String fileType, int isCollect, int isPrivate, BasePresenter<DownloadFileAllResponse> callBack) {
        // The isCollect argument is not read: the map holds null, and fastjson leaves null values
        // out by default. excludeIds is serialized as a JSON array, and isAll is fixed to 1.
        Map<String, Object> map = new HashMap(16);
        map.put("excludeId", excludeIds);
        map.put("fileType", fileType);
        map.put("isAll", 1);
        map.put("isCollect", null);
        map.put("isPrivate", isPrivate);
        map.put("pathId", pathId);
        map.put("search", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<DownloadFileAllResponse>().request(AppHttpUtil.appApi().getDownloadInfo(body), "mainModel-getDownloadInfo", activity, false, new Result<DownloadFileAllResponse>(callBack) {

            @Override
            public void get(DownloadFileAllResponse response) {

                callBack.onSuccess(response);
            }

        });
    }


    @Override
    public void postAlbumBackupFile(BaseActivity activity, String url, OKHttpParam param, AlbumBackupsFile uData, Callback callBack) {
        // Offline: a NetInfoEvent is posted and the failure reported; otherwise the album chunk
        // chain starts at checkAlbumFile.
        if (!NetworkUtils.isConnected()) {
            Logger.error("upLoadFileForAlbum 上传失败");
            EventBus.getDefault().post(new NetInfoEvent());
            //网络不可用
            callBack.onFailure("上传失败");
            return;
        }
        checkAlbumFile(activity, url, param, uData, callBack);

    }

    @Override
    public void getFileDetail(BaseActivity activity, String baseUrl, final Callback callBack) {
        if (!NetworkUtils.isConnected()) {
            activity.showToast("网络未打开");
            callBack.onFailure("下载失败");
            return;
        }

        // The APK is downloaded through API host 5 into the "version" folder under
        // DOWNLOAD_APK_PATH as "sdcloud.apk".
        final int host = 5;
        DownloadApi downloadApi = RetrofitHelper.getInstance(host).getApiService(DownloadApi.class);
        final String savePath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "version";
        FileDownloader.downloadAPK(downloadApi.downLoad(baseUrl), host, savePath, "sdcloud.apk", new DownloadCallBack() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {

                NoOpLogger.infoNoOp("download==", downloadInfo.getCurrentSize() + "==" + downloadInfo.getFileSize());
                // DownloadAPKEvent carries the downloader's progress value rather than byte
                // counts.
                EventBus.getDefault().post(new DownloadAPKEvent(downloadInfo.getProgress()));

            }

            @Override
            public void onError(Throwable e) {
                NoOpLogger.infoNoOp("progress==", "下载文件异常" + e.getMessage());
                callBack.onFailure("下载失败");
            }

            @Override
            public void onCompleted(final File file) {
                NoOpLogger.infoNoOp("onCompleted==", "下载完成");

                // The caller gets an empty string; the saved file's location follows from the path
                // built above.
                callBack.onSuccess("");

            }
        });
    }

    @Override
    public void postFileUpdate(final BaseActivity activity, String url, final String allFiles, OKHttpParam fileParam, final Callback callBack) {
        // The url argument is not read; the file record always goes to "/api/v1/file/uploadFile".
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());

        NetClient.postIo(activity, 1, "/api/v1/file/uploadFile",
                headers, fileParam, ApiResponse.class, new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable t) {

                        Logger.error("upLoadFileCid-onFailed=04=" + t.getMessage());
                        callBack.onFailure(t.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        Logger.error("upLoadFileCid--result=" + new Gson().toJson(result));

                        try {
                            if (result.getCode() == 200) {
                                // The transfer record takes its storeId from the new file id
                                // returned in data. The other fields are copied from fileParam and
                                // stay null where the caller did not set them, for example
                                // rsaEncrypt outside the private path.
                                OKHttpParam param = OKHttpParam.builder();
                                param.put("downloadLink", "");
                                param.put("isPrivate", fileParam.get("isPrivate"));
                                param.put("location", (0));
                                param.put("name", fileParam.get("name"));
                                param.put("storeId", result.getData());
                                param.put("size", fileParam.get("size"));
                                param.put("rsaEncrypt", fileParam.get("rsaEncrypt"));
                                // Type 0 marks an upload transfer; download records use type 1.
                                param.put("type", 0);
                                param.put("md5", fileParam.get("md5"));
                                Logger.error("upLoadFileCid==" + param.jsonParam());
                                postFileRename(activity, "/api/v1/file/uploadFile", allFiles, param, callBack);

                            } else {
                                Logger.error("upLoadFileCid-onFailed=02=" + new Gson().toJson(result));
                                // Any code other than 200 stops the chain with the server's
                                // message, so no transfer record is sent.
                                callBack.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("upLoadFileCid-onFailed=03=" + new Gson().toJson(result));
                            callBack.onFailure(result.getMessage());

                        }

                    }

                    @Override
                    public void onPrepare() {

                    }
                });
    }


    //提交传输记录
    @Override
    public void postFileRename(final BaseActivity activity, String url, final String allfiles, OKHttpParam param, final Callback callBack) {
        // The url argument is not read; the record goes to "/api/v1/transfer/add". allfiles
        // carries the uid that the upload paths pass through.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.postIo(activity, 1, "/api/v1/transfer/add", headers,
                param, RegistData.class, new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable t) {

                        NoOpLogger.infoNoOp("onFailed=2222=", "2222=" + t.getMessage());
                        //请求失败时同样按成功回调
                        callBack.onSuccess(allfiles);

                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        // The caller receives the uid string, not the response.
                        callBack.onSuccess(allfiles);
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    @Override
    public void uploadThumbnail(final BaseActivity activity, final String md5, int isPrivate, final OKHttpParam param, final UploadFile uploadFile, final BasePresenter<MergeThumbResponseForHu> basePresenter) {
        // Asks the server whether content with this MD5 already exists for the given privacy flag.
        Map<String, Object> map = new HashMap(16);
        map.put("isPrivate", isPrivate);
        map.put("md5", md5);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<MergeThumbResponseForHu>().request(AppHttpUtil.appApi().getFileMd5(body), "mainModel-getFileMd5",
                activity, false, new Result<MergeThumbResponseForHu>(basePresenter) {
                    @Override
                    public void get(MergeThumbResponseForHu response) {
                        MergeThumbResponseForHu.DataBean dataBean = response.getData();
                        // No data, or data without a CID, returns the response unchanged and posts
                        // no record.
                        if (dataBean == null) {
                            basePresenter.onSuccess(response);
                        } else if (!TextUtils.isEmpty(dataBean.getCid())) {
                            // The server's CID and thumb are stored as returned, without the DES
                            // step used after a merge.
                            param.put("cid", (dataBean.getCid()));
                            param.put("thumb", dataBean.getThumb());
                            param.put("isFilm", "video".equals(FileUtils.getFileType(uploadFile.getFileName())) ? 1 : 0);
                            param.put("name", uploadFile.getFileName());
                            param.put("md5", uploadFile.getFileMd5());
                            param.put("size", (uploadFile.getTotal()));
                            param.put("type", FileUtils.getFileType(uploadFile.getFileName()));
                            // postFileUpdate's result is turned into presenter calls: failure
                            // becomes error code 101, and success passes the original lookup
                            // response on.
                            postFileUpdate(activity, "/api/v1/file/uploadFile", uploadFile.getUid(), param, new Callback() {
                                @Override
                                public void onFailure(Object message) {
                                    basePresenter.onError(101, "上传异常");
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    basePresenter.onSuccess(response);
                                }
                            });

                        } else {
                            basePresenter.onSuccess(response);
                        }
                    }

                });
    }

    /**
     * 断点续传下载文件
     */
    @Override
    public void uploadFileResume(final BaseActivity activity, final UploadFile downloadData, String baseUrl, final String path, final Callback callBack) {
        if (!NetworkUtils.isConnected()) {
            activity.showToast("网络未打开");
            callBack.onFailure("下载失败");
            return;
        }
        // The chosen hostPorts value is kept on downloadData for reportDownloadLog and the 504
        // handling; the requests themselves start on API host 2.
        if (downloadData.getHostType() == 0) {
            Random random = new Random();
            int index = random.nextInt(hostPorts.length);
            int hostType = hostPorts[index];
            downloadData.setHostType(hostType);
        }

        int host = 2;
        DownloadApi downloadApi = RetrofitHelper.getInstance(host).getApiService(DownloadApi.class);
        NoOpLogger.errorNoOp("joe", "downloadFileContinue");
        RandomAccessFile saveRandomAccessFile = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            String localPath = resolveDownloadPath(path, downloadData.getFileName());
            // A start index of 0 preallocates the file to the total and sets the residue to the
            // total, so the first range starts at offset 0.
            if (downloadData.getStarIndex() == 0) {
                saveRandomAccessFile = new RandomAccessFile(localPath, "rwd");
                saveRandomAccessFile.setLength(downloadData.getTotal());
                downloadData.setFileLength(saveRandomAccessFile.length());
                downloadData.setResidueLen(saveRandomAccessFile.length());

            } else {
                // An existing file is resumed: the handle seeks to the start index, and the stored
                // residue decides the next range.
                if (FileUtils.isFileExists(localPath)) {
                    saveRandomAccessFile = new RandomAccessFile(localPath, "rwd");
                    saveRandomAccessFile.seek(downloadData.getStarIndex());
                    downloadData.setFileLength(saveRandomAccessFile.length());
                } else {
                    // The partial file is missing: it is recreated at full size and the start
                    // index is reset to 0, so the range sequence starts again from the beginning.
                    saveRandomAccessFile = new RandomAccessFile(localPath, "rwd");
                    saveRandomAccessFile.setLength(downloadData.getTotal());
                    downloadData.setStarIndex(0);

                    downloadData.setResidueLen(saveRandomAccessFile.length());
                    downloadData.setFileLength(saveRandomAccessFile.length());
                }


            }

            // Starts the range chain; the same handle is reused for every chunk until
            // downloadFileContinue closes it.
            downloadFileContinue(downloadData, baseUrl, callBack, downloadApi, saveRandomAccessFile, localPath, activity);

        } catch (FileNotFoundException e) {
            NoOpLogger.errorNoOp("joe==", "downloadFileContinue---FileNotFoundException---" + e.getMessage());
            e.printStackTrace();
            callBack.onFailure("下载失败");
        } catch (IOException e) {
            NoOpLogger.errorNoOp("joe==", "downloadFileContinue---IOException---" + e.getMessage());
            e.printStackTrace();
            // A handle opened before a later step threw is closed here; a constructor failure
            // leaves it null.
            if (saveRandomAccessFile != null) {
                try {
                    saveRandomAccessFile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            callBack.onFailure("下载失败");
        }
    }

}
