package plus.sdClound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the feedback form's picture grid: an uploaded picture or video (IMGFILE, path is the
 * URL that /api/v1/cdn/uploadImg returned) or the trailing "add" cell (ADD, empty path).
 */
public class FeedBean implements MultiItemEntity {
    public static final int IMGFILE = 1;
    public static final int ADD = 2;

    private int itemType;
    private String path;
    /**
     * The third constructor argument; every caller passes "" and nothing reads it.
     */
    private String tag;

    public FeedBean(int itemType, String path, String tag) {
        this.itemType = itemType;
        this.path = path;
        this.tag = tag;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
