/*
 * Common reply envelope that Gson fills from the JSON keys code and msg into status and message.
 */
package plus.sdClound.rxjava.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("code")
    public int status;

    @SerializedName("msg")
    public String message;

}
