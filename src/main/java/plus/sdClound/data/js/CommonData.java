package plus.sdClound.data.js;

/**
 * A message that an H5 page sends to the app through the JS bridge (read with Gson): code says what
 * the page wants (100 close, 101 save the gesture, 102 log out, ...), data carries its argument as
 * Gson's plain types (a List for the gesture).
 */
public class CommonData {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
