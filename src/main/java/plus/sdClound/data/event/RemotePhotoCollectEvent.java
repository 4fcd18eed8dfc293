/*
 * Carries an int id and an int isCollect; isCollect is an int, not a boolean, and no value is
 * checked, so callers must agree on its meaning.
 */
package plus.sdClound.data.event;

public class RemotePhotoCollectEvent {
    private int id;
    private int isCollect;

    public RemotePhotoCollectEvent(int id, int isCollect) {
        this.id = id;
        this.isCollect = isCollect;
    }

    public int getId() {
        return id;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
