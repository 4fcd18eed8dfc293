package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * A reply whose data is a yes/no: whether the account name is registered
 * (/api/v1/auth/verifyNickname), whether an order waits for payment (/api/v1/vipOrder/isWaitPayment),
 * whether feedback replies are unread (/api/v1/feedback/isUnread).
 */
public class VerifyNameResponse extends BaseResponse {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
