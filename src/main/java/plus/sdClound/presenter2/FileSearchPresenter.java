/*
 * Connects a FileShareCallback view to an AccountApi, created as BackupModelImpl, and to the
 * shared AppHttpUtil JSON endpoints. Methods that take an OKHttpParam make one service call and
 * turn its Callback into a single view method; on success, several of them echo a caller-supplied
 * key, url, name or id instead of reading the response. requestGamma, requestEta, requestTheta and
 * requestKappa build a small map, serialize it with fastjson as a UTF-8 JSON body, and run it
 * through Request with a success-only Result, so those methods never forward a failure to the
 * view. The view and the service are the only state, and nothing requires a particular call order.
 */
package plus.sdClound.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FileShareCallback;
import plus.sdClound.api.AccountApi;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.file.api.BackupModelImpl;
import plus.sdClound.data.DataEntity;
import plus.sdClound.data.ShareData;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.ContextContract;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.response.StringListResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class FileSearchPresenter implements ContextContract {
    private AccountApi fileService;
    private FileShareCallback view;

    public FileSearchPresenter(FileShareCallback view) {
        this.view = view;
        fileService = new BackupModelImpl();
    }


    @Override
    public void requestAlpha(BaseActivity activity,OKHttpParam okHttpParam) {
        // The success data must be a ShareData and the failure message a String, or the casts
        // throw ClassCastException.
        fileService.bindAccount(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onCopied((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                ShareData info = (ShareData) data;
                view.onShareInfo(info);
            }
        });
    }

    @Override
    public void requestBeta(BaseActivity activity, OKHttpParam okHttpParam,String key) {
        // The response content is ignored on success, and the key given to this method is returned
        // to the view unchanged.
        fileService.logoutAccount(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onFileMoved((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                view.onFileKeyResult(key);
            }
        });
    }

    @Override
    public void requestGamma(BaseActivity context, int id, String search) {
        // This body has the same shape as a picture listing request: pathId comes from id, search
        // from the argument, the sort fields and fileType are empty strings, and isPrivate is 0.
        // It is sent to getBackupPictureInfo; for id 7 and search "x", the JSON holds pathId 7 and
        // search "x", with the other keys at their fixed values.
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("pathId", id);
        map.put("fileType", "");
        map.put("search", search);
        map.put("sizeSort", "");
        map.put("timeSort", "");
        map.put("nameSort", "");
        map.put("isPrivate", 0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // Only the success path is handled; the whole FileImageListResponse is passed to
        // onImagesLoaded.
        new Request<FileImageListResponse>().request(AppHttpUtil.appApi().getBackupPictureInfo(requestBody), "FileFrgPresenter-getPictureInfo", context, false, new Result<FileImageListResponse>() {

            @Override
            public void get(FileImageListResponse response) {
                view.onImagesLoaded(response);
            }
        });
    }

    @Override
    public void requestDelta(BaseActivity activity, OKHttpParam okHttpParam,String url ) {
        fileService.refreshToken(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                // Failure always shows the fixed text 取消失败 and discards the service's message;
                // success echoes the url argument.
                view.onRemoved("取消失败");
            }

            @Override
            public void onSuccess(Object data) {
                view.onFileUrl(url);
            }
        });
    }

    @Override
    public void requestEpsilon(BaseActivity activity, OKHttpParam okHttpParam, String name) {
        fileService.unbindAccount(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                // Failure reuses onRemoved with the fixed text 收藏失败, so the view sees both this
                // call's errors and requestDelta's through one method.
                view.onRemoved("收藏失败");
            }

            @Override
            public void onSuccess(Object data) {
                view.onFileRenamed(name);
            }
        });
    }

    @Override
    public void requestZeta(BaseActivity activity, OKHttpParam okHttpParam, String id) {
        // On failure the String message goes to onFileLabel; on success only the id argument is
        // returned, not server data.
        fileService.queryAccount(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onFileLabel((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                view.onFileIdResult(id);
            }
        });
    }

    @Override
    public void requestEta(Context context, int type) {
        Map<String, Object> map = new HashMap<String, Object>(16);
        // Only type is serialized; on success onFileDone is called with no response content.
        map.put("type", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<BaseResponse>().request(AppHttpUtil.appApi().deleteSearchHistory(requestBody), "SearchPresenter-deleteSearchHistory", context,
                false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        view.onFileDone();
                    }
                });
    }

    @Override
    public void requestTheta(Context context, int type, String search) {
        Map<String, Object> map = new HashMap<String, Object>(16);
        // Sends type together with search; the whole BaseResponse is passed on, so the view must
        // check any status it carries.
        map.put("type", type);
        map.put("search", search);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<BaseResponse>().request(AppHttpUtil.appApi().saveSearchHistory(requestBody), "SearchPresenter-saveSearchHistory", context, false, new Result<BaseResponse>() {
            @Override
            public void get(BaseResponse response) {
                view.onFileCommon(response);
            }
        });
    }

    @Override
    public void requestIota(BaseActivity activity, String param, OKHttpParam okHttpParam) {
        fileService.uploadFile(activity,param, okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onFileSaved((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                DataEntity info = (DataEntity) data;
                // A null entity or a null list yields the fixed text 暂无文件 through onFileSaved, the
                // same method failures use; a non-null empty list is still delivered through
                // onEntityLoaded.
                if (info != null && info.getList() != null) {
                    view.onEntityLoaded(info);
                } else {
                    view.onFileSaved("暂无文件");
                }
            }
        });
    }

    @Override
    public void requestKappa(Context context, int type) {
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("type", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // The StringListResponse reaches the view as returned, with no null or emptiness check
        // here.
        new Request<StringListResponse>().request(AppHttpUtil.appApi().getSearchHistoryList(requestBody), "SearchPresenter-getSearchHistoryList", context,
                false, new Result<StringListResponse>() {
                    @Override
                    public void get(StringListResponse response) {
                        view.onStringListLoaded(response);
                    }
                });
    }
}
