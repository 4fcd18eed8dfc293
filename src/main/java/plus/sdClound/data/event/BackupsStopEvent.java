package plus.sdClound.data.event;

/**
 * Album backup state change: 1 started, 2 stopped, 3 closed (the album list was cleared).
 */
public class BackupsStopEvent {
    private int state;

    public BackupsStopEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
