/*
 * A Gson-mapped response envelope with `msg`, `type`, `status` and a payload of account id, user
 * key and phrase. The payload is a static nested class, so it can be created on its own.
 */
package plus.sdClound.old.data;

import com.google.gson.annotations.SerializedName;

public class SetUpSeedPhrase {

    private DataDTO data;
    private String msg;
    private String type;
    private boolean status;

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class DataDTO {

        private String accountId;
        private String userKey;
        /**
         * Maps the capitalised JSON key "Phrase"; the Java field name alone would not match it.
         */
        @SerializedName("Phrase")
        private String phrase;

        public String getAccountId() {
            return accountId;
        }

        public String getPhrase() {
            return phrase;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setPhrase(String phrase) {
            this.phrase = phrase;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }
    }
}
