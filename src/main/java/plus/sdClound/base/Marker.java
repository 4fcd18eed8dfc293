/*
 * An empty interface that DataView extends, so every data view is a Marker.
 */
package plus.sdClound.base;

public interface Marker {
}
