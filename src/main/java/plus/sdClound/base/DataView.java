/*
 * Gives presenters a view that exposes its Android Context and accepts data.
 */
package plus.sdClound.base;

import android.content.Context;

public interface DataView<T> extends Marker {
    Context getContext();

    void setData(T data);
}
