/*
 * A response carrying four boolean settings flags in a static nested `DataBean`. Each flag reads
 * false when the reply omits it.
 */
package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

public class FunctionSettingResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain boolean fields with no combined logic; callers read each flag on its own.
     */
    public static class DataBean {

        private boolean memberIsNew;
        private boolean taskIsNew;
        private boolean taskFinish;
        private boolean useCoupon;

        /**
         * The getter is named `isMemberIsNew` after the field `memberIsNew`, and `isTaskIsNew`
         * follows the same pattern.
         */
        public boolean isMemberIsNew() {
            return memberIsNew;
        }

        public void setMemberIsNew(boolean memberIsNew) {
            this.memberIsNew = memberIsNew;
        }

        public boolean isTaskIsNew() {
            return taskIsNew;
        }

        public void setTaskIsNew(boolean taskIsNew) {
            this.taskIsNew = taskIsNew;
        }

        public boolean isTaskFinish() {
            return taskFinish;
        }

        public void setTaskFinish(boolean taskFinish) {
            this.taskFinish = taskFinish;
        }

        public boolean isUseCoupon() {
            return useCoupon;
        }

        public void setUseCoupon(boolean useCoupon) {
            this.useCoupon = useCoupon;
        }
    }
}
