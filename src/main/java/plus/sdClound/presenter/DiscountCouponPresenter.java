/*
 * Fetches coupon data through DiscountCouponApi: the coupon explanation text, a coupon list and
 * the coupons selectable for an order. Each method forwards the typed response to
 * DiscountCallback. Both list requests also map BasePresenter's showNoNetwork to
 * view.onDiscountListEmpty, so a lost connection shows up as an empty list.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.DiscountCallback;
import plus.sdClound.api.DiscountCouponApi;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.DiscountSelectResponse;

/**
 * 优惠卷管理
 */
public class DiscountCouponPresenter {
    private DiscountCallback view;
    private DiscountCouponApi model;

    public DiscountCouponPresenter(DiscountCallback discountCallback) {
        this.view = discountCallback;
        model = new DiscountCouponApi();
    }

    /**
     * The coupon explanation arrives as an AgreementResponse, the same type AgreementPresenter
     * uses for the service agreement.
     */
    public void loadAgreement(BaseActivity activity){
        model.getCouponExplain(activity, new BasePresenter<AgreementResponse>() {
            @Override
            public void onSuccess(AgreementResponse bean) {
                view.onDiscountAgreementLoaded(bean);
            }
        });
    }

    /**
     * page, size and useType go to getDiscountCouponList2 unchanged.
     */
    public void loadDiscountCoupons(BaseActivity activity, int page,int size,int useType){
        model.getDiscountCouponList2(activity, page, size, useType,new BasePresenter<DiscountCouponResponse>() {
            @Override
            public void showNoNetwork() {
                view.onDiscountListEmpty();
            }

            @Override
            public void onSuccess(DiscountCouponResponse tResponse) {
                view.onCouponLoaded(tResponse);
            }
        });

    }

    /**
     * specId, vipLevelSkuId and type are passed through as given.
     */
    public void loadDiscountSelect(BaseActivity activity,int specId,int vipLevelSkuId,int type){
        model.getOrderCouponList2(activity, specId, vipLevelSkuId, type,new BasePresenter<DiscountSelectResponse>() {
            @Override
            public void showNoNetwork() {
                view.onDiscountListEmpty();
            }

            @Override
            public void onSuccess(DiscountSelectResponse bean) {
                view.onDiscountSelectLoaded(bean);
            }
        });
    }
}
