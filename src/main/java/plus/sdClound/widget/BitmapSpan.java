/*
 * Wraps a Bitmap as an ImageSpan so it draws inline in text, passing the bitmap and optional
 * vertical alignment straight to ImageSpan.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class BitmapSpan extends ImageSpan {

    public BitmapSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    public BitmapSpan(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }
}
