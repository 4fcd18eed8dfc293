package com.lanmevia.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanmevia.imagepicker.bean.ImageItem;
import com.lanmevia.imagepicker.bean.ImageSet;
import com.lanmevia.imagepicker.bean.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The local media that the album backup jobs rest on: what the loader hands back from the MediaStore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaLoadingTest {

    /** Robolectric has no media provider: this stands in for it, one SQLite table per media table. */
    public static class MediaStoreStandIn extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String t : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER, datetaken INTEGER,"
                        + " date_modified INTEGER, duration INTEGER, bucket_id TEXT)");
            }
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /** A row inserted without a file gets a new file of its own, as the host's MediaStore does. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri), null, values);
            if (!values.containsKey("_data")) {
                ContentValues file = new ContentValues();
                file.put("_data", new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM),
                        table(uri).equals("video") ? "VID_" + id + ".mp4" : "IMG_" + id + ".jpg").getPath());
                db.update(table(uri), file, "_id = ?", new String[]{String.valueOf(id)});
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPathSegments().size() > 3) { // a row's uri (the table's plus an id) stands for that row alone
                selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
                args = DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getLastPathSegment()});
            }
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    private void insert(Uri table, String name, String mime, long taken, long modifiedSeconds, long duration, String bucket) {
        ContentValues v = new ContentValues();
        v.put("_data", "/sdcard/DCIM/Camera/" + name);
        v.put("_display_name", name);
        v.put("mime_type", mime);
        v.put("_size", 1000);
        v.put("width", 4000);
        v.put("height", 3000);
        v.put("datetaken", taken);
        v.put("date_modified", modifiedSeconds);
        v.put("duration", duration);
        v.put("bucket_id", bucket);
        resolver.insert(table, v);
    }

    private List<ImageItem> load(Activity activity, ImageSet set) throws InterruptedException {
        List<ImageItem> got = new ArrayList<>();
        boolean[] onMain = {false};
        ImageSet[] back = {null};
        ImagePicker.loadMediaItems(activity, set, EnumSet.allOf(MimeType.class), (items, loaded) -> {
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            back[0] = loaded;
            got.addAll(items);
        });
        for (int i = 0; i < 500 && back[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("delivered on the main thread", onMain[0]);
        assertSame(set, back[0]);
        return got;
    }

    @Test
    public void imagesAndVideosComeBackNewestFirstWithTheirTypeAndDay() throws Exception {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        insert(images, "IMG_1.jpg", "image/jpeg", at(2024, 5, 12, 10), 0, 0, "cam");
        insert(video, "VID_1.mp4", "video/mp4", at(2024, 5, 13, 9), 0, 65_000, "cam");
        insert(images, "shot.png", "image/png", 0, at(2024, 4, 30, 23) / 1000, 0, "shots");
        insert(images, "IMG_2.heic", "image/heic", at(2024, 5, 14, 8), 0, 0, "cam");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ImageSet all = new ImageSet();
        all.id = "-1";
        List<ImageItem> items = load(activity, all);

        assertEquals("not an asked-for type: the HEIC is left out", 3, items.size());
        ImageItem clip = items.get(0);
        assertEquals("VID_1.mp4", clip.name);
        assertTrue(clip.isVideo());
        assertEquals("video/mp4", clip.getMimeType());
        assertEquals("2024-05-13", clip.getDayTitle());
        assertEquals("01:05", clip.getDurationText());
        assertEquals("/sdcard/DCIM/Camera/VID_1.mp4", clip.getPreviewSource());
        ImageItem photo = items.get(1);
        assertFalse(photo.isVideo());
        assertEquals("image/jpeg", photo.getMimeType());
        assertEquals("2024-05-12", photo.getDayTitle());
        assertEquals("2024-05", photo.getMonthTitle());
        assertEquals(4000, photo.width);
        assertEquals(0, photo.duration);
        assertFalse(photo.isBackedUp() || photo.isSelected());
        ImageItem shot = items.get(2);
        assertEquals("no date taken: the modification time", "2024-04-30", shot.getDayTitle());
        assertEquals("2024-04", shot.getMonthTitle());

        ImageSet shots = new ImageSet();
        shots.id = "shots";
        List<ImageItem> one = load(activity, shots);
        assertEquals(1, one.size());
        assertEquals("shot.png", one.get(0).name);
    }
}
