package plus.sdClound.data.event;

/**
 * Posted when album backup is switched on or off; state is the new setting.
 */
public class AlbumBackupChangeEvent {
    private boolean state;

    public AlbumBackupChangeEvent(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
