/*
 * Carries a tag string and a collect flag.
 */
package plus.sdClound.data.event;

public class FileRefreshCollectEvent{
    private String tag;
    private boolean collect;

    /**
     * With only a tag, collect stays false, the boolean default, until setCollect or the
     * two-argument constructor gives it a value.
     */
    public FileRefreshCollectEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FileRefreshCollectEvent(String tag, boolean collect) {
        this.tag = tag;
        this.collect = collect;
    }
}
