/*
 * Carries one banner's image URL, null until set; the accessors pass it through unchanged.
 */
package plus.sdClound.data;

/**
 * One home-page banner of /api/v1/banner/info.
 */
public class BannerInfo {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
