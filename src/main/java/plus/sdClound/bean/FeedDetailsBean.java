package plus.sdClound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One page of the feedback attachment viewer: a picture (IMAGE) or a video (VIDEO) at a network
 * path.
 */
public class FeedDetailsBean implements MultiItemEntity {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    private int itemType;
    private String path;

    public FeedDetailsBean(int itemType, String path) {
        this.itemType = itemType;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
