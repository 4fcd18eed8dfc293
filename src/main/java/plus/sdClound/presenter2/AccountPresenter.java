/*
 * Forwards six account-screen requests from the view to a HomeModelImpl and routes each reply back
 * to one UserInfoCallback method. The three ArrayMap requests use ResponseCallbacks.Callback. Its
 * onFailure casts the payload to a String message, and its onSuccess casts the payload to the type
 * that view method expects. The three no-argument requests use a typed BasePresenter and override
 * only the outcomes they forward. The presenter keeps no state beyond the view and model set in
 * the constructor, so the requests can be made in any order.
 */
package plus.sdClound.presenter2;

import android.util.ArrayMap;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.UserInfoCallback;
import plus.sdClound.api.PlatformContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.AccountInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.file.api.HomeModelImpl;
import plus.sdClound.presenter.ArrayMapContract;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.rxjava.response.AnnouncementResponse;

/**
 * 账号相关
 */

public class AccountPresenter implements ArrayMapContract {

    /**
     * Created in the constructor and never replaced; declared by its PlatformContract type, so
     * only that interface's methods are used here.
     */
    private PlatformContract model;

    private UserInfoCallback view;

    /**
     * The view is stored as given and is called on every outcome the callbacks forward, so it must
     * be non-null by the time a reply arrives.
     */
    public AccountPresenter(UserInfoCallback view) {
        this.view = view;
        model = new HomeModelImpl();
    }

    @Override
    public void requestAdd(BaseActivity activity, String url, ArrayMap<String, String> param) {
        model.postPayment(activity, url, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onUserNameMessage((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // A success payload of any other type ends in a ClassCastException here, before
                // the view is told anything.
                AccountInfo data = (AccountInfo) obj;
                view.onAccountLoaded(data);
            }
        });
    }

    @Override
    public void requestModify(BaseActivity activity, String url, ArrayMap<String, String> param) {
        model.postWithTokenMapList(activity, url, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onNoticeMessage((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                UserInfo data = (UserInfo) obj;
                view.onUserInfoLoaded(data);
            }
        });
    }

    @Override
    public void requestDelete(BaseActivity activity, String url, ArrayMap<String, String> param) {
        model.postUpdateInfo(activity, url, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onAccountMessage((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // Raw List cast: the element type is not checked here and is left for
                // onBannersLoaded to handle.
                List data = (List) obj;
                view.onBannersLoaded(data);
            }
        });
    }

    @Override
    public void requestLoad(BaseActivity activity) {
        // Only success is overridden, so errors fall to BasePresenter's default handling and the
        // view hears nothing of them.
        model.getTransferInfo(activity, new BasePresenter<TransferResponse>() {
            @Override
            public void onSuccess(TransferResponse o) {
                view.onTransferResult(o);
            }
        });
    }

    @Override
    public void requestRefresh(BaseActivity activity) {
        // The arguments 1 and 3 are fixed, so every refresh asks for the same slice. onError
        // passes only desc to the view and drops code.
        model.getAnnouncements(activity, 1, 3, new BasePresenter<AnnouncementResponse>() {
            @Override
            public void onError(int code, String desc) {
                view.onMemberMessage(desc);
            }

            @Override
            public void onSuccess(AnnouncementResponse o) {
                view.onAnnouncementsLoaded(o);
            }
        });
    }

    @Override
    public void requestClear(BaseActivity activity) {
        // As in requestLoad, only success is forwarded; any other outcome stays with
        // BasePresenter.
        model.getMemberRights2(activity, new BasePresenter<MemberRightsResponse>() {
            @Override
            public void onSuccess(MemberRightsResponse o) {
                view.onMemberRightsLoaded(o);
            }
        });
    }
}
