/*
 * Passes a VersionData or a message string to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.VersionData;

public interface VersionCallback {
    void onVersionLoaded(VersionData response);
    void onVersionMessage(String message);
}
