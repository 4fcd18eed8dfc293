/*
 * Sends the invite-related requests through AppHttpUtil.appApi() and Request.request. Each call is
 * tagged with a class-method string and passes false as a fixed flag. Each Result subclass
 * forwards the decoded response unchanged to the presenter's onSuccess; whatever else Result does
 * with the presenter stays inside Result. Only the list call sends a body: a JSON object that
 * fastjson serializes from a map.
 */
package plus.sdClound.api;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.InviteFriendListResponse;
import plus.sdClound.response.InviteFriendNoticeResponse;
import plus.sdClound.response.InviteFriendNumResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

/**
 * 邀请接口
 */
public class InviteFriendModel {
    public void getInviteFriendNotice(BaseActivity activity, BasePresenter<InviteFriendNoticeResponse> basePresenter){
        new Request<>().request(AppHttpUtil.appApi().getInviteFriendInform(),"InviteFriendModel-getInviteFriendInform",
                activity,false,new Result<InviteFriendNoticeResponse>(basePresenter) {
                    @Override
                    public void get(InviteFriendNoticeResponse response) {
                        basePresenter.onSuccess(response);
                    }
                });

    }

    public void getInviteFriendList2(BaseActivity activity, int page, int size, BasePresenter<InviteFriendListResponse> basePresenter){
        // Paging fields go in as ints, so page 2 and size 10 serialize to a JSON object with
        // numeric page and size fields; key order follows HashMap iteration.
        Map<String, Object> map = new HashMap<>(16);
        //最大数量
        map.put("size", size);
        //当前页下标
        map.put("page", page);
        // Uses the okhttp3 create(MediaType, String) overload, so the JSON text is sent as UTF-8
        // with a JSON content type.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map));
        new Request<>().request(AppHttpUtil.appApi().getInviteFriendList(body),"InviteFriendModel-getInviteFriendList",
                activity,false,new Result<InviteFriendListResponse>(basePresenter) {
                    @Override
                    public void get(InviteFriendListResponse response) {
                        basePresenter.onSuccess(response);
                    }
                });

    }

    /**
     * Takes no request data; the endpoint call has no arguments and the reply is read as
     * InviteFriendNumResponse.
     */
    public void getInviteTaskDetails2(BaseActivity activity, BasePresenter<InviteFriendNumResponse> basePresenter){
        new Request<>().request(AppHttpUtil.appApi().getInviteTaskDetails(),"InviteFriendModel-getInviteTaskDetails",
                activity,false,new Result<InviteFriendNumResponse>(basePresenter) {
                    @Override
                    public void get(InviteFriendNumResponse response) {
                        basePresenter.onSuccess(response);
                    }
                });

    }
}
