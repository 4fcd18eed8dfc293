package plus.sdClound.data;

/**
 * A failed login. The server sends it as the whole body of a code-0 reply to /api/v1/auth/loginKey
 * (read with Gson), where data is the most devices one account may be imported on; the login
 * screens also build it themselves with their own small codes in data.
 */
public class LoginErrorData {
    private int code;
    private int data;
    private String msg;

    public LoginErrorData(int code, int data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public int getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
