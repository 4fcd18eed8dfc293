package plus.sdClound.rxjava.response;

import java.util.List;


/**
 * Reply of /api/v1/noticeCenter/info: one page of the notices of the notice centre.
 */
public class AnnouncementResponse extends BaseResponse {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One notice: its id (sent to /api/v1/noticeCenter/getId when it is opened), title, text
         * (detail, HTML) and creation time.
         */
        public static class ListEntity {
            private int id;
            private String title;
            private String detail;
            private String createTime;
            /**
             * The callers use this flag the other way round from its name: true while the notice
             * is unread (the list shows a red dot for it), and the list sets it false once the
             * notice was opened. The JSON key is "isRead", a JSON boolean.
             */
            private boolean isRead;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public boolean isRead() {
                return isRead;
            }

            public void setRead(boolean read) {
                isRead = read;
            }
        }
    }
}
