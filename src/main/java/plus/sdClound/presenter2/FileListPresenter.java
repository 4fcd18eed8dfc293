/*
 * Loads file listings for a FileListInfoCallback view in two ways. requestUpdate goes through a
 * FileListModel with a raw callback. requestById builds a JSON body itself and calls the app API
 * through the rxjava Request helper. requestUpdate turns a missing list into a message instead of
 * a result.
 */
package plus.sdClound.presenter2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FileListInfoCallback;
import plus.sdClound.api.AlbumContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.file.api.FileListModel;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.ServiceContract;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

/**
 * 文件列表的presenter
 */

public class FileListPresenter implements ServiceContract {
    private AlbumContract model;

    private FileListInfoCallback view;

    public FileListPresenter(FileListInfoCallback view) {
        this.view = view;
        model = new FileListModel();
    }

    @Override
    public void requestUpdate(BaseActivity activity, String url, OKHttpParam param) {
        model.postAlbumSync(activity, url, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onMessage((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                FileListInfo data = (FileListInfo) obj;
                // A null payload or a null list both count as no files; an empty but non-null list
                // still goes to onFileListResult.
                if (data != null && data.getList() != null) {
                    view.onFileListResult(data);
                } else {
                    view.onMessage("暂无文件");
                }
            }
        });
    }

    /**
     * 获取图片列表
     *
     * @param pathID   文件夹ID
     * @param fileType 文件类型
     */
    @Override
    public void requestById(final BaseActivity context, final int pathID, String fileType) {
        // pathId and fileType are exclusive. With fileType empty and, say, pathID 7, the body has
        // pathId 7 and fileType "". With a nonempty fileType, pathId is null and fileType is sent
        // as given. The search and sort keys are always empty, and isPrivate is always 0.
        Map<String, Object> map = new HashMap<>(16);
        map.put("pathId", TextUtils.isEmpty(fileType) ? pathID : null);
        map.put("fileType", TextUtils.isEmpty(fileType) ? "" : fileType);
        map.put("search", "");
        map.put("sizeSort", "");
        map.put("timeSort", "");
        map.put("nameSort", "");
        map.put("isPrivate", 0);
        // The map is serialized with fastjson and sent as a UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // The string argument is a tag for this request; only a successful response reaches the
        // view through get.
        new Request<FileImageListResponse>().request(AppHttpUtil.appApi().getPictureInfo(requestBody), "FileFrgPresenter-getPictureInfo", context, false, new Result<FileImageListResponse>() {
            @Override
            public void get(FileImageListResponse response) {
                view.onImageListFetched(response);
            }
        });

    }

}
