package plus.sdClound.data;

/**
 * The data of /api/v1/auth/loginKey and /api/v1/auth/registerNew: the session token. Many other
 * calls name this class only as their parse type and never read it.
 */
public class RegistData {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
