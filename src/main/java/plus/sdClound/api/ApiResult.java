/*
 * Generic reply envelope: code, message, success flag and a payload typed by T.
 */
package plus.sdClound.api;

public class ApiResult<T> extends BaseModel {
    public String code;
    public String message;
    public boolean success;
    public T data;
}
