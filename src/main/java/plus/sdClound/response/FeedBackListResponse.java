/*
 * Holds one page of the user's feedback entries. It carries a total, a next-page flag and the
 * entries, with plain accessors only. Paging and read-state handling happen in the callers.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/feedback/feedbackInfo: one page of the user's feedback.
 */
public class FeedBackListResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int total;
        /**
         * Defaults to false, so a missing flag ends paging.
         */
        private boolean hasNextPage;
        /**
         * Null unless it is set; callers check it before iterating.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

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
         * One feedback: its id, the bracketed label (description) and the text (opinion); isRead is
         * 0 while a reply is unread (the list sets it to 1 when opened).
         */
        public static class ListBean {
            private int id;
            private String description;
            private String opinion;
            /**
             * An int field defaults to 0, so an entry whose isRead is missing reads as unread.
             */
            private int isRead;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getOpinion() {
                return opinion;
            }

            public void setOpinion(String opinion) {
                this.opinion = opinion;
            }

            public int getIsRead() {
                return isRead;
            }

            /**
             * Changes this object only; nothing here sends the change to the server.
             */
            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }
        }
    }
}
