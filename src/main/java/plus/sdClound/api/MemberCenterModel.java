/*
 * Builds member-center requests and hands them to Request.request with a tag string and a false
 * flag. These cover agreements, capacity and coupon lists, member rights, order discount, VIP and
 * capacity orders, VIP detail and the pending-payment check. Each Result subclass passes the
 * parsed response unchanged to the presenter's onSuccess. Parameters travel either as a map given
 * directly to getAgreement or as a JSON body that fastjson serializes from a HashMap. getUserInfo
 * takes another path: NetClient.get with UserInfo.class and a Listener that reports to a
 * ResponseCallbacks.Callback instead of a presenter.
 */
package plus.sdClound.api;

import plus.sdClound.net.http.ApiResponse;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.UserInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.CapacityListResponse;
import plus.sdClound.response.DiscountSelectOneResponse;
import plus.sdClound.response.MemberInfoResponse;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.ReceiveAwardResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.NoOpLogger;

/**
 * Has no fields, so one instance can serve any number of calls; no method depends on another
 * having run first.
 */
public class MemberCenterModel {

    /**
     * 查询agreement
     */
    public void getUserAgreement(BaseActivity activity, BasePresenter<AgreementResponse> basePresenter) {

        // The type value is the only difference between this method and getSpaceAgreement; both
        // use the same endpoint and tag.
        Map<String, Object> map = new HashMap<>(16);
        map.put("type", "user_agreement");
        // Both agreement methods share the tag MemberCenterModel-getAgreement, so the tag alone
        // does not tell the two calls apart.
        new Request<>().request(AppHttpUtil.appApi().getAgreement(map), "MemberCenterModel-getAgreement", activity, false,
                new Result<AgreementResponse>(basePresenter) {
                    @Override
                    public void get(AgreementResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    public void getSpaceAgreement(BaseActivity activity, BasePresenter<AgreementResponse> basePresenter) {

        Map<String, Object> map = new HashMap<>(16);
        map.put("type", "user_space");
        new Request<>().request(AppHttpUtil.appApi().getAgreement(map), "MemberCenterModel-getAgreement", activity, false,
                new Result<AgreementResponse>(basePresenter) {
                    @Override
                    public void get(AgreementResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * 获取容量列表
     */
    public void getCapacityList2(BaseActivity activity, BasePresenter<CapacityListResponse> basePresenter) {

        // Needs no parameters; the endpoint call takes none and the reply is read as
        // CapacityListResponse.
        new Request<>().request(AppHttpUtil.appApi().getCapacityList(), "MemberCenterModel-getCapacityList", activity, false,
                new Result<CapacityListResponse>(basePresenter) {
                    @Override
                    public void get(CapacityListResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * 获取弹窗列表
     */
    public void getCouponDialogList2(BaseActivity activity, BasePresenter<ReceiveAwardResponse> basePresenter) {

        // Tags follow the class-method pattern of every call here, so this one is
        // MemberCenterModel-getCouponDialogList.
        new Request<>().request(AppHttpUtil.appApi().getCouponDialogList(), "MemberCenterModel-getCouponDialogList", activity, false,
                new Result<ReceiveAwardResponse>(basePresenter) {
                    @Override
                    public void get(ReceiveAwardResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * 获取会员权益
     */
    public void getMemberRights3(BaseActivity activity, BasePresenter<MemberRightsResponse> basePresenter) {

        new Request<>().request(AppHttpUtil.appApi().getMemberRights(), "MemberCenterModel-getMemberRights", activity, false,
                new Result<MemberRightsResponse>(basePresenter) {
                    @Override
                    public void get(MemberRightsResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * 获取订单优惠券
     */
    public void getDiscountForOrder(BaseActivity activity,int vipLevelId,int vipLevelSkuId,int buyType, BasePresenter<DiscountSelectOneResponse> basePresenter) {

        // The three ids are sent as JSON numbers; vipLevelId 3, vipLevelSkuId 7 and buyType 1 give
        // a body holding those three int fields.
        Map<String, Object> map = new HashMap<>(16);
        map.put("vipLevelId", vipLevelId);
        map.put("vipLevelSkuId", vipLevelSkuId);
        map.put("buyType", buyType);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map));
        new Request<>().request(AppHttpUtil.appApi().getOrderCouponOne(body), "MemberCenterModel-getOrderCouponOne", activity, false,
                new Result<DiscountSelectOneResponse>(basePresenter) {
                    @Override
                    public void get(DiscountSelectOneResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * The only method here that skips Request and presenters. It calls NetClient.get with an empty
     * ArrayMap, UserInfo.class and webMethodType passed through unchanged, and reports through the
     * callback.
     */
    public void getUserInfo(BaseActivity activity, String webMethodType, final ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        NetClient.get(activity, 1, webMethodType, params, UserInfo.class, new NetClient.Listener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ApiResponse result) {
                UserInfo qb;
                // The Gson serialization of the whole response runs on every success, whatever the
                // logger then does with the text.
                NoOpLogger.infoNoOp("mine==", new Gson().toJson(result));
                try {
                    // The cast runs before the check on result.getCode(). A payload that is not a
                    // UserInfo fails even when the value is 200.
                    qb = (UserInfo) result.data;
                    // Only a code of exactly 200 counts as success; any other value passes the
                    // server message to onFailure.
                    if (result.getCode() == 200) {
                        callback.onSuccess(qb);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(result.getMessage());
                }

            }

            @Override
            public void onFailed(Throwable throwable) {
                // Failures before a response arrive report the throwable's message, which
                // Throwable.getMessage may return as null.
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    /**
     * 开通vip
     */
    public void buyVip(BaseActivity activity, int type, int typeId, String couponId, BasePresenter<AliPayResponse> basePresenter) {

        // buyNum, type and platform are fixed at 1, 1 and 0; only the level ids and the optional
        // coupon vary between calls.
        Map<String, Object> map = new HashMap<>(16);
        map.put("buyNum", 1);
        map.put("type", 1);
        map.put("platform", 0);
        // The parameter named typeId fills vipLevelId and the one named type fills vipLevelSkuId,
        // so callers pass the SKU id first.
        map.put("vipLevelId", typeId);
        map.put("vipLevelSkuId", type);
        //若使用优惠券需传这个字段，不使用则不传
        if (!TextUtils.isEmpty(couponId)) {
            map.put("userCouponId", couponId);
        }

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map));

        // The reply is read as AliPayResponse and handed to the presenter as is; capacity
        // purchases use the same response type.
        new Request<>().request(AppHttpUtil.appApi().createVipOrder(body), "MemberCenterModel-createVipOrder", activity, false,
                new Result<AliPayResponse>(basePresenter) {
                    @Override
                    public void get(AliPayResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * 开通容量
     */
    public void buyCapacity(BaseActivity activity, int type, int typeId, String couponId, BasePresenter<AliPayResponse> basePresenter) {

        // Same fixed buyNum, type and platform as buyVip. Here type fills goodsStoreSkuId, typeId
        // fills goodsStoreId, and the order goes to createCapacityOrder.
        Map<String, Object> map = new HashMap<>(16);
        map.put("buyNum", 1);
        map.put("type", 1);
        map.put("platform", 0);
        map.put("goodsStoreSkuId", type);
        map.put("goodsStoreId", typeId);
        //若使用优惠券需传这个字段，不使用则不传
        if (!TextUtils.isEmpty(couponId)) {
            map.put("userCouponId", couponId);
        }

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map));

        new Request<>().request(AppHttpUtil.appApi().createCapacityOrder(body), "MemberCenterModel-createCapacityOrder", activity, false,
                new Result<AliPayResponse>(basePresenter) {
                    @Override
                    public void get(AliPayResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * 获取会员等级详情
     */
    public void getVipInfo2(BaseActivity activity, String typeId, BasePresenter<MemberInfoResponse> basePresenter) {

        // typeId stays a String, so fastjson writes vipLevelId as a JSON string such as "5",
        // unlike the int ids that buyVip and getDiscountForOrder send.
        HashMap<String,Object> map=new HashMap();
        map.put("vipLevelId",typeId);

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map));
        new Request<>().request(AppHttpUtil.appApi().getVipInfo(body), "MemberCenterModel-getVipInfo", activity, false,
                new Result<MemberInfoResponse>(basePresenter) {
                    @Override
                    public void get(MemberInfoResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

    /**
     * 是否有未完成订单
     */
    public void checkWaitPayment(BaseActivity activity, BasePresenter<VerifyNameResponse> basePresenter) {

        // Needs no parameters; the reply is read as VerifyNameResponse and forwarded unchanged to
        // the presenter.
        new Request<>().request(AppHttpUtil.appApi().isWaitPayment(), "MemberCenterModel-isWaitPayment", activity, false,
                new Result<VerifyNameResponse>(basePresenter) {
                    @Override
                    public void get(VerifyNameResponse t) {
                        basePresenter.onSuccess(t);
                    }
                });

    }

}
