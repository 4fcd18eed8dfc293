/*
 * Runs member-centre requests through a MemberCenterModel and routes each result to the
 * MemberCallback given at construction. The purchase and discount calls override showContent to
 * call onFinish, and the rest override onSuccess only. authorizeLogin is the one method using
 * ResponseCallbacks.Callback instead of BasePresenter, so it casts its untyped results itself and
 * also reports failures to the view. No state is kept between calls beyond the view and the model.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.MemberCallback;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.UserInfo;
import plus.sdClound.api.MemberCenterModel;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.CapacityListResponse;
import plus.sdClound.response.DiscountSelectOneResponse;
import plus.sdClound.response.MemberInfoResponse;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.ReceiveAwardResponse;
import plus.sdClound.response.VerifyNameResponse;

/**
 * 会员中心Presenter
 */
public class VipPresenter {
    private MemberCallback view;
    private MemberCenterModel model;

    // 构造函数
    public VipPresenter(MemberCallback view) {
        this.view = view;
        model = new MemberCenterModel();
    }

    /**
     * 购买容量等级，待支付
     */
    public void buyGoods(BaseActivity activity, int goodsStoreSkuId, int goodsStoreId, String couponId) {
        model.buyCapacity(activity, goodsStoreSkuId, goodsStoreId, couponId, new BasePresenter<AliPayResponse>() {
            // Only the purchase calls override showContent, which runs when the request ends
            // whatever its outcome, so the view ends its waiting state through onFinish.
            @Override
            public void showContent() {
                view.onFinish();
            }

            @Override
            public void onSuccess(AliPayResponse data) {
                view.onAliPayLoaded(data);
            }

        });
    }

    /**
     * 购买会员等级，承诺支付
     */
    public void buyVip(BaseActivity activity, int vipLevelSkuId, int vipLevelId, String couponId) {
        // Same pattern as buyGoods but for a VIP level: the sku id, level id and coupon id pass
        // straight to the model, and the AliPayResponse arrives through the same onAliPayLoaded
        // callback, so the view cannot tell which purchase produced it.
        model.buyVip(activity, vipLevelSkuId, vipLevelId, couponId, new BasePresenter<AliPayResponse>() {
            @Override
            public void showContent() {
                view.onFinish();
            }

            @Override
            public void onSuccess(AliPayResponse data) {
                view.onAliPayLoaded(data);
            }

        });
    }

    /**
     * 获取用户协议
     */
    public void loadAgreement(BaseActivity activity) {
        // The user agreement goes to onAgreementLoadedY while loadPrivacyAgreement's result goes
        // to onAgreementResult; the two share a response type but not a callback.
        model.getUserAgreement(activity, new BasePresenter<AgreementResponse>() {

            @Override
            public void onSuccess(AgreementResponse data) {
                view.onAgreementLoadedY(data);
            }

        });
    }

    /**
     * 获取隐私协议
     */
    public void loadPrivacyAgreement(BaseActivity activity) {
        model.getSpaceAgreement(activity, new BasePresenter<AgreementResponse>() {

            @Override
            public void onSuccess(AgreementResponse data) {
                view.onAgreementResult(data);
            }

        });
    }

    /**
     * 根据预算获取容量等级
     */
    public void loadCapacityList(BaseActivity activity) {
        model.getCapacityList2(activity, new BasePresenter<CapacityListResponse>() {


            @Override
            public void onSuccess(CapacityListResponse data) {
                view.onCapacityLoaded(data);
            }
        });
    }

    /**
     * 领取奖励接口
     */
    public void receiveAward(BaseActivity activity) {
        // The award request is made through the model's getCouponDialogList2, and its
        // ReceiveAwardResponse is delivered to onAwardReceived.
        model.getCouponDialogList2(activity, new BasePresenter<ReceiveAwardResponse>() {

            @Override
            public void onSuccess(ReceiveAwardResponse data) {
                view.onAwardReceived(data);
            }

        });
    }

    /**
     * 会员权益接口
     */
    public void loadMemberRights(BaseActivity activity) {
        model.getMemberRights3(activity, new BasePresenter<MemberRightsResponse>() {


            @Override
            public void onSuccess(MemberRightsResponse data) {
                view.onMemberRightsResult(data);
            }
        });
    }

    /**
     * 优惠券抵扣
     */
    public void buyWithDiscount(BaseActivity activity, String id, String vipLevelId, int vipLevelId2, int param, int param2) {
        // Only vipLevelId2, param and param2 reach the model; id and vipLevelId are captured by
        // the callback and handed back with the response to onDiscountSelected, so the view gets
        // back the identifiers it passed in.
        model.getDiscountForOrder(activity, vipLevelId2, param, param2, new BasePresenter<DiscountSelectOneResponse>() {
            @Override
            public void showContent() {
                view.onFinish();
            }

            @Override
            public void onSuccess(DiscountSelectOneResponse data) {
                view.onDiscountSelected(data, id, vipLevelId);
            }

        });
    }

    /**
     * 授权登录
     */
    public void authorizeLogin(BaseActivity activity, String data) {
        model.getUserInfo(activity, data, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                // Failure is cast to String and success to UserInfo; any other type throws
                // ClassCastException inside the callback.
                view.onMemberMessageY((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                view.onUserLoadedY((UserInfo) success);
            }
        });
    }

    /**
     * 获取会员信息
     */
    public void loadMemberInfo(BaseActivity activity, String data) {
        // The String argument data is shadowed in onSuccess by the MemberInfoResponse parameter.
        model.getVipInfo2(activity, data, new BasePresenter<MemberInfoResponse>() {

            @Override
            public void onSuccess(MemberInfoResponse data) {
                view.onMemberInfoLoaded(data);
            }

        });
    }

    /**
     * 是否能够购买
     */
    public void verifyRealName(BaseActivity activity) {
        // Whether buying is allowed comes back as a VerifyNameResponse from the model's
        // checkWaitPayment and is forwarded to onVerifyResult.
        model.checkWaitPayment(activity, new BasePresenter<VerifyNameResponse>() {
            @Override
            public void onSuccess(VerifyNameResponse data) {
                view.onVerifyResult(data);
            }

        });
    }

}
