/*
 * Single callback passing a SpaceManageResponse to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.SpaceManageResponse;

public interface SpaceManageCallback {
    void onSpaceManageLoaded(SpaceManageResponse response);
}
