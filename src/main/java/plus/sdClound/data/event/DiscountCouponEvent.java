/*
 * Carries a coupon's money amount, id and name, all kept as strings and each replaceable through
 * its setter.
 */
package plus.sdClound.data.event;

public class DiscountCouponEvent {
    private String money;
    private String couponId;
    private String couponName;

    /**
     * Arguments go in the order money, couponId, couponName; since all three are String, swapping
     * two of them still compiles.
     */
    public DiscountCouponEvent(String money, String couponId, String couponName) {
        this.money = money;
        this.couponId = couponId;
        this.couponName = couponName;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getMoney() {
        return money;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
