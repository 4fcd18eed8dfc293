/*
 * Carries the device response's DataEntity, an int device count, a no-argument refresh signal and
 * error text.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.DeviceManageResponse;

public interface DeviceManageCallback {
    void onDeviceDataLoaded(DeviceManageResponse.DataEntity data);
    void onDeviceListRefreshed();
    void onDeviceCount(int count);
    void onError(String message);
}
