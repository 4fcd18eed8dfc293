/*
 * Wraps a HelpFeedbackModel so a FeedbackCallback view can load feedback lists and details, mark
 * feedback solved, fetch help information and run the name check. Four methods pass a typed
 * BasePresenter and forward only onSuccess, leaving errors to its default handling.
 * loadHelpAndFeed alone uses ResponseCallbacks.Callback and forwards both outcomes after casting.
 * Each call is independent, and no result is kept in the presenter.
 */
package plus.sdClound.presenter2;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FeedbackCallback;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.HelpAndFeedInfo;
import plus.sdClound.file.api.HelpFeedbackModel;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.FeedBackListResponse;
import plus.sdClound.response.FeedbackDetailsResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.response.BaseResponse;

/**
 * 意见反馈
 */

public class FeedbackPresenter {

    private HelpFeedbackModel model;

    private FeedbackCallback view;

    public FeedbackPresenter(FeedbackCallback view) {
        this.view = view;
        model = new HelpFeedbackModel();
    }

    /**
     * 获取反馈列表
     *
     * @param context
     * @param page
     */
    public void loadFeedbackList(BaseActivity context, int page) {
        // page goes to the model unchanged; no range check is made here, so a value of 0 or below
        // reaches the model as is.
        model.getFeedbackList(context, page, new BasePresenter<FeedBackListResponse>() {
            @Override
            public void onSuccess(FeedBackListResponse o) {
                view.onFeedbackListLoaded(o);
            }
        });
    }

    /**
     * 获取反馈详情
     *
     * @param context
     * @param feedbackId
     */
    public void loadFeedbackDetails(BaseActivity context, int feedbackId) {
        // feedbackId is passed through unchanged, and only a successful FeedbackDetailsResponse
        // reaches the view.
        model.getFeedbackDetails2(context, feedbackId, new BasePresenter<FeedbackDetailsResponse>() {
            @Override
            public void onSuccess(FeedbackDetailsResponse o) {
                view.onFeedbackDetailsLoaded(o);
            }
        });
    }

    /**
     * 更新反馈的解决状态
     *
     * @param context
     * @param id      反馈标识
     * @param isSolve 是否已解决
     */
    public void markFeedbackSolved(BaseActivity context, int id, int isSolve) {
        // isSolve is an int flag passed through unchanged; the view gets the bare BaseResponse and
        // must read the outcome from it.
        model.updateFeedbackSolve(context, id, isSolve, new BasePresenter<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                view.onCommonFeedback(o);
            }
        });
    }

    /**
     * 获取帮助与反馈信息
     *
     * @param context
     * @param param
     */
    public void loadHelpAndFeed(BaseActivity context, OKHttpParam param) {
        //加载帮助和反馈的信息列表
        model.getHelpInfo(context, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // Failure payloads are cast to String, so the model must report failures as
                // message text; success must yield a HelpAndFeedInfo.
                view.onFeedbackMessage((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                HelpAndFeedInfo data = (HelpAndFeedInfo) obj;
                view.onHelpInfoLoaded(data);
            }
        });
    }

    /**
     * 意见反馈用户名称校验回调
     *
     * @param context
     */
    public void verifyName(BaseActivity context) {
        // The call made is the model's getFeedbackUnread; its VerifyNameResponse goes to
        // onVerifyNameResult, and errors are not forwarded.
        model.getFeedbackUnread(context, new BasePresenter<VerifyNameResponse>() {

            @Override
            public void onSuccess(VerifyNameResponse o) {
                view.onVerifyNameResult(o);
            }
        });
    }
}
