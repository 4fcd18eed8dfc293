/*
 * Holds nine values that are copied in as given and never change, since the class has no setters.
 * writeToParcel and the Parcel constructor carry those nine values in one fixed order. CREATOR
 * calls that constructor to rebuild a fresh bean on the receiving side.
 */
package plus.sdClound.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What FileDetailsDialog shows about one cloud file or folder, passed to it as a Parcelable
 * argument. A folder has an empty fileType. pathId is the entry's id (FileData.getId()), which is
 * the pathId that /api/v1/file/folderDetails expects for a folder.
 */
public class FileDetailsBean implements Parcelable {
    private String name;
    private int pathId;
    private String cid;
    private String thumb;
    private String fileType;
    private String createTime;
    private long size;
    private int isPrivate;
    private int rsaEncrypt;

    public FileDetailsBean(String name, int pathId, String cid, String thumb, String fileType,
                           String createTime, long size, int isPrivate, int rsaEncrypt) {
        this.name = name;
        this.pathId = pathId;
        this.cid = cid;
        this.thumb = thumb;
        this.fileType = fileType;
        this.createTime = createTime;
        this.size = size;
        this.isPrivate = isPrivate;
        this.rsaEncrypt = rsaEncrypt;
    }

    /**
     * Must read exactly the types and order that writeToParcel writes: a string, an int, four
     * strings, a long, then two ints. Any mismatch shifts every later value.
     */
    protected FileDetailsBean(Parcel in) {
        name = in.readString();
        pathId = in.readInt();
        cid = in.readString();
        thumb = in.readString();
        fileType = in.readString();
        createTime = in.readString();
        size = in.readLong();
        isPrivate = in.readInt();
        rsaEncrypt = in.readInt();
    }

    public static final Creator<FileDetailsBean> CREATOR = new Creator<FileDetailsBean>() {
        @Override
        public FileDetailsBean createFromParcel(Parcel in) {
            return new FileDetailsBean(in);
        }

        @Override
        public FileDetailsBean[] newArray(int size) {
            return new FileDetailsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null here; writeString and readString carry null through, so an absent
        // thumb or fileType comes back as null, not as an empty string.
        dest.writeString(name);
        dest.writeInt(pathId);
        dest.writeString(cid);
        dest.writeString(thumb);
        dest.writeString(fileType);
        dest.writeString(createTime);
        dest.writeLong(size);
        dest.writeInt(isPrivate);
        dest.writeInt(rsaEncrypt);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getName() {
        return name;
    }

    public int getPathId() {
        return pathId;
    }

    public String getCid() {
        return cid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getFileType() {
        return fileType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getSize() {
        return size;
    }

    public int getIsPrivate() {
        return isPrivate;
    }
}
