package plus.sdClound.net.http;

/**
 * One reply of the app API or the IPFS node as {@link NetClient} hands it to its Listener.
 *
 * <p>For an envelope {"code":..,"msg":..,"data":..}: code, msg, and data parsed as the class the
 * request names (a list of it for a JSON array, text or a number for a primitive). For a reply
 * without "data" (the IPFS node's JSON) data is the raw text. body and content always hold the
 * raw text. NetClient's chunk uploads fill data (the upload's uid) and name (the file name) alone.
 */
public class ApiResponse<T> {

    public int code;
    public String msg;
    public T data;
    /** File name, for upload replies. */
    public String name;
    /** The raw reply text. */
    public String body;
    /** The raw reply text (the IPFS add result is read from here). */
    public String content;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
