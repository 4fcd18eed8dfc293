/*
 * Fetches storage space details through SpaceApi and forwards the SpaceManageResponse untouched to
 * SpaceManageCallback on success. Errors and no-network cases are left to BasePresenter's own
 * handling.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.SpaceManageCallback;
import plus.sdClound.api.SpaceApi;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.SpaceManageResponse;

/**
 * 空间管理表
 */
public class SpaceManagePresenter {
    private SpaceManageCallback view;
    private SpaceApi model;

    public SpaceManagePresenter(SpaceManageCallback callback) {
        this.view = callback;
        model = new SpaceApi();
    }

    /**
     * Nothing beyond the activity is sent with the request.
     */
    public void loadSpaceManage(BaseActivity activity){
        model.getSpaceDetails2(activity, new BasePresenter<SpaceManageResponse>() {
            @Override
            public void onSuccess(SpaceManageResponse bean) {
                view.onSpaceManageLoaded(bean);
            }
        });
    }
}
