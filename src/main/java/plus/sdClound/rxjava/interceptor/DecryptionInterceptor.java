/*
 * Decrypts AES-encrypted response bodies once the server replies. Only HTTP 200 responses are
 * handled: header names are scanned, and the first matching name with a non-empty value triggers
 * decryption of the whole body. The result is cut after its last closing brace, JSON-unescaped and
 * returned with the original content type. Any exception during this is turned into a status 101
 * BaseResponse body carrying the exception text, so callers get an application error instead of an
 * exception. Responses with no matching header pass through unchanged.
 */
package plus.sdClound.rxjava.interceptor;

import com.alibaba.fastjson.JSON;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.AesHelper;
import plus.sdClound.utils.StringUtils;

/**
 * 解密拦截器
 */
public class DecryptionInterceptor implements Interceptor {
    /**
     * This one instance is not used for replies; each failure fills its own response with
     * status and message.
     */
    private BaseResponse encryptionErrorResponse = new BaseResponse();

    public DecryptionInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // isSuccessful accepts 200–299, so the extra code check narrows handling to exactly 200; a
        // 204 or 206 passes through untouched.
        if (!response.isSuccessful() || response.code() != 200) {
            return response;
        }
        Response.Builder responseBuilder = response.newBuilder();
        ResponseBody body = response.body();
        Headers headers = response.headers();
        for (String s : headers.names()) {
            if ("_secret:".contains(s)) {
                String headerValue = headers.get(s);
                if (!StringUtils.isEmpty(headerValue)) {
                    try {
                        headerValue = headers.get(s);
                        MediaType mediaType;
                        // A missing body is treated as empty text with a JSON media type.
                        if (body != null) {
                            mediaType = body.contentType();
                        } else {
                            mediaType = MediaType.parse("application/json;charset=UTF-8");
                        }
                        //解密body
                        String bodyStr;
                        if (body != null) {
                            // Reading the body consumes it, so from here the response must leave
                            // with a new body, which both the success and catch paths supply.
                            bodyStr = body.string();
                        } else {
                            bodyStr = "";
                        }
                        String secretKey = "";
                        secretKey = secretKey.substring(0, 16);
                        String iv = "";
                        String decryptBodyStr = AesHelper.decryptAes(bodyStr, secretKey, iv);
                        //截取到最后一个"}"为止
                        decryptBodyStr = decryptBodyStr.substring(0, decryptBodyStr.lastIndexOf("}") + 1);
                        decryptBodyStr = StringUtils.unescapeJson(decryptBodyStr);
                        ResponseBody resBody = ResponseBody.create(mediaType, decryptBodyStr);
                        responseBuilder.body(resBody);
                        return responseBuilder.build();
                    } catch (Exception e) {
                        BaseResponse encryptionErrorResponse = new BaseResponse();
                        encryptionErrorResponse.status = 101;
                        encryptionErrorResponse.message = "移动端解密失败:" + e.getMessage();
                        responseBuilder.body(
                                ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"),
                                        JSON.toJSONString(encryptionErrorResponse))
                        );
                        return responseBuilder.build();
                    }
                }
            }
        }
        // Reached when no header name matches or each matching header is empty.
        return response;
    }
}
