/*
 * Drives a remote photo and file list: each method sends one request, mostly through
 * RemoteFileApi, and turns the reply into a FileListCallback call. It bridges two callback styles.
 * With the untyped Callback, the failure object is cast to String and the success object to the
 * expected type. The typed BasePresenter delivers its result directly. Selection-related requests
 * never read the response; on success they hand the caller's own id lists back to the view, so
 * those lists reach the view only after the server accepts the request.
 */
package plus.sdClound.presenter;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FileListCallback;
import plus.sdClound.api.RemoteFileApi;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.DataEntity;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.NoOpLogger;

public class RemotePhotoPresenter {
    private FileListCallback view;
    private RemoteFileApi model;

    /**
     * Takes a ready RemoteFileApi; the one-argument constructor builds its own.
     */
    public RemotePhotoPresenter(FileListCallback fileListCallback, RemoteFileApi remoteFileApi) {
        this.view = fileListCallback;
        this.model = remoteFileApi;
    }

    public RemotePhotoPresenter(FileListCallback fileListCallback) {
        this.view = fileListCallback;
        this.model = new RemoteFileApi();
    }

    /**
     * Both id lists are passed in rather than held, so the presenter keeps no selection state of
     * its own.
     */
    public void loadFirstPage(BaseActivity activity, String url,OKHttpParam param, boolean isSelectAll,
                              ArrayList<Integer> selected,ArrayList<Integer> dataList) {
        model.postWithToken(activity,url,
                param,
                new Callback() {
                    @Override
                    public void onFailure(Object t) {
                        view.onError((String) t);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        // isSelectAll picks which list is reported: with isSelectAll true,
                        // dataList [1,2,3] and selected [2], the view gets
                        // onSelectionChanged(true, [1,2,3]); with false it gets (false, [2]).
                        if (isSelectAll) {
                            view.onSelectionChanged(isSelectAll, dataList);
                        } else {
                            view.onSelectionChanged(isSelectAll, selected);
                        }
                    }
                });
    }

    /**
     * Same shape as loadFirstPage, but it posts through postWithTokenRetry and reports
     * onSelectionToggled instead of onSelectionChanged.
     */
    public void loadNextPage(BaseActivity activity, String url,OKHttpParam param, boolean isSelectAll,
                             ArrayList<Integer> selected,ArrayList<Integer> dataList){
       model.postWithTokenRetry(activity,url,param,
                new Callback() {
                    @Override
                    public void onFailure(Object t) {
                        view.onError((String) t);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (isSelectAll) {
                            view.onSelectionToggled(isSelectAll, dataList);
                        } else {
                            view.onSelectionToggled(isSelectAll, selected);
                        }
                    }
                });
    }

    public void deleteItems(BaseActivity activity, String url,OKHttpParam param, ArrayList<Integer> selected){
        model.postWithTokenSafe(activity,url,param,
                new Callback() {
                    @Override
                    public void onFailure(Object t) {
                        view.onError((String) t);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        // The selected list given by the caller is echoed back, not the server's
                        // reply.
                        view.onSelectedIdsChanged(selected);
                    }
                });
    }

    /**
     * fileIds is a single string while list carries the ids as Integers; both go to
     * getBackupsDownloadInfo2 unchanged.
     */
    public void downloadFiles(BaseActivity activity, String fileIds, ArrayList<Integer> list){
        model.getBackupsDownloadInfo2(activity, fileIds, list, new BasePresenter<DownloadFileAllResponse>() {
            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }

            @Override
            public void onSuccess(DownloadFileAllResponse bean) {
                view.onDownloadAllLoaded(bean);
            }
        });
    }

    public void loadBackupsList(BaseActivity activity, String url,int pageNum ,String searchKey,OKHttpParam param,int state){
        model.getFileList(activity,url, param, pageNum, searchKey, state, new Callback() {
            @Override
            public void onFailure(Object t) {
                view.onError((String) t);
            }

            @Override
            public void onSuccess(Object t) {
                // The success object is cast to DataEntity; pageNum, searchKey and state were
                // handed to getFileList and are not read here.
                DataEntity res = (DataEntity) t;
                NoOpLogger.errorNoOp("dev", "RemotePhotoPresenter--getBackupsList");
                view.onDataLoaded(res);
            }
        });
    }

    public void loadPictureInfo(BaseActivity activity){
        // Builds the JSON request by hand: pathId and isPrivate are 0, and the type, search and
        // three sort fields are empty strings. fastjson serializes the map into a body sent as
        // application/json with UTF-8.
        Map<String, Object> data = new HashMap<>(16);
        data.put("pathId", 0);
        data.put("fileType", "");
        data.put("search", "");
        data.put("sizeSort", "");
        data.put("timeSort", "");
        data.put("nameSort", "");
        data.put("isPrivate", 0);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(data));
        // Goes through Request and AppHttpUtil.appApi() rather than RemoteFileApi; only a success
        // handler is supplied, and it forwards the FileImageListResponse unchanged.
        new Request<FileImageListResponse>()
                .request(AppHttpUtil.appApi().getBackupPictureInfo(body), "RemotePhotoPresenter-getPictureInfo", activity, false, new Result<FileImageListResponse>() {
                    @Override
                    public void get(FileImageListResponse fileImageListResponse) {
                        view.onImageListLoaded(fileImageListResponse);
                    }
                });
    }

    public void loadClassifyList(BaseActivity activity, String url,OKHttpParam param){
        model.getRemoteClassify(activity, url,param, new Callback() {
            @Override
            public void onFailure(Object t) {
                view.onError((String) t);
            }

            @Override
            public void onSuccess(Object t) {
                // The success object is cast to RemoteClassifyBean before it reaches the view.
                RemoteClassifyBean bean = (RemoteClassifyBean) t;
                view.onClassifyLoaded(bean);
            }
        });
    }
}
