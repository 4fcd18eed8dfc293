/*
 * Plain data carrier for one user's profile and usage figures, such as dates, sizes, file and
 * share counts, device limit, RSA key strings, level data and a notice flag with its content.
 * Unlike UserDataInfo it has no static instance and no token field. Each object stands alone, and
 * every getter returns its field unchanged. No method checks values or ties fields to one another.
 */
package plus.sdClound.data;

public class UserInfo {
    private String createTime;
    private String date;
    private int days;
    /**
     * downloadSize, fileSize, shareFileSize and storeSize are long, so values past
     * Integer.MAX_VALUE (2,147,483,647) fit. The counts fileSum, shareFileSum and days are int.
     */
    private long downloadSize;
    private String endTime;
    private long fileSize;
    private int fileSum;
    private String headPic;

    private String icon;
    /**
     * id is a String here, so a numeric id received as text is kept as text and is never parsed.
     */
    private String id;
    private String informContent;
    private String inviteCode;
    /**
     * Starts at -1 rather than the int default 0, so a flag that was never set stays distinct from
     * an explicit 0.
     */
    private int isInform = -1;//是否显示通知

    private int maxDevices;
    private String name;
    private String rsaPrivate;
    private String rsaPublic;
    private long shareFileSize;
    private int shareFileSum;
    private long storeSize;

    private int vipLevelId;
    private int vipLevelIdOld;
    private String vipLevelName;


    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getDays() {
        return days;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileSum() {
        return fileSum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getInformContent() {
        return informContent;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIsInform() {
        return isInform;
    }

    public int getMaxDevices() {
        return maxDevices;
    }

    public String getName() {
        return name;
    }

    public String getRsaPrivate() {
        return rsaPrivate;
    }

    public String getRsaPublic() {
        return rsaPublic;
    }

    public long getShareFileSize() {
        return shareFileSize;
    }

    public int getShareFileSum() {
        return shareFileSum;
    }

    public long getStoreSize() {
        return storeSize;
    }

    public int getVipLevelId() {
        return vipLevelId;
    }

    public int getVipLevelIdOld() {
        return vipLevelIdOld;
    }

    public String getVipLevelName() {
        return vipLevelName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSum(int fileSum) {
        this.fileSum = fileSum;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInformContent(String informContent) {
        this.informContent = informContent;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * Stores any int as given. A caller that needs the unset state must pass -1 itself, because no
     * method resets the flag.
     */
    public void setIsInform(int isInform) {
        this.isInform = isInform;
    }

    public void setMaxDevices(int maxDevices) {
        this.maxDevices = maxDevices;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    public void setRsaPublic(String rsaPublic) {
        this.rsaPublic = rsaPublic;
    }

    public void setShareFileSize(long shareFileSize) {
        this.shareFileSize = shareFileSize;
    }

    public void setShareFileSum(int shareFileSum) {
        this.shareFileSum = shareFileSum;
    }

    public void setStoreSize(long storeSize) {
        this.storeSize = storeSize;
    }

    public void setVipLevelId(int vipLevelId) {
        this.vipLevelId = vipLevelId;
    }

    public void setVipLevelIdOld(int vipLevelIdOld) {
        this.vipLevelIdOld = vipLevelIdOld;
    }

    public void setVipLevelName(String vipLevelName) {
        this.vipLevelName = vipLevelName;
    }
}
