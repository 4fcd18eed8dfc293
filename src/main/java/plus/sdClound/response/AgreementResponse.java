/*
 * Holds one agreement reply on top of BaseResponse, with plain accessors and no logic.
 */
package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/help/agreement: the title and the text (HTML) of one agreement.
 */
public class AgreementResponse extends BaseResponse {
    /**
     * Stays null unless it is set, so callers check it before reading the title or the detail.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String detail;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
