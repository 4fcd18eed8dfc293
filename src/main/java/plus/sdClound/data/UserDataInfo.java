/*
 * Process-wide store for one account's profile: account id, times, sizes, device limit, RSA key
 * strings, level data and an app token. A single static instance is created when the class loads,
 * and two static getters return it. setInfoInstance swaps it for another object. Apart from
 * getAppToken, every accessor stores or returns its field exactly as given.
 */
package plus.sdClound.data;

import android.text.TextUtils;

public class UserDataInfo {
    private String accountId;
    private String createTime;
    private String date;
    private String endTime;
    private long fileSize;
    private String headPic;
    private String icon;
    private String inviteCode;
    private int maxDevices;
    private String rsaPrivate;
    private String rsaPublic;
    private int status;
    private long storeSize;
    private String userKey;
    private String username;
    private int vipLevelId;
    private int vipLevelIdOld;
    private String vipLevelName;
    private String words;
    /**
     * Starts at 0 explicitly, which is also the int default. Unlike fileSize and storeSize, it is
     * an int, so its range stops at 2,147,483,647.
     */
    private int transferSize = 0;
    private String appToken;
    /**
     * Created eagerly at class load, so getInstance and getInfoInstance return a non-null object
     * unless setInfoInstance is handed null.
     */
    private static UserDataInfo infoInstance = new UserDataInfo();

    /**
     * Returns the same field as getInstance. The two names are interchangeable.
     */
    public static UserDataInfo getInfoInstance() {
        return infoInstance;
    }

    public static UserDataInfo getInstance() {
        return infoInstance;
    }

    /**
     * Replaces the object both static getters return. Code that already holds a reference to the
     * old instance keeps reading the old object and does not see later changes to the new one.
     */
    public static void setInfoInstance(UserDataInfo infoInstance) {
        UserDataInfo.infoInstance = infoInstance;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Gives "" for a null or empty token, so callers can concatenate or compare it without a null
     * check. An unset token and an empty one look the same.
     */
    public String getAppToken() {
        return TextUtils.isEmpty(appToken) ? "" : appToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getIcon() {
        return icon;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getMaxDevices() {
        return maxDevices;
    }

    public String getRsaPrivate() {
        return rsaPrivate;
    }

    public String getRsaPublic() {
        return rsaPublic;
    }

    public int getStatus() {
        return status;
    }

    public long getStoreSize() {
        return storeSize;
    }

    public int getTransferSize() {
        return transferSize;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUsername() {
        return username;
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


    public String getWords() {
        return words;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setMaxDevices(int maxDevices) {
        this.maxDevices = maxDevices;
    }

    public void setRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    public void setRsaPublic(String rsaPublic) {
        this.rsaPublic = rsaPublic;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreSize(long storeSize) {
        this.storeSize = storeSize;
    }

    public void setTransferSize(int transferSize) {
        this.transferSize = transferSize;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setUsername(String username) {
        this.username = username;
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


    public void setWords(String words) {
        this.words = words;
    }
}
