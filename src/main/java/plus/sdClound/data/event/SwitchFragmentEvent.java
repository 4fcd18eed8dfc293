package plus.sdClound.data.event;

/**
 * An empty event; the class itself is the whole message.
 */
public class SwitchFragmentEvent{
}
