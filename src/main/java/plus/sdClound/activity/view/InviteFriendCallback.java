/*
 * Three independent callbacks, each passing one response: InviteFriendNumResponse,
 * InviteFriendListResponse or InviteFriendNoticeResponse.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.InviteFriendListResponse;
import plus.sdClound.response.InviteFriendNoticeResponse;
import plus.sdClound.response.InviteFriendNumResponse;

public interface InviteFriendCallback {
    void onInviteNumLoaded(InviteFriendNumResponse response);
    void onInviteListLoaded(InviteFriendListResponse response);
    void onInviteNoticeLoaded(InviteFriendNoticeResponse response);
}
