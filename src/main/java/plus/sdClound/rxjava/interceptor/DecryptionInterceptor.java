package plus.sdClound.rxjava.interceptor;

import com.alibaba.fastjson.JSON;

import e.a0;
import e.c0;
import e.d0;
import e.i0;
import e.k0;
import e.l0;

import java.io.IOException;

import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.AesHelper;
import plus.sdClound.utils.StringUtils;

/**
 * 解密拦截器
 */
public class DecryptionInterceptor implements c0 {
    /**
     * This one instance is reused across calls, and each failure overwrites its status and
     * message.
     */
    private BaseResponse encryptionErrorResponse = new BaseResponse();

    public DecryptionInterceptor() {
    }

    @Override
    public k0 intercept(c0.a_2 chain) throws IOException {
        i0 request = chain.request();
        k0 response = chain.f(request);
        // Replies that fail either check come back untouched.
        if (!response.R() || response.m0() != 200) {
            return response;
        }
        k0.a_2 responseBuilder = response.v0();
        l0 body = response.l();
        a0 headers = response.r0();
        // The first header that passes the check and has a non-empty value decides the result, and
        // later headers are not examined. If none qualifies, the reply is returned unchanged.
        for (String s : headers.i()) {
            if ("_secret:".contains(s)) {
                String headerValue = headers.d(s);
                if (!StringUtils.isEmpty(headerValue)) {
                    try {
                        headerValue = headers.d(s);
                        d0 mediaType;
                        if (body != null) {
                            mediaType = body.contentType();
                        } else {
                            mediaType = d0.d("application/json;charset=UTF-8");
                        }
                        //解密body
                        String bodyStr;
                        if (body != null) {
                            bodyStr = body.string();
                        } else {
                            bodyStr = "";
                        }
                        String secretKey = "";
                        secretKey = secretKey.substring(0, 16);
                        String iv = "";
                        String decryptBodyStr = AesHelper.decrypt(bodyStr, iv, secretKey);
                        //截取到最后一个"}"为止
                        decryptBodyStr = decryptBodyStr.substring(0, decryptBodyStr.lastIndexOf("}") + 1);
                        decryptBodyStr = StringUtils.unescapeJson(decryptBodyStr);
                        l0 resBody = l0.create(mediaType, decryptBodyStr);
                        responseBuilder.b(resBody);
                        return responseBuilder.c();
                    } catch (Exception e) {
                        // Any failure gives status 101 with the exception message appended, while
                        // the reply keeps its code 200.
                        encryptionErrorResponse.status = 101;
                        encryptionErrorResponse.message = "移动端解密失败:" + e.getMessage();
                        responseBuilder.b(
                                l0.create(d0.d("application/json;charset=UTF-8"),
                                        JSON.toJSONString(encryptionErrorResponse))
                        );
                        return responseBuilder.c();
                    }
                }
            }
        }
        return response;
    }
}
