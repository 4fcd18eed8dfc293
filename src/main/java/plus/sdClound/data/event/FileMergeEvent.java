/*
 * Holds only an id string, set at construction and not readable afterwards.
 */
package plus.sdClound.data.event;

public class FileMergeEvent {
    private String id;

    public FileMergeEvent(String id) {
        this.id = id;
    }
}
