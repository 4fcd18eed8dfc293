/*
 * Three independent callbacks, each with one typed response: store info, space details and member
 * record.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.response.StoreInfoResponse;

public interface StoreCallback {
    void onStoreInfoLoaded(StoreInfoResponse response);
    void onSpaceDetailsLoaded(SpaceDetailsResponse response);
    void onMemberRecordLoaded(MemberRecordResponse response);
}
