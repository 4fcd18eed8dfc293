package plus.sdClound.rxjava.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import e.b0;
import e.c0;
import e.d0;
import e.i0;
import e.j0;
import e.k0;
import e.y;

import f.c_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import plus.sdClound.utils.StringUtils;

/**
 * 签名拦截器
 */
public class SignInterceptor implements c0 {
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private String appKey = "";

    @Override
    public k0 intercept(c0.a_2 chain) throws IOException {
        // 获取到原请求
        i0 request = chain.request();
        i0.a_2 requestBuilder = request.h();
        b0.a_2 urlBuilder = request.k().s();
        // A TreeMap sorts parameters by name, so the string below has a fixed order; b=2, a=1
        // gives "a1b2".
        Map<String, String> paramMap = new TreeMap<>();
        if (METHOD_GET.equals(request.g())) {
            b0 httpUrl = urlBuilder.h();
            Set<String> parameterNames = httpUrl.I();
            for (String parameterName : parameterNames) {
                String parameter = httpUrl.G(parameterName);
                if (!StringUtils.isEmpty(parameter)) {
                    paramMap.put(parameterName, parameter);
                }
            }
        } else if (METHOD_POST.equals(request.g())) {
            if (request.a() instanceof y) {
                y formBody = (y) request.a();
                int formBodySize = formBody.d();
                for (int i = 0; i < formBodySize; i++) {
                    // Form fields go in even when empty, and a repeated name keeps its last value.
                    paramMap.put(formBody.a(i), formBody.b(i));
                }
            } else if (request.a() instanceof j0) {
                j0 requestBody = request.a();
                c_2 buffer = new c_2();
                requestBody.writeTo(buffer);
                Charset charset = StandardCharsets.UTF_8;
                d0 contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.a();
                }
                // The charset comes from the content type, defaulting to UTF-8, and falls back to
                // the JVM default if the type names none.
                String jsonStr = buffer.E(charset == null ? Charset.defaultCharset() : charset);
                //使用JsonParser拿到JsonElement类对象，再获取到JsonObject类，里面有各种get* 可以获得参数
                JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                // 拿到JsonObject里的所有key
                Set<String> keySet = jsonObject.keySet();
                for (String key : keySet) {
                    //只取非数组、非对象、非null的参数值
                    JsonElement ele = jsonObject.get(key);
                    if (ele != null && !ele.isJsonArray() && !ele.isJsonObject() && !ele.isJsonNull()) {
                        // Numbers and booleans are kept as their text, e.g. true becomes "true".
                        String val = ele.getAsString();
                        if (!StringUtils.isEmpty(val)) {
                            paramMap.put(key, val);
                        }
                    }
                }
            }
        }

        //拼接签名参数
        StringBuilder keySb = new StringBuilder();
        keySb.append(appKey);
        for (String key : paramMap.keySet()) {
            keySb.append(key).append(paramMap.get(key));
        }
        // The final string is appKey, each name followed by its value, "_timestamp", the
        // timestamp, then appKey again; {a=1} gives appKey + "a1_timestamp0" + appKey.
        keySb.append("_timestamp").append(0L).append(appKey);
        // The timestamp sent here must match the one appended to the signing string.
        requestBuilder.a("_timestamp", String.valueOf(0L));
        requestBuilder.a("app", "");
        return chain.f(requestBuilder.b());
    }
}
