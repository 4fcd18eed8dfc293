/*
 * Fetches transfer size data through TransferModel.getTransferSize2 and forwards the
 * TransferResponse untouched to TransferCallback. Only success is handled here; other outcomes
 * fall to BasePresenter.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.TransferCallback;
import plus.sdClound.api.TransferModel;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.TransferResponse;

public class TransferPresenter {
    private TransferCallback view;
    private TransferModel model;

    public TransferPresenter(TransferCallback transferCallback) {
        this.view = transferCallback;
        model = new TransferModel();
    }

    /**
     * Needs only the activity; no paging or filter is sent.
     */
    public void loadTransfer(BaseActivity activity){
        model.getTransferSize2(activity, new BasePresenter<TransferResponse>() {
            @Override
            public void onSuccess(TransferResponse bean) {
                view.onTransferLoaded(bean);
            }
        });
    }
}
