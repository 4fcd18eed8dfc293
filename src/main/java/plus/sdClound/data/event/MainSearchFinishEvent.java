/*
 * Has no fields or methods, so only its type carries meaning.
 */
package plus.sdClound.data.event;

public class MainSearchFinishEvent {
}
