/*
 * Fetches invite data through an InviteFriendModel and hands each successful response to the
 * InviteFriendCallback given at construction. Each of the three load methods passes an anonymous
 * BasePresenter that overrides only onSuccess, so any other outcome is left to BasePresenter's own
 * handling. The methods share no state besides the view and the model, and may be called in any
 * order.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.InviteFriendCallback;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.api.InviteFriendModel;
import plus.sdClound.response.InviteFriendListResponse;
import plus.sdClound.response.InviteFriendNoticeResponse;
import plus.sdClound.response.InviteFriendNumResponse;

/**
 * 邀请Presenter
 */
public class InvitePresenter {
    private InviteFriendCallback view;
    private InviteFriendModel model;

    // 构造函数
    public InvitePresenter(InviteFriendCallback view) {
        this.view = view;
        model = new InviteFriendModel();
    }

    /**
     * 查询邀请设置
     */
    public void loadInviteNotice(BaseActivity activity) {
        model.getInviteFriendNotice(activity, new BasePresenter<InviteFriendNoticeResponse>() {
            @Override
            public void onSuccess(InviteFriendNoticeResponse data) {
                view.onInviteNoticeLoaded(data);
            }
        });
    }

    /**
     * 邀请明细
     */
    public void loadInviteList(BaseActivity activity, int page, int pageSize) {
        // page and pageSize go to the model unchanged; no range check is done here.
        model.getInviteFriendList2(activity, page, pageSize, new BasePresenter<InviteFriendListResponse>() {
            @Override
            public void onSuccess(InviteFriendListResponse data) {
                view.onInviteListLoaded(data);
            }
        });
    }

    /**
     * 查询邀请信息
     */
    public void loadInviteNum(BaseActivity activity) {
        model.getInviteTaskDetails2(activity, new BasePresenter<InviteFriendNumResponse>() {
            @Override
            public void onSuccess(InviteFriendNumResponse data) {
                view.onInviteNumLoaded(data);
            }
        });
    }


}
