/*
 * Mutable entry for a help or feedback item: an id, a title and detail text, plus two booleans,
 * isDown and isOpen, that stay false until set.
 */
package plus.sdClound.data;

public class HelpAndFeedData {
    private String detail, title;
    /**
     * A boxed Integer, so id is null until setId is called, and unboxing it to int before then
     * throws.
     */
    private Integer id;
    private boolean isDown, isOpen;

    public String getDetail() {
        return detail;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }


    public boolean isDown() {
        return isDown;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }


    public void setDown(boolean down) {
        isDown = down;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
