/*
 * Holds a share's two strings, extCode and shareKey, with direct getters and setters and no
 * checks.
 */
package plus.sdClound.data;

public class ShareData {
    private String extCode,shareKey;

    public String getExtCode() {
        return extCode;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
}
