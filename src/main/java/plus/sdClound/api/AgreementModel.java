/*
 * Fetches agreement data of a given type. The type goes into a parameter map handed to
 * getAgreement, and the reply reaches the presenter through onSuccess.
 */
package plus.sdClound.api;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class AgreementModel {

    public void getAgreement2(final BaseActivity context, String type, final BasePresenter<AgreementResponse> presenter) {
        // The map itself is passed to getAgreement rather than a JSON body, so how it is encoded
        // depends on that call's declaration.
        Map<String, Object> params = new HashMap<String, Object>(16);
        params.put("type", type);
        new Request<AgreementResponse>().request(AppHttpUtil.appApi().getAgreement(params)
            , "BrowseModel-getAgreement", context, false, new Result<AgreementResponse>(presenter) {
                @Override
                public void get(AgreementResponse responseious) {
                    presenter.onSuccess(responseious);
                }
            });
    }
}
