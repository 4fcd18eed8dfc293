package plus.sdClound.bean;

/**
 * One tab of the member centre (a member level or the capacity packages): its title and whether it
 * is the selected one.
 */
public class MemberTitleBean {
    private String title;
    private boolean select;

    public MemberTitleBean(String title, boolean select) {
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
