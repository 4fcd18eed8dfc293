/*
 * Fetches coupon data from the AppHttpUtil API and passes each typed response to the caller's
 * BasePresenter. The list and order-coupon calls serialize a HashMap with fastjson into a UTF-8
 * JSON request body, while the explanation call hands its map straight to getAgreement. All three
 * go through Request.request with a tag string and a Result whose get forwards to
 * presenter.onSuccess.
 */
package plus.sdClound.api;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.DiscountSelectResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

/**
 * 优惠券
 */
public class DiscountCouponApi {


    /**
     * 优惠券说明
     *
     * @param presenter
     */
    public void getCouponExplain(BaseActivity context, BasePresenter<AgreementResponse> presenter) {

        // The map is passed to getAgreement as it is rather than as a JSON body, and its only
        // entry is type set to user_coupon.
        Map<String, Object> map = new HashMap<>(16);
        map.put("type", "user_coupon");
        new Request<AgreementResponse>()
                .request(AppHttpUtil.appApi().getAgreement(map), "DiscountCouponModel-getCouponExplain", context, false, new Result<AgreementResponse>(presenter) {
                    @Override
                    public void get(AgreementResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }

    /**
     * 会员优惠券列表
     *
     * @param presenter
     */
    public void getDiscountCouponList2(BaseActivity context, int page, int size, int isUse, BasePresenter<DiscountCouponResponse> presenter) {
        // Example: page 2, size 10 and isUse 1 give a body holding page 2, size 10 and status 1,
        // because the isUse argument is sent under the key status.
        Map<String, Object> map = new HashMap<>(16);
        map.put("size", size);
        map.put("page", page);
        map.put("status", isUse);
        final RequestBody requestBody = RequestBody.create(MediaType
                .parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // Request is typed to DiscountCouponResponse so that get can pass the response to the
        // presenter without a cast.
        new Request<DiscountCouponResponse>()
                .request(AppHttpUtil.appApi().getDiscountCouponList(requestBody), "DiscountCouponModel-getDiscountCouponList", context, false, new Result<DiscountCouponResponse>(presenter) {
                    @Override
                    public void get(DiscountCouponResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }

    /**
     * 获取订单可使用的优惠券列表
     *
     * @param presenter
     */
    public void getOrderCouponList2(BaseActivity context, int vipLevelId, int vipLevelSkuId, int buyType, BasePresenter<DiscountSelectResponse> presenter) {
        // All three arguments are sent unchanged as vipLevelId, vipLevelSkuId and buyType in the
        // JSON body given to getOrderCouponList.
        Map<String, Object> map = new HashMap<>(16);
        map.put("vipLevelId", vipLevelId);
        map.put("vipLevelSkuId", vipLevelSkuId);
        map.put("buyType", buyType);
        final RequestBody requestBody = RequestBody.create(MediaType
                .parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<DiscountSelectResponse>()
                .request(AppHttpUtil.appApi().getOrderCouponList(requestBody), "DiscountCouponModel-getOrderCouponList", context, false, new Result<DiscountSelectResponse>(presenter) {
                    @Override
                    public void get(DiscountSelectResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }

}
