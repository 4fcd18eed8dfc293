/*
 * Delivers UserInfo, a list of BannerInfo, a TransferResponse, member rights, AccountInfo and an
 * AnnouncementResponse. It also has four string callbacks for member, account, notice and
 * user-name messages.
 */
package plus.sdClound.activity.view;

import java.util.List;

import plus.sdClound.data.AccountInfo;
import plus.sdClound.data.BannerInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.rxjava.response.AnnouncementResponse;

public interface UserInfoCallback {
    void onUserInfoLoaded(UserInfo response);
    void onBannersLoaded(List<BannerInfo> response);
    void onTransferResult(TransferResponse response);
    void onMemberMessage(String message);
    void onMemberRightsLoaded(MemberRightsResponse response);
    void onAccountLoaded(AccountInfo response);
    void onAccountMessage(String message);
    /**
     * Takes the rxjava AnnouncementResponse, the same type AnnouncementCallback receives.
     */
    void onAnnouncementsLoaded(AnnouncementResponse response);
    void onNoticeMessage(String message);
    void onUserNameMessage(String message);
}
