/*
 * Single callback that passes a DailyTaskRecordResponse to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.DailyTaskRecordResponse;

public interface DailyTaskRecordCallback {
    void onDailyTaskRecordLoaded(DailyTaskRecordResponse response);
}
