package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/invite/inviteTask: how many friends the user invited and the days of membership
 * earned by it.
 */
public class InviteFriendNumResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int inviteNum;
        private int inviterReward;

        public int getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }

        public int getInviterReward() {
            return inviterReward;
        }

        public void setInviterReward(int inviterReward) {
            this.inviterReward = inviterReward;
        }
    }
}
