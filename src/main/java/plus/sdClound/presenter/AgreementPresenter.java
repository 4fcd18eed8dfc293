/*
 * Fetches the service agreement for a screen: loadAgreement asks AgreementModel for it and, on
 * success, hands the AgreementResponse straight to the AgreementCallback given at construction.
 * Every other outcome is left to BasePresenter's own handling.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.AgreementCallback;
import plus.sdClound.api.AgreementModel;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.AgreementResponse;

/**
 * 服务协议表
 */
public class AgreementPresenter {
    private AgreementCallback view;
    private AgreementModel model;

    public AgreementPresenter(AgreementCallback agreementCallback) {
        this.view = agreementCallback;
        model = new AgreementModel();
    }

    /**
     * isPrivate is passed through unchanged to getAgreement2.
     */
    public void loadAgreement(BaseActivity activity, String isPrivate) {
        model.getAgreement2(activity, isPrivate, new BasePresenter<AgreementResponse>() {
            @Override
            public void onSuccess(AgreementResponse response) {
                view.onAgreementLoaded(response);
            }
        });
    }
}
