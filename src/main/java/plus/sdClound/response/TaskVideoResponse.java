package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/cfg/vipTaskVideo: data is the URL of the task video.
 */
public class TaskVideoResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
