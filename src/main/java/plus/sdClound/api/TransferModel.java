/*
 * Issues one parameterless getTransferSize call through Request and hands the TransferResponse to
 * the presenter's onSuccess via an anonymous Result.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

/**
 * 搬移接口
 */
public class TransferModel {
  //=============================================搬移中容量接口=======================

  /**
   * 获取搬移中容量接口
   */
  public void getTransferSize2(final BaseActivity context, final BasePresenter<TransferResponse> presenter) {
    // The Result is also built with the presenter, and the trailing false is passed as in the
    // other model calls.
    new Request<TransferResponse>().request(AppHttpUtil.appApi().getTransferSize(), "PictureBackupsDialogModel-getTransferSize", context, false, new Result<TransferResponse>(presenter) {
      @Override
      public void get(TransferResponse response) {
        presenter.onSuccess(response);
      }
    });
  }
}
