package com.lanmevia.imagepicker;

import android.app.Activity;

import com.lanmevia.imagepicker.bean.ImageSet;
import com.lanmevia.imagepicker.bean.MimeType;
import com.lanmevia.imagepicker.data.MediaItemsDataSource;

import java.util.Set;

public class ImagePicker {

    /**
     * Loads the set's images and videos of the given types from the MediaStore off the main thread;
     * the listener gets them on the main thread, unless the activity has gone by then.
     */
    public static void loadMediaItems(Activity activity, ImageSet set, Set<MimeType> types,
                                      MediaItemsDataSource.OnImagesLoadedListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        new MediaItemsDataSource(activity, set, types).load((items, loaded) -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                listener.onImagesLoaded(items, loaded);
            }
        });
    }
}
