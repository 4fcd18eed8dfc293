/*
 * Serves a FileSelectCallback view through two request paths. Most methods hand an OKHttpParam to
 * a ShopApi, created as FileApi, and map its Callback outcome to one view method; on success,
 * several of them return the key, url, name or id the caller supplied rather than any server data.
 * deleteFile, loadFileList, searchFiles and loadFolder instead build a JSON body from a map, send
 * it through AppHttpUtil.appApi() wrapped in a Request, and supply only a success Result, so this
 * class gives their failures no route to the view. Apart from the view and the service, no state
 * is shared between calls.
 */
package plus.sdClound.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FileSelectCallback;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.api.ShopApi;
import plus.sdClound.file.api.FileApi;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.FileActionPresenter;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.response.StringListResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class FileListPresenter2 implements FileActionPresenter {
    private ShopApi fileListService;
    private FileSelectCallback view;

    public FileListPresenter2(FileSelectCallback view) {
        this.view = view;
        fileListService = new FileApi();
    }

    @Override
    public void shareFile(BaseActivity activity,OKHttpParam okHttpParam) {
        // The success payload is cast to ShareData; a failure message must be a String for the
        // cast in onFailure.
        fileListService.buyGoods(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onCopyReceived((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                ShareData info = (ShareData) data;
                view.onShareReceived(info);
            }
        });
    }

    @Override
    public void renameFile(BaseActivity activity, OKHttpParam okHttpParam,String key) {
        // The server's data is ignored on success; the view gets back the key passed into this
        // method, so the caller must supply the value it wants echoed.
        fileListService.refundGoods(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onMoveReceived((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                view.onKeyReceived(key);
            }
        });
    }

    @Override
    public void deleteFile(BaseActivity context, int pathId, String query) {
        // The body always carries pathId and search from the arguments, with fileType and the
        // three sort fields as empty strings and isPrivate fixed at 0. For pathId 5 and query "a",
        // it serializes to a JSON object with pathId 5, search "a", isPrivate 0 and the other
        // fields empty, in whatever key order the HashMap yields.
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("pathId", pathId);
        map.put("fileType", "");
        map.put("search", query);
        map.put("sizeSort", "");
        map.put("timeSort", "");
        map.put("nameSort", "");
        map.put("isPrivate", 0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // The string argument is a tag for this request. Result exposes only get, so this call has
        // no failure callback and the view hears nothing if the request fails.
        new Request<FileImageListResponse>().request(AppHttpUtil.appApi().getPictureInfo(requestBody), "FileFrgPresenter-getPictureInfo", context, false, new Result<FileImageListResponse>() {

            @Override
            public void get(FileImageListResponse response) {
                view.onImagesReceived(response);
            }
        });
    }

    @Override
    public void moveFile(BaseActivity activity,OKHttpParam okHttpParam, String url) {
        fileListService.evaluateGoods(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                // The service's failure message is not used; the view always gets the fixed text
                // 取消失败 through onDeleteReceived, and on success it gets the url argument back.
                view.onDeleteReceived("取消失败");
            }

            @Override
            public void onSuccess(Object data) {
                view.onUrlReceived(url);
            }
        });
    }

    @Override
    public void copyFile(BaseActivity activity,OKHttpParam okHttpParam, String name) {
        fileListService.collectGoods(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                // As in moveFile, failure sends a fixed text, here 收藏失败, through onDeleteReceived,
                // so both operations report errors through the same view method.
                view.onDeleteReceived("收藏失败");
            }

            @Override
            public void onSuccess(Object data) {
                view.onRenameReceived(name);
            }
        });
    }

    @Override
    public void downloadFile(BaseActivity activity, OKHttpParam okHttpParam,String id) {
        // On success, the id argument is echoed to the view and the response data is not read.
        fileListService.queryGoods(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onLabelReceived((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                view.onIdReceived(id);
            }
        });
    }

    @Override
    public void loadFileList(Context context, int type) {
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("type", type);
        // Only type is sent, for example {"type":2}; onDoneReceived signals completion without
        // passing any response content.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<BaseResponse>().request(AppHttpUtil.appApi().deleteSearchHistory(requestBody), "SearchPresenter-deleteSearchHistory", context, false, new Result<BaseResponse>() {
            @Override
            public void get(BaseResponse response) {
                view.onDoneReceived();
            }
        });
    }

    @Override
    public void searchFiles(Context context, int type, String search) {
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("type", type);
        map.put("search", search);
        // Both type and search are sent, and the whole BaseResponse is handed to the view, which
        // must read any status from it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<BaseResponse>().request(AppHttpUtil.appApi().saveSearchHistory(requestBody), "SearchPresenter-saveSearchHistory", context, false, new Result<BaseResponse>() {
            @Override
            public void get(BaseResponse response) {
                view.onBaseReceived(response);
            }
        });
    }

    @Override
    public void uploadFile(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        fileListService.searchGoods(activity,url, okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onSavedReceived((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                FileListInfo info = (FileListInfo) data;
                // A null info or a null list produces the fixed text 暂无文件 through onSavedReceived,
                // the same method that carries failures; an empty non-null list still reaches
                // onFileListReceived.
                if (info != null && info.getList() != null) {
                    view.onFileListReceived(info);
                } else {
                    view.onSavedReceived("暂无文件");
                }
            }
        });
    }

    @Override
    public void loadFolder(Context context, int type) {
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("type", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // The StringListResponse goes to the view unchanged, with no check for null or empty
        // content here.
        new Request<StringListResponse>().request(AppHttpUtil.appApi().getSearchHistoryList(requestBody), "SearchPresenter-getSearchHistoryList", context,
                false, new Result<StringListResponse>() {
                    @Override
                    public void get(StringListResponse response) {
                        view.onStringListReceived(response);
                    }
                });
    }
}
