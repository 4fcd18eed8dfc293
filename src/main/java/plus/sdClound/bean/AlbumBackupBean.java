package plus.sdClound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanmevia.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * A row of the local album lists: a TITLE (a day or month with its item count) or a SCRIPT (one
 * item, or a group's items). time is the first item's time, for sorting (AlbumCollection).
 */
public class AlbumBackupBean implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int SCRIPT = 2;

    private final int viewType;
    private final String title;
    private final long time;
    private final ArrayList<ImageItem> imageItems;
    private final ImageItem imageItem;
    private int imageNum;

    /** A row of a group's items; imageNum is their count. */
    public AlbumBackupBean(int viewType, String title, long time, ArrayList<ImageItem> imageItems) {
        this(viewType, title, time, imageItems, null, imageItems.size());
    }

    /** A title row of imageNum items. */
    public AlbumBackupBean(int viewType, String title, long time, int imageNum) {
        this(viewType, title, time, new ArrayList<>(), null, imageNum);
    }

    /** A row of one item. */
    public AlbumBackupBean(int viewType, String title, long time, ImageItem imageItem) {
        this(viewType, title, time, new ArrayList<>(), imageItem, 1);
        imageItems.add(imageItem);
    }

    private AlbumBackupBean(int viewType, String title, long time, ArrayList<ImageItem> imageItems,
                            ImageItem imageItem, int imageNum) {
        this.viewType = viewType;
        this.title = title;
        this.time = time;
        this.imageItems = imageItems;
        this.imageItem = imageItem;
        this.imageNum = imageNum;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    /** Never null; a title row's list is empty. */
    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /** The one item of a single-item row, else null. */
    public ImageItem getImageItem() {
        return imageItem;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }
}
