package plus.sdClound.data;

/**
 * The tokens of /api/v1/user/facePrint that the face check and the later /api/v1/user/baidubce
 * call need.
 */
public class BaiDuTokenData {
    private String accessToken;
    private String verifyToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
