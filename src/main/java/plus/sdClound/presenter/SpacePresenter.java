/*
 * Requests member-centre, member-record and store data from a MemberModel and hands each
 * successful response to the StoreCallback supplied to the constructor. Each call registers an
 * anonymous BasePresenter overriding only onSuccess, so failures go through BasePresenter's
 * default handling and never reach the view from here.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.StoreCallback;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.api.MemberModel;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.response.StoreInfoResponse;

/**
 * 会员中心Presenter
 */
public class SpacePresenter {
    private StoreCallback view;
    private MemberModel model;

    // 构造函数
    public SpacePresenter(StoreCallback view) {
        this.view = view;
        // The model is created here, not injected, so each presenter has its own MemberModel.
        model = new MemberModel();
    }

    /**
     * 获取会员中心详情
     */
    public void getSpaceDetails(BaseActivity activity) {
        model.getSpaceDetails(activity, new BasePresenter<SpaceDetailsResponse>() {
            @Override
            public void onSuccess(SpaceDetailsResponse data) {
                view.onSpaceDetailsLoaded(data);
            }
        });
    }

    /**
     * 查询会员记录
     */
    public void loadMemberRecords(BaseActivity activity, int page, int orderType) {
        // page and orderType are forwarded to the model as they are; this class does no validation
        // of either.
        model.getMemberRecords(activity, page, orderType, new BasePresenter<MemberRecordResponse>() {

            @Override
            public void onSuccess(MemberRecordResponse data) {
                view.onMemberRecordLoaded(data);
            }
        });
    }

    /**
     * 获取会员详细信息
     */
    public void getStoreInfo(BaseActivity activity) {
        model.getStoreInfo(activity, new BasePresenter<StoreInfoResponse>() {
            @Override
            public void onSuccess(StoreInfoResponse data) {
                view.onStoreInfoLoaded(data);
            }
        });
    }

}
