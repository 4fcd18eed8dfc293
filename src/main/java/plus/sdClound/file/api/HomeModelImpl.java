/*
 * Implements PlatformContract with two request styles. getAnnouncements, getMemberRights2 and
 * getTransferInfo each run a call built by AppHttpUtil.appApi() through the Request helper with a
 * tag string, delivering the typed response to the presenter's onSuccess from a Result subclass
 * that also holds the presenter. postWithTokenMapList, postPayment and postUpdateInfo use
 * NetClient with a caller-supplied URL and ResponseCallbacks, forwarding parsed data on code 200
 * and the server message otherwise. postPayment is the only one of these that adds the token
 * header itself.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plus.sdClound.net.http.ApiResponse;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.api.PlatformContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.AccountInfo;
import plus.sdClound.data.BannerInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.AnnouncementResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class HomeModelImpl implements PlatformContract {

    @Override
    public void getAnnouncements(BaseActivity context, int page, int size, BasePresenter<AnnouncementResponse> basePresenter) {
        // The body holds three keys: languageType, always 0, and size and page as given. For
        // example, page 1 and size 20 produce a JSON object with those three values.
        Map<String, Object> requestMap = new HashMap<>(16);
        requestMap.put("languageType", 0);
        requestMap.put("size", size);
        requestMap.put("page", page);
        String jsonStr = JSON.toJSONString(requestMap);
        // Uses OkHttp's RequestBody.create(MediaType, String), which encodes the JSON text in the
        // charset named in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        // The tag string labels this request for the Request helper. Only get is overridden here,
        // so any handling of failed responses happens inside Result, which was given the same
        // presenter.
        new Request<>().request(AppHttpUtil.appApi().getAnnouncementList(requestBody), "homeModel-getAnnouncement", context, false,
                new Result<AnnouncementResponse>(basePresenter) {
                    @Override
                    public void get(AnnouncementResponse response) {
                        basePresenter.onSuccess(response);
                    }
                });
    }

    /**
     * Takes no parameters and follows the same Request and Result pattern, with its own tag.
     */
    @Override
    public void getMemberRights2(BaseActivity context, BasePresenter<MemberRightsResponse> basePresenter) {
        new Request<>().request(AppHttpUtil.appApi().getMemberRights(), "homeModel-getMemberRights", context, false,
                new Result<MemberRightsResponse>(basePresenter) {
                    @Override
                    public void get(MemberRightsResponse response) {
                        basePresenter.onSuccess(response);
                    }
                });

    }

    @Override
    public void postWithTokenMapList(BaseActivity context, String url, ArrayMap<String, String> params, ResponseCallbacks.Callback callback) {
        // No token header is added here. The caller's map goes in the slot where deleteItem passes
        // its header map, so any token must already be in params. UserInfo.class is the parse
        // target.
        NetClient.get(context, 1, url, params, UserInfo.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable exception) {
                callback.onFailure(exception.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    // The cast happens before the code check, so a data object of another type
                    // fails into the catch whatever the code. A null data with code 200 reaches
                    // onSuccess as null.
                    UserInfo info = (UserInfo) result.data;
                    if (result.getCode() == 200) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Same Request and Result pattern as getMemberRights2, with its own tag and TransferResponse
     * as the result type.
     */
    @Override
    public void getTransferInfo(BaseActivity activity, BasePresenter<TransferResponse> basePresenter) {
        new Request<>().request(AppHttpUtil.appApi().getTransferSize(), "homeModel-getTransferSize", activity, false,
                new Result<TransferResponse>(basePresenter) {
                    @Override
                    public void get(TransferResponse response) {
                        basePresenter.onSuccess(response);
                    }
                });
    }

    /**
     * Builds the token header itself and posts the caller's map as the params, with
     * AccountInfo.class as the parse target.
     */
    @Override
    public void postPayment(BaseActivity context, String url, ArrayMap<String, String> params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(context, 1,
                url,
                heads,
                params,
                AccountInfo.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            AccountInfo responseData = (AccountInfo) result.data;
                            if (result.getCode() == 200) {
                                callback.onSuccess(responseData);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            // A failed cast or callback exception is printed and then reported
                            // with the server message.
                            e.printStackTrace();
                            callback.onFailure(result.getMessage());
                        }
                    }


                    @Override
                    public void onPrepare() {

                    }
                });
    }

    /**
     * A GET in which, as in postWithTokenMapList, the caller's map fills the header slot.
     * BannerInfo.class is the parse target, while the success branch treats data as a list.
     */
    @Override
    public void postUpdateInfo(BaseActivity context, String url, ArrayMap<String, String> params, ResponseCallbacks.Callback callback) {
        NetClient.get(context, 1, url, params, BannerInfo.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            // An unchecked generic cast: only a non-List data fails here, and it
                            // does so before the code is checked.
                            List<BannerInfo> bannerInfoList = (List<BannerInfo>) result.data;
                            if (result.getCode() == 200) {
                                callback.onSuccess(bannerInfoList);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onPrepare() {

                    }
                });
    }

}
