package plus.sdClound.bean;

/**
 * One tab of a tab row (coupon states, record kinds, space details): its title and whether it is
 * the selected one.
 */
public class DiscountTabBean {
    private String title;
    private boolean select;

    public DiscountTabBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
