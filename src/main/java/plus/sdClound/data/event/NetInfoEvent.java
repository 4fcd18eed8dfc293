package plus.sdClound.data.event;

/**
 * Posted when a transfer cannot start because there is no network.
 */
public class NetInfoEvent {
    public NetInfoEvent() {
    }
}
