package plus.sdClound.data;

/**
 * One entry of a bottom menu. name is the entry's code (the menu views' MENU_* constants), which
 * the view holders turn into a label and an icon; tag is a per-entry state, e.g. 1 = already
 * collected for the collect entry, 0 when not given.
 */
public class BottomMenuData {
    private int name;
    private int tag;

    public BottomMenuData(int name) {
        this.name = name;
    }

    public BottomMenuData(int name, int tag) {
        this.name = name;
        this.tag = tag;
    }

    public int getName() {
        return name;
    }

    public int getTag() {
        return tag;
    }
}
