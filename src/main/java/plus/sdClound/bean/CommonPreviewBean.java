/*
 * Carries the fields a preview page needs and lets them cross into dialog arguments through
 * Android's Parcel. A bean is built either by the thirteen-argument constructor or by CREATOR,
 * which rebuilds one by reading a Parcel in exactly the order writeToParcel wrote it. Apart from
 * the public viewType field, only isCollect can change after construction, through its setter.
 */
package plus.sdClound.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One picture or video of the full-screen previews, built from a cloud file, a backup entry or a
 * local album item. cid and thumb are encrypted CIDs ("" for local items, which show path).
 * Parcelable, because the details dialogs receive it in their arguments.
 */
public class CommonPreviewBean implements MultiItemEntity, Parcelable {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    /**
     * IMAGE or VIDEO; also the item type. RemoteFileDetailsDialog reads it directly.
     */
    public int viewType;
    private String name;
    private String cid;
    private String thumb;
    private String path;
    private int width;
    private int height;
    /**
     * Display text ("mm:ss"), "" for pictures.
     */
    private String duration;
    private long size;
    private String fileTime;
    private String createTime;
    private int id;
    private int isCollect;

    public CommonPreviewBean(int viewType, String name, String cid, String thumb, String path, int width,
                             int height, String duration, long size, String fileTime, String createTime,
                             int id, int isCollect) {
        this.viewType = viewType;
        this.name = name;
        this.cid = cid;
        this.thumb = thumb;
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
        this.fileTime = fileTime;
        this.createTime = createTime;
        this.id = id;
        this.isCollect = isCollect;
    }

    /**
     * Reads the same thirteen values in the same order and types as writeToParcel. A field added
     * to one method but not the other shifts every value after it and corrupts the rebuilt bean.
     */
    protected CommonPreviewBean(Parcel in) {
        viewType = in.readInt();
        name = in.readString();
        cid = in.readString();
        thumb = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readString();
        size = in.readLong();
        fileTime = in.readString();
        createTime = in.readString();
        id = in.readInt();
        isCollect = in.readInt();
    }

    /**
     * Parcel uses CREATOR to rebuild beans, and each bean read back is a new object, so calling
     * setIsCollect on it leaves the sender's copy unchanged.
     */
    public static final Creator<CommonPreviewBean> CREATOR = new Creator<CommonPreviewBean>() {
        @Override
        public CommonPreviewBean createFromParcel(Parcel in) {
            return new CommonPreviewBean(in);
        }

        @Override
        public CommonPreviewBean[] newArray(int size) {
            // Returns an array of nulls; Parcel fills it when it reads a typed array of these
            // beans.
            return new CommonPreviewBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeString(name);
        dest.writeString(cid);
        dest.writeString(thumb);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(duration);
        // size is written as a long to match readLong; writing it as an int would throw off every
        // field that follows.
        dest.writeLong(size);
        dest.writeString(fileTime);
        dest.writeString(createTime);
        dest.writeInt(id);
        dest.writeInt(isCollect);
    }

    @Override
    public int describeContents() {
        // 0 because only primitives and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public String getName() {
        return name;
    }

    public String getCid() {
        return cid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getFileTime() {
        return fileTime;
    }

    public int getId() {
        return id;
    }

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * The only setter, so a preview can change the collected state in place; writeToParcel picks
     * up the new value the next time the bean is parcelled.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
