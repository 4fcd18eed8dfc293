/*
 * Plain mutable record for one account entry. It has six private fields, and each has a getter and
 * a setter that read or write it directly, with no checks and no state shared with other classes.
 */
package plus.sdClound.data;

public class AccountInfo {
    private int backType;
    private String cardId;
    private String cardName;
    /**
     * Held as a float, so sizes keep their fractions, but large values keep only about seven
     * significant digits.
     */
    private float downloadSize;
    private String regions;
    private int status;

    public int getBackType() {
        return backType;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public float getDownloadSize() {
        return downloadSize;
    }

    public String getRegions() {
        return regions;
    }

    public int getStatus() {
        return status;
    }

    public void setBackType(int backType) {
        this.backType = backType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setDownloadSize(float downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
