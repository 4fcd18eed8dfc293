/*
 * Holds a list of task entries, each a DataBean with an id, reward fields and an XYAxleBean. The
 * reward fields share names and types with NewbieTaskResponse.DataBean. Every accessor stores or
 * returns its field unchanged.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.bean.XYAxleBean;
import plus.sdClound.rxjava.response.BaseResponse;

public class TaskBallResponse extends BaseResponse {
    /**
     * getData returns this list reference itself, which is null until setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * rewardDuration and rewardDurationUnit default to 0 when never set, which reads the same
         * as an explicit 0.
         */
        private int rewardDuration;
        private int rewardDurationUnit;
        private int rewardVipLevel;
        private String rewardVipLevelName;
        /**
         * The only object field besides the name; it stays null until setXyAxleBean is called, so
         * callers must check for null before using it.
         */
        private XYAxleBean xyAxleBean;

        public int getId(){
            return id;
        }

        public int getRewardDuration(){
            return rewardDuration;
        }

        public int getRewardDurationUnit(){
            return rewardDurationUnit;
        }

        public int getRewardVipLevel(){
            return rewardVipLevel;
        }

        public String getRewardVipLevelName()
        {
            return rewardVipLevelName;
        }

        public  XYAxleBean getXyAxleBean(){
            return xyAxleBean;
        }

        public void setId(int id){
            this.id = id;
        }

        public void  setRewardDuration(int rewardDuration){
            this.rewardDuration = rewardDuration;
        }

        public void setRewardDurationUnit(int rewardDurationUnit){
            this.rewardDurationUnit = rewardDurationUnit;
        }

        public void setRewardVipLevel(int rewardVipLevel){
            this.rewardVipLevel = rewardVipLevel;
        }

        public void setRewardVipLevelName(String rewardVipLevelName){
            this.rewardVipLevelName = rewardVipLevelName;
        }

        public void setXyAxleBean(XYAxleBean xyAxleBean){
            this.xyAxleBean = xyAxleBean;
        }

    }
}
