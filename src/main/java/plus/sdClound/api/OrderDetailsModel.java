/*
 * Reads, cancels and pays for a VIP order identified by its id. Each method puts the id under the
 * key vipOrderlId, serializes the map with fastjson into a UTF-8 JSON body and sends it through
 * Request with its own tag. The Result bound to the presenter forwards the typed reply to
 * onSuccess. Payment adds two fixed fields and returns an AliPayResponse.
 */
package plus.sdClound.api;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.OrderDetailsResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class OrderDetailsModel {


    public void getOrderDetail2(final BaseActivity context, String orderId, final BasePresenter<OrderDetailsResponse> presenter) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        // The key is spelled vipOrderlId in all three methods. Order id A1 yields a body holding
        // only vipOrderlId A1.
        paramsMap.put("vipOrderlId", orderId);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(paramsMap));
        new Request<OrderDetailsResponse>().request(AppHttpUtil.appApi().getOrderDetail(body), "OrderDetailsModel-getOrderDetail", context, false, new Result<OrderDetailsResponse>(presenter) {
            @Override
            public void get(OrderDetailsResponse response) {
                presenter.onSuccess(response);
            }
        });
    }

    public void cancelOrder2(final BaseActivity context, String orderId, final BasePresenter<BaseResponse> presenter) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        // A null orderId is dropped by fastjson's default serialization, so the cancel request
        // would go out as an empty object.
        paramsMap.put("vipOrderlId", orderId);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(paramsMap));
        new Request<BaseResponse>().request(AppHttpUtil.appApi().cancelOrder(body), "OrderDetailsModel-cancelOrder", context, false, new Result<BaseResponse>(presenter) {
            @Override
            public void get(BaseResponse response) {
                presenter.onSuccess(response);
            }
        });
    }

    public void payOrder2(final BaseActivity context, String orderId, final BasePresenter<AliPayResponse> presenter) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        paramsMap.put("vipOrderlId", orderId);
        // type 1 and platform 0 are constants, not caller choices. Order A1 gives vipOrderlId A1,
        // type 1 and platform 0 in the body.
        paramsMap.put("type", 1);
        paramsMap.put("platform", 0);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(paramsMap));
        new Request<AliPayResponse>().request(AppHttpUtil.appApi().payOrder(body), "OrderDetailsModel-payOrder", context, false, new Result<AliPayResponse>(presenter) {
            @Override
            public void get(AliPayResponse response) {
                presenter.onSuccess(response);
            }
        });
    }


}
