package com.lanmevia.imagepicker.bean;

import com.lanmevia.imagepicker.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One image or video of the device's media store, as the loader reads it. The album screens also
 * keep two marks on it: selected (multi-select) and backed up (its key is known to the server).
 */
public class ImageItem {
    private final long id;
    private final String mimeType;
    /** Display name, e.g. "IMG_0001.jpg". */
    public String name;
    /** Local file path (MediaStore's _data column). */
    public String path;
    /** When it was taken, in milliseconds (the modification time when the store has none). */
    public long time;
    public long size;
    public int width;
    public int height;
    /** Play length in milliseconds; 0 for images. */
    public long duration;
    private boolean selected;
    private boolean backedUp;

    public ImageItem(long id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType == null ? "" : mimeType;
    }

    public long getId() {
        return id;
    }

    /** e.g. "image/jpeg" or "video/mp4"; never null. */
    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return mimeType.startsWith("video");
    }

    /** What a preview loads: the local file path. */
    public String getPreviewSource() {
        return path;
    }

    /** The play length as "mm:ss". */
    public String getDurationText() {
        return DateUtils.formatDuration(duration);
    }

    /** The day the item belongs to, "yyyy-MM-dd"; the album groups and titles by it. */
    public String getDayTitle() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** The month the item belongs to, "yyyy-MM". */
    public String getMonthTitle() {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(time));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBackedUp() {
        return backedUp;
    }

    public void setBackedUp(boolean backedUp) {
        this.backedUp = backedUp;
    }
}
