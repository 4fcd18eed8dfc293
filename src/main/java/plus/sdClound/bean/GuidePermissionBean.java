package plus.sdClound.bean;

import java.util.ArrayList;

/**
 * One phone brand of the background-permission guide: the brand name shown on its tab, whether the
 * tab is selected, and the drawable ids of its guide pictures, in order.
 */
public class GuidePermissionBean {
    private String name;
    private boolean select;
    private ArrayList<Integer> drawIds;

    public GuidePermissionBean(String name, boolean select, ArrayList<Integer> drawIds) {
        this.name = name;
        this.select = select;
        this.drawIds = drawIds;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ArrayList<Integer> getDrawIds() {
        return drawIds;
    }
}
