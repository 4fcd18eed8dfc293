/*
 * Wraps three server reads for member data: paged member records, space details and store
 * information. Each builds a Request around an AppHttpUtil call, tags it with a label and wraps it
 * in a Result bound to the presenter. That Result's get hands the typed response to onSuccess.
 * Only the records call sends a body; the other two take no parameters.
 */
package plus.sdClound.api;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.response.StoreInfoResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class MemberModel {

    public void getMemberRecords(final BaseActivity context, int page, int orderType, final BasePresenter<MemberRecordResponse> presenter) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        // Ten records per page are fixed here. With page 1 and orderType 0, the body holds size
        // 10, page 1 and orderType 0.
        paramsMap.put("size", 10);
        paramsMap.put("page", page);
        paramsMap.put("orderType", orderType);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(paramsMap));
        // Uses the body-taking getSpaceDetailsList and expects a MemberRecordResponse.
        // getSpaceDetails below calls the no-argument form typed as SpaceDetailsResponse.
        new Request<MemberRecordResponse>().request(AppHttpUtil.appApi().getSpaceDetailsList(body), "MemberModel-getSpaceDetailsList", context, false, new Result<MemberRecordResponse>(presenter) {
            @Override
            public void get(MemberRecordResponse response) {
                presenter.onSuccess(response);
            }
        });
    }

    public void getSpaceDetails(final BaseActivity context, final BasePresenter<SpaceDetailsResponse> presenter) {
        new Request<SpaceDetailsResponse>().request(AppHttpUtil.appApi().getSpaceDetailsList(), "MemberModel-getSpaceDetailsList", context, false, new Result<SpaceDetailsResponse>(presenter) {
            @Override
            public void get(SpaceDetailsResponse response) {
                presenter.onSuccess(response);
            }
        });
    }


    public void getStoreInfo(final BaseActivity context, final BasePresenter<StoreInfoResponse> presenter) {
        new Request<StoreInfoResponse>().request(AppHttpUtil.appApi().getStoreInfoList(), "MemberModel-getSpaceDetailsList", context, false, new Result<StoreInfoResponse>(presenter) {
            @Override
            public void get(StoreInfoResponse response) {
                presenter.onSuccess(response);
            }
        });
    }
}
