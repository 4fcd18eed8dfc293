package plus.sdClound.old.data;

/**
 * The auth page's answer to checkNameAvailable (read with Gson), in the same envelope as
 * SeedPhrase; only data.available is read.
 */
public class NameAvailable {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * true when no account has the name yet.
         */
        private boolean available;

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }
    }
}
