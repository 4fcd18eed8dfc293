/*
 * Carries one int buyType, set by the constructor and readable or replaceable afterwards.
 */
package plus.sdClound.data.event;

public class MemberCenterRefreshEvent{
    private int buyType;

    public MemberCenterRefreshEvent(int buyType) {
        this.buyType = buyType;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }
}
