package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/search/infoList: data is the saved search keywords.
 */
public class StringListResponse extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
