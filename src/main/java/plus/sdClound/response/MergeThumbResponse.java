package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of oss/mergeThumb: the IPFS CIDs of the file the OSS server assembled from the uploaded
 * chunks and of its thumbnail. Either may be empty (no thumbnail; failed merge).
 */
public class MergeThumbResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String masterCID;
        private String thumbCID;

        public String getMasterCID() {
            return masterCID;
        }

        public void setMasterCID(String masterCID) {
            this.masterCID = masterCID;
        }

        public String getThumbCID() {
            return thumbCID;
        }

        public void setThumbCID(String thumbCID) {
            this.thumbCID = thumbCID;
        }
    }
}
