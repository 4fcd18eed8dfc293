/*
 * Wraps either a title or a backup item with a view type for a multi-item list adapter. TITLE is 1
 * and SCRIPT is 2, and getItemType returns the stored value.
 */
package plus.sdClound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import plus.sdClound.data.DataEntity;

public class RemoteBackupBean implements MultiItemEntity {

    /**
     * This field is public and not final, so callers can change the type after construction;
     * getItemType reads it on each call.
     */
    public int viewType;
    public int imageNum;
    public static int TITLE=1;
    public static int SCRIPT=2;
    private String title;
    private DataEntity.ListEntity.BackupVosEntity imageItem;

    public RemoteBackupBean(int viewType,  String title,DataEntity.ListEntity.BackupVosEntity imageItem, int imageNum){
        this.viewType=viewType;
        this.title=title;
        this.imageItem=imageItem;
        this.imageNum=imageNum;
    }

    /**
     * Leaves imageNum at its default of 0, so use the four-argument constructor or setImageNum
     * when a count is needed.
     */
    public RemoteBackupBean(int viewType, String title,DataEntity.ListEntity.BackupVosEntity imageItem){
        this.viewType=viewType;
        this.title=title;
        this.imageItem=imageItem;
    }

    public DataEntity.ListEntity.BackupVosEntity getImageItem() {
        return imageItem;
    }

    public int getImageNum() {
        return imageNum;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setImageItem(DataEntity.ListEntity.BackupVosEntity imageItem) {
        this.imageItem = imageItem;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
