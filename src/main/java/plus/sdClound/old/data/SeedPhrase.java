/*
 * A Gson-mapped response envelope whose payload carries a secret key and a list of words, next to
 * the usual `msg`, `type` and `status` fields.
 */
package plus.sdClound.old.data;

import java.util.List;

public class SeedPhrase {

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

    /**
     * A static nested class, so it can be created without an outer `SeedPhrase` instance.
     */
    public static class DataDTO {

        private String secretKey;
        private List<String> words;

        public String getSecretKey() {
            return secretKey;
        }

        /**
         * Returns the stored list itself, not a copy; it is null when the JSON has no `words`
         * field.
         */
        public List<String> getWords() {
            return words;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }
    }
}
