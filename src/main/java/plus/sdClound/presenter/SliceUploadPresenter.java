/*
 * Fetches a slice description for a content id and the bytes of single slices, reporting both to
 * SliceUpCallback; loadSliceContent hands each slice over as Base64 text.
 */
package plus.sdClound.presenter;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import java.util.Base64;

import plus.sdClound.activity.view.SliceUpCallback;
import plus.sdClound.bean.SliceUpBean;
import plus.sdClound.api.SliceApi;
import plus.sdClound.base.BasePresenter;

/**
 * 分段上传表
 */
public class SliceUploadPresenter {

    private SliceUpCallback view;
    private SliceApi model;

    public SliceUploadPresenter(SliceUpCallback sliceUpCallback) {
        this.view = sliceUpCallback;
        model = new SliceApi();
    }

    public void loadSliceInfo(String cid, Context context) {
        model.getSlices2(cid, context, new BasePresenter<Object>() {
            @Override
            public void showNoNetwork() {
                // BasePresenter's default no-network handling runs before the view is told to
                // finish.
                super.showNoNetwork();
                view.onFinish();
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson1 = new Gson();
                // Round-trips the untyped response through Gson so that every JSON string exactly
                // equal to "/", key or value, becomes "rep" before mapping to SliceUpBean; for
                // example {"/":{...}} becomes {"rep":{...}}.
                String json = gson1.toJson(response).replace("\"/\"", "\"rep\"");
                Gson gson = new Gson();
                SliceUpBean bean = gson.fromJson(json,SliceUpBean.class);
                view.onSliceUpLoaded(bean);
            }
        });
    }

    /**
     * 转换成base64字符串
     */
    public void loadSliceContent(String url, long offset, Context context){
        model.getSlicesDetails2(url, context, offset, new BasePresenter<ResponseBody>() {
            // java.util.Base64 exists only from API 26, hence the annotation.
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(ResponseBody bean) {
                byte[] bytes;

                try {
                    // Reads the whole body into memory. offset is echoed with the Base64 text so
                    // the view can place the slice, and any exception ends in onFinish instead of
                    // a progress call.
                    bytes = bean.bytes();
                    String s = Base64.getEncoder().encodeToString(bytes);
                    view.onSliceUploadProgress(offset,s);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onFinish();
                }

            }
        });
    }

}
