package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/file/fileMd5 (instant upload): when the server already has a file with this md5,
 * data holds its encrypted cid and thumb, which are posted as they are; null data or an empty cid
 * means the file must really be uploaded.
 */
public class MergeThumbResponseForHu extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String cid;
        private String thumb;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
