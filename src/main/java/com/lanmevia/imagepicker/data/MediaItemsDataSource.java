/*
 * Turns a set of requested media formats into MediaStore queries and returns one merged,
 * newest-first list of ImageItem. The constructor fixes the resolver, folder and formats. query()
 * splits the formats' MIME names into an image list and a video list. read() then queries each
 * table once, with those names as an IN filter plus a bucket filter when a folder is chosen, and
 * the two results are sorted together by time. load() runs query() on one shared daemon thread and
 * posts the list back to the main looper, so loads from every instance run one after another.
 */
package com.lanmevia.imagepicker.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanmevia.imagepicker.bean.ImageItem;
import com.lanmevia.imagepicker.bean.ImageSet;
import com.lanmevia.imagepicker.bean.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the images and videos of the device's MediaStore (one query per table, filtered by MIME
 * type and, unless the set is ALL_ID, by bucket), newest first.
 */
public class MediaItemsDataSource {

    /** Called on the main thread with every item found (an empty list when none or no permission). */
    public interface OnImagesLoadedListener {
        /**
         * set is the instance this source holds: the caller's ImageSet, or a fresh all-folders one
         * when null was passed in.
         */
        void onImagesLoaded(ArrayList<ImageItem> items, ImageSet set);
    }

    /**
     * A single thread shared by all instances, so queued loads run strictly in order. The daemon
     * flag keeps it from holding the process alive.
     */
    private static final ExecutorService READER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "media-items");
        t.setDaemon(true);
        return t;
    });
    /**
     * read() fetches by index, so the order here is fixed: 0 id, 1 path, 2 name, 3 MIME type, 4
     * size, 5 width, 6 height, 7 date taken (milliseconds), 8 date modified (seconds).
     */
    private static final String[] IMAGE_COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED};
    /**
     * The same first nine columns as IMAGE_COLUMNS, plus duration at index 9. read() recognises
     * this exact array by identity.
     */
    private static final String[] VIDEO_COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION};

    private final ContentResolver resolver;
    private final ImageSet set;
    private final Set<MimeType> types;

    public MediaItemsDataSource(Context context, ImageSet set, Set<MimeType> types) {
        this.resolver = context.getApplicationContext().getContentResolver();
        // With a null set, read() still has a folder id to check, and that id means every folder.
        this.set = set == null ? new ImageSet() : set;
        // May be null; query() then reads no table and returns an empty list.
        this.types = types;
    }

    /** Reads on a background thread and hands the result to the listener on the main thread. */
    public void load(OnImagesLoadedListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        READER.execute(() -> {
            ArrayList<ImageItem> items = query();
            // The list is built on the reader thread and only handed over, so the listener is the
            // sole user from then on.
            main.post(() -> listener.onImagesLoaded(items, set));
        });
    }

    /** Reads on the calling thread. */
    public ArrayList<ImageItem> query() {
        List<String> images = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        // Null or empty types leave both lists empty, so both read() calls return at once.
        if (types != null) {
            for (MimeType type : types) {
                // A format can add several names. A request for {JPEG, BMP} gives images =
                // [image/jpeg, image/bmp, image/x-ms-bmp].
                for (String name : type.getNames()) {
                    (type.isVideo() ? videos : images).add(name);
                }
            }
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        read(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS, images, items);
        read(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, videos, items);
        // Equal times fall back to the larger id first, so the order is the same on every load.
        // For example, (time 5000, id 3), (5000, 7) and (9000, 1) sort as ids 1, 7, 3.
        Collections.sort(items, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.getId(), a.getId()));
        return items;
    }

    private void read(Uri uri, String[] columns, List<String> mimes, List<ImageItem> out) {
        // No formats for this table means no query at all, rather than an IN () clause.
        if (mimes.isEmpty()) {
            return;
        }
        List<String> args = new ArrayList<>(mimes);
        // One placeholder per name: three names give "mime_type IN (?,?,?)". The values go in
        // through args, not into the SQL text.
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (?");
        for (int i = 1; i < mimes.size(); i++) {
            where.append(",?");
        }
        where.append(')');
        // The bucket filter is added only for a real folder id. An empty id or ALL_ID reads every
        // folder.
        if (!TextUtils.isEmpty(set.id) && !ImageSet.ALL_ID.equals(set.id)) {
            where.append(" AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?");
            args.add(set.id);
        }
        // Identity check on the array: only VIDEO_COLUMNS has a duration column at index 9.
        boolean video = columns == VIDEO_COLUMNS;
        try (Cursor c = resolver.query(uri, columns, where.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            // The resolver can return a null cursor, and the loop then adds nothing.
            // try-with-resources closes a non-null cursor even if a read throws.
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                // Rows without a file path are skipped, because an item's preview loads from its
                // path.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ImageItem item = new ImageItem(c.getLong(0), c.getString(3));
                item.path = path;
                // With no display name, the last segment of the path is used, e.g. "/x/IMG_1.jpg"
                // gives "IMG_1.jpg".
                item.name = TextUtils.isEmpty(c.getString(2)) ? new File(path).getName() : c.getString(2);
                item.size = c.getLong(4);
                item.width = c.getInt(5);
                item.height = c.getInt(6);
                long taken = c.getLong(7);
                // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, hence the ×1000.
                // Taken 0 with modified 1000 gives time 1000000.
                item.time = taken > 0 ? taken : c.getLong(8) * 1000L;
                // Images get 0, since their column array has no index 9.
                item.duration = video ? c.getLong(9) : 0;
                out.add(item);
            }
        } catch (SecurityException noPermission) {
            // without the media permission this table adds nothing
        }
    }
}
