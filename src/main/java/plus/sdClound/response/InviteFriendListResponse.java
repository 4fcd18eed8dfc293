/*
 * Holds one page of the invite list: the reply's data wraps the friends on this page and a flag
 * saying whether more follow. The fields are filled from the reply's JSON keys by name.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/invite/info: one page of the friends the user invited.
 */
public class InviteFriendListResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * True when the server holds another page after this one.
         */
        private boolean hasNextPage;
        /**
         * Stays null when the reply has no list key, so a reader must check before iterating.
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
         * One invited friend: name, avatar (an IPFS hash, shown from baseUrlIpfs), when they
         * registered, and inviteStatus (0 = the invitation does not count).
         */
        public static class ListBean {
            private String name;
            private String headPic;
            /**
             * Kept as the server's text; nothing here parses it.
             */
            private String createTime;
            /**
             * A reply without this key leaves the int at its default 0, which reads as an
             * invitation that does not count.
             */
            private int inviteStatus;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadPic() {
                return headPic;
            }

            public void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getInviteStatus() {
                return inviteStatus;
            }

            public void setInviteStatus(int inviteStatus) {
                this.inviteStatus = inviteStatus;
            }
        }
    }
}
