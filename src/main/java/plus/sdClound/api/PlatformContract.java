/*
 * Declares platform calls: the update info, payment and token map posts take an ArrayMap of
 * strings and report through Callback, while announcements, member rights and transfer info report
 * through a BasePresenter typed to their response.
 */
package plus.sdClound.api;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.rxjava.response.AnnouncementResponse;

/**
 * @Description: 平台相关的API契约
 */
public interface PlatformContract extends ResponseCallbacks {

    void postUpdateInfo(BaseActivity context, String url, ArrayMap<String, String> params, Callback callback);

    /**
     * Has the same parameters as postUpdateInfo: a url, an ArrayMap of string params and a
     * Callback.
     */
    void postPayment(BaseActivity context, String url, ArrayMap<String, String> params, Callback callback);

    /**
     * 公告信息
     *
     * @param context
     * @param page
     * @param pageSize
     * @param presenter
     */
    void getAnnouncements(BaseActivity context, int page, int pageSize, BasePresenter<AnnouncementResponse> presenter);

    /**
     * 获取会员权益信息
     *
     * @param context
     * @param presenter
     */
    void getMemberRights2(BaseActivity context, BasePresenter<MemberRightsResponse> presenter);


    void postWithTokenMapList(BaseActivity context, String url, ArrayMap<String, String> params,
                              final Callback onResponse);

    /**
     * Uses the same TransferResponse type as getTransferStatus in FileUploadContract.
     */
    void getTransferInfo(BaseActivity context, BasePresenter<TransferResponse> presenter);

}
