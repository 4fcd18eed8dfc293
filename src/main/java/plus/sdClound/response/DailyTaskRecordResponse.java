/*
 * Holds one page of finished-task records. hasNextPage tells whether another page follows, and
 * list holds this page's entries. Plain accessors only, with no paging logic here.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/vip/getInfo: one page of the tasks the user finished.
 */
public class DailyTaskRecordResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A boolean field defaults to false, so a reply that lacks it reads as the last page.
         */
        private boolean hasNextPage;
        /**
         * Null unless it is set; callers check it before iterating.
         */
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One finished task: its name, reward text (description), icon URL and finish time.
         */
        public static class ListBean {
            private String name;
            private String description;
            private String icon;
            /**
             * Kept as the server's text; nothing here parses it into a date.
             */
            private String finishTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }
        }
    }
}
