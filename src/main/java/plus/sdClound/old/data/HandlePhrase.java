/*
 * A serializable holder for an account, its words and a secret key, with plain getters and
 * setters. Because it is `Serializable` it can be placed in an `Intent` extra or a `Bundle`.
 */
package plus.sdClound.old.data;

import java.io.Serializable;

public class HandlePhrase implements Serializable {
    private String account;
    private String words;
    private String secretKey;

    /**
     * Stores the three values as given, with no null or format checks.
     */
    public HandlePhrase(String account, String words, String secretKey) {
        this.account = account;
        this.words = words;
        this.secretKey = secretKey;
    }

    public String getAccount() {
        return account;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getWords() {
        return words;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
