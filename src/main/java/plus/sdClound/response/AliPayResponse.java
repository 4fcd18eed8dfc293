package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/vipOrder/create, /api/v1/goods/storeCreate and /api/v1/vipOrder/orderPay: data is
 * the Alipay order string handed to the Alipay SDK's payV2.
 */
public class AliPayResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
