/*
 * Carries the reward notices as a flat list of beans. Each bean is one line of the scrolling
 * notice, built from its user name, friend count, duration, unit and level name.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/invite/inform: recent invitation rewards of all users, scrolled as a notice.
 */
public class InviteFriendNoticeResponse extends BaseResponse {
    /**
     * Stays null when the reply has no data key, so a caller must check it before scrolling
     * through the entries.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * userName invited triggerCondition friends and got a card of rewardDuration rewardDurationUnit
     * (see TimeUnits) of the level rewardVipLevelName.
     */
    public static class DataBean {
        private String userName;
        /**
         * The number of invited friends that earned this reward.
         */
        private int triggerCondition;
        private int rewardDuration;
        /**
         * A numeric unit code read through TimeUnits and paired with rewardDuration. For example,
         * a duration of 3 with the month code reads as a three-month card.
         */
        private int rewardDurationUnit;
        /**
         * Shown as sent; no lookup against member levels happens here.
         */
        private String rewardVipLevelName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getTriggerCondition() {
            return triggerCondition;
        }

        public void setTriggerCondition(int triggerCondition) {
            this.triggerCondition = triggerCondition;
        }

        public int getRewardDuration() {
            return rewardDuration;
        }

        public void setRewardDuration(int rewardDuration) {
            this.rewardDuration = rewardDuration;
        }

        public int getRewardDurationUnit() {
            return rewardDurationUnit;
        }

        public void setRewardDurationUnit(int rewardDurationUnit) {
            this.rewardDurationUnit = rewardDurationUnit;
        }

        public String getRewardVipLevelName() {
            return rewardVipLevelName;
        }

        public void setRewardVipLevelName(String rewardVipLevelName) {
            this.rewardVipLevelName = rewardVipLevelName;
        }
    }
}
