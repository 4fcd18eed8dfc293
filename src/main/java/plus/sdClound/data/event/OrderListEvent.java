/*
 * Contains no fields or methods, so every instance is interchangeable.
 */
package plus.sdClound.data.event;

public class OrderListEvent {
}
