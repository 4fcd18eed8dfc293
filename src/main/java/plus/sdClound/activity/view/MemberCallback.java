/*
 * Gathers membership and payment results: member rights and info, a capacity list, an AliPay
 * response, an award, a discount choice, name verification, user info, agreements and a message
 * string. onFinish carries nothing.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.UserInfo;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.CapacityListResponse;
import plus.sdClound.response.DiscountSelectOneResponse;
import plus.sdClound.response.MemberInfoResponse;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.ReceiveAwardResponse;
import plus.sdClound.response.VerifyNameResponse;

public interface MemberCallback {
    void onMemberRightsResult(MemberRightsResponse response);
    void onVerifyResult(VerifyNameResponse response);
    void onAgreementResult(AgreementResponse response);
    /**
     * Passes the two strings mVipDiscount and mVipId alongside the DiscountSelectOneResponse.
     */
    void onDiscountSelected(DiscountSelectOneResponse response, String mVipDiscount, String mVipId);
    void onMemberMessageY(String message);
    void onMemberInfoLoaded(MemberInfoResponse response);
    void onCapacityLoaded(CapacityListResponse response);
    void onFinish();
    void onAliPayLoaded(AliPayResponse response);
    void onAwardReceived(ReceiveAwardResponse response);
    /**
     * Takes the same AgreementResponse type as onAgreementResult, so an implementer handles both
     * separately.
     */
    void onAgreementLoadedY(AgreementResponse response);
    void onUserLoadedY(UserInfo response);
}
