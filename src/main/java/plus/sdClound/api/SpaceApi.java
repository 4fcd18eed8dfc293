/*
 * Fetches space details with no request body through Request.request and the AppHttpUtil API, and
 * forwards the SpaceManageResponse from Result.get to the caller's presenter.onSuccess.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.SpaceManageResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

/**
 * 空间管理
 */
public class SpaceApi {


    /**
     * 获取空间信息
     *
     * @param presenter
     */
    public void getSpaceDetails2(BaseActivity context, BasePresenter<SpaceManageResponse> presenter) {
        // The presenter is handed to the Result constructor and, inside get, is given the
        // response.
        new Request<SpaceManageResponse>()
                .request(AppHttpUtil.appApi().getSpaceDetails(), "SpaceManageModel-getSpaceDetails", context, false, new Result<SpaceManageResponse>(presenter) {
                    @Override
                    public void get(SpaceManageResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }
}
