/*
 * Single callback that passes an AgreementResponse to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.AgreementResponse;

public interface AgreementCallback {
    void onAgreementLoaded(AgreementResponse response);
}
