package plus.sdClound.data.event;

/**
 * Posted by AutoBackupDialog when automatic backup is switched on (true) or off (false).
 */
public class AutoBackupsEvent {
    private boolean aBoolean;

    public AutoBackupsEvent(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }
}
