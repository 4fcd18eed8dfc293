package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/cfg/facilityNum: data is the most devices one account may be imported on.
 */
public class MaxDeviceResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
