package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * A reply whose data is a number sent as text: the chunks the OSS server already holds (oss/check),
 * the hours of a task reward (/api/v1/vip/taskDurationReward), the daily task state
 * (/api/v1/vip/getDailyTaskState). Callers parse it themselves.
 */
public class IntResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
