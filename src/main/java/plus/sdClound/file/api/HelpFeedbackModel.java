/*
 * Backs the help and feedback screens with five server calls and keeps no state between them.
 * getHelpInfo posts an OKHttpParam through NetClient and reports to a ResponseCallbacks.Callback.
 * The feedback list, detail, unread and solve calls each build a small JSON body with fastjson and
 * send it through Request/Result, whose get hands the typed response to the BasePresenter. On that
 * path only success is handled here, and error delivery rests with the Result built from the
 * presenter.
 */
package plus.sdClound.file.api;

import plus.sdClound.net.http.ApiResponse;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.HelpAndFeedInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.FeedBackListResponse;
import plus.sdClound.response.FeedbackDetailsResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class HelpFeedbackModel {

    /**
     * Posts param to the help info path with the token header. On status 200 it returns the
     * HelpAndFeedInfo payload.
     */
    public void getHelpInfo(BaseActivity context, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, "/api/v1/help/info", map, param, HelpAndFeedInfo.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    int code = result.getCode();
                    if (code == 200) {
                        // A null payload is passed to onSuccess as it is. A payload of another
                        // type throws ClassCastException and ends in the fixed message.
                        HelpAndFeedInfo info = (HelpAndFeedInfo) result.data;
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    // Any thrown exception and any transport error give the same fixed message. A
                    // non-200 status passes result.getMessage() through.
                    callback.onFailure("获取帮助信息失败，请重试");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                callback.onFailure("获取帮助信息失败，请重试");
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Requests one page of 20 feedback entries. For page 3 the body holds only the two keys size
     * 20 and page 3.
     */
    public void getFeedbackList(Context context, int page, final BasePresenter<FeedBackListResponse> basePresenter) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("size", 20);
        map.put("page", page);
        // OkHttp encodes the fastjson string with the UTF-8 charset named in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<FeedBackListResponse>().request(AppHttpUtil.appApi()
                .getFeedbackInfo(requestBody), "HelpAndFeedModel-getFeedbackInfo", context, false, new Result<FeedBackListResponse>(basePresenter) {
            @Override
            public void get(FeedBackListResponse feedBackListResponse) {
                basePresenter.onSuccess(feedBackListResponse);
            }
        });
    }

    /**
     * Asks for one feedback entry by its id. For id 42 the body has the single key id set to 42.
     */
    public void getFeedbackDetails2(Context context, int id, final BasePresenter<FeedbackDetailsResponse> basePresenter) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("id", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<FeedbackDetailsResponse>().request(AppHttpUtil.appApi()
                .getFeedbackDetails(requestBody), "HelpAndFeedModel-getFeedbackDetails", context, false, new Result<FeedbackDetailsResponse>(basePresenter) {
            @Override
            public void get(FeedbackDetailsResponse feedbackDetailsResponse) {
                basePresenter.onSuccess(feedbackDetailsResponse);
            }
        });
    }


    /**
     * The map is never filled, so the body is the empty JSON object {}.
     */
    public void getFeedbackUnread(Context context, final BasePresenter<VerifyNameResponse> basePresenter) {
        HashMap map = new HashMap<>(16);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<VerifyNameResponse>().request(AppHttpUtil.appApi()
                .getFeedbackisUnread(requestBody), "HelpAndFeedModel-getFeedbackisUnread", context, false, new Result<VerifyNameResponse>(basePresenter) {
            @Override
            public void get(VerifyNameResponse recoveryResponse) {
                basePresenter.onSuccess(recoveryResponse);
            }
        });
    }

    /**
     * Sends the solved state of one feedback entry. id and isSolve go into the body exactly as the
     * caller gives them.
     */
    public void updateFeedbackSolve(Context context, int id, int isSolve, final BasePresenter<BaseResponse> basePresenter) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("id", id);
        map.put("isSolve", isSolve);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<BaseResponse>().request(AppHttpUtil.appApi()
                .feedbackUpdateSolve(requestBody), "HelpAndFeedModel-feedbackUpdateSolve", context, false, new Result<BaseResponse>(basePresenter) {
            @Override
            public void get(BaseResponse baseResponse) {
                // The whole BaseResponse reaches the presenter, which reads the outcome from it.
                basePresenter.onSuccess(baseResponse);
            }
        });
    }

}
