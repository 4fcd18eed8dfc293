package plus.sdClound.data.event;

/**
 * Progress of the app update download, in percent. MainActivity reads the public field directly.
 */
public class DownloadAPKEvent {
    public int progress;

    public DownloadAPKEvent(int progress) {
        this.progress = progress;
    }
}
