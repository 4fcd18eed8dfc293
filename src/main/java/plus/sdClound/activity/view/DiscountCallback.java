/*
 * Reports discount results: a no-argument signal for an empty list, a DiscountSelectResponse, a
 * DiscountCouponResponse and an AgreementResponse.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.DiscountSelectResponse;

public interface DiscountCallback {
    void onDiscountListEmpty();
    void onDiscountSelectLoaded(DiscountSelectResponse response);
    void onDiscountAgreementLoaded(AgreementResponse response);
    void onCouponLoaded(DiscountCouponResponse response);
}
