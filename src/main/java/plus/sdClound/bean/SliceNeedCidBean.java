/*
 * Pairs a cid with an isPrivate int flag; both are set together in the constructor and can be
 * replaced through setters.
 */
package plus.sdClound.bean;

/**
 * 切片需要同步的数据cid
 * */
public class SliceNeedCidBean {
    private String cid;
    /**
     * This is an int rather than a boolean, and this class places no limit on its value.
     */
    private int isPrivate;

    public SliceNeedCidBean(String cid, int isPrivate) {
        this.cid = cid;
        this.isPrivate = isPrivate;
    }

    public String getCid() {
        return cid;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
}
