/*
 * Gathers results typed as HelpAndFeedInfo, a feedback list response, a feedback details response,
 * a VerifyNameResponse and a generic BaseResponse, plus plain message text.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.HelpAndFeedInfo;
import plus.sdClound.response.FeedBackListResponse;
import plus.sdClound.response.FeedbackDetailsResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.response.BaseResponse;

public interface FeedbackCallback {
    void onCommonFeedback(BaseResponse response);
    void onHelpInfoLoaded(HelpAndFeedInfo data);
    /**
     * Takes the same VerifyNameResponse type that MemberCallback.onVerifyResult receives.
     */
    void onVerifyNameResult(VerifyNameResponse response);
    void onFeedbackDetailsLoaded(FeedbackDetailsResponse response);
    void onFeedbackMessage(String message);
    void onFeedbackListLoaded(FeedBackListResponse response);
}
