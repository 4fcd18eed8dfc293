/*
 * Holds three strings, Phrase, token and userKey, all set by the constructor and each replaceable
 * through a setter.
 */
package plus.sdClound.data.js;

public class UserData {
    /**
     * The field is capitalized Phrase, so the constructor and setPhrase assign it without this.,
     * since the lowercase parameter phrase has a different name.
     */
    String Phrase;
    String token;
    String userKey;

    public UserData(String phrase, String token, String userKey) {
        Phrase = phrase;
        this.token = token;
        this.userKey = userKey;
    }

    public String getPhrase() {
        return Phrase;
    }

    public String getToken() {
        return token;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setPhrase(String phrase) {
        Phrase = phrase;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
