/*
 * Holds the list of newbie tasks. Each DataBean has display text, an icon string, an achievement
 * flag, progress and trigger values, and reward fields. Fields are stored and returned unchanged
 * through plain getters and setters. The reward fields use the same names and types as
 * TaskBallResponse.DataBean, so a reward can be copied across field by field.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

public class NewbieTaskResponse extends BaseResponse {
    /**
     * getData returns this reference directly; it is null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String description;
        private String icon;
        private int id;
        /**
         * isAchieve is an int, not a boolean, so callers compare it against a code; it reads 0
         * when never set.
         */
        private int isAchieve;
        private String name;
        /**
         * progress, triggerCondition and triggerId are longs, so large values do not overflow.
         * Because progress and triggerCondition share a type, they can be compared directly.
         */
        private long progress;

        private int rewardDuration;
        private int rewardDurationUnit;
        /**
         * rewardVipLevel and rewardVipLevelName are set independently, and nothing keeps the name
         * in step with the level id.
         */
        private int rewardVipLevel;
        private String rewardVipLevelName;
        private long triggerCondition;
        private long triggerId;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getIsAchieve() {
            return isAchieve;
        }

        public String getName() {
            return name;
        }

        public long getProgress() {
            return progress;
        }

        public int getRewardDuration() {
            return rewardDuration;
        }

        public int getRewardDurationUnit() {
            return rewardDurationUnit;
        }

        public int getRewardVipLevel() {
            return rewardVipLevel;
        }

        public String getRewardVipLevelName() {
            return rewardVipLevelName;
        }

        public long getTriggerCondition() {
            return triggerCondition;
        }

        public long getTriggerId() {
            return triggerId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsAchieve(int isAchieve) {
            this.isAchieve = isAchieve;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProgress(long progress) {
            this.progress = progress;
        }

        public void setRewardDuration(int rewardDuration) {
            this.rewardDuration = rewardDuration;
        }

        public void setRewardDurationUnit(int rewardDurationUnit) {
            this.rewardDurationUnit = rewardDurationUnit;
        }

        public void setRewardVipLevel(int rewardVipLevel) {
            this.rewardVipLevel = rewardVipLevel;
        }

        public void setRewardVipLevelName(String rewardVipLevelName) {
            this.rewardVipLevelName = rewardVipLevelName;
        }

        public void setTriggerCondition(long triggerCondition) {
            this.triggerCondition = triggerCondition;
        }

        public void setTriggerId(long triggerId) {
            this.triggerId = triggerId;
        }
    }
}
