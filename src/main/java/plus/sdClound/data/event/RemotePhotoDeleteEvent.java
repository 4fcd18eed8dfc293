package plus.sdClound.data.event;

/**
 * A backed-up photo was deleted; id is its backup id (0 = reload everything).
 */
public class RemotePhotoDeleteEvent {
    private int id;

    public RemotePhotoDeleteEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
