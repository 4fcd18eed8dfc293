/*
 * Collects a request's parameters into a key-sorted map and builds a signing string from them,
 * then sends the request on with added "_timestamp" and "app" headers. GET requests contribute
 * their non-empty query parameters. POST form bodies contribute every field. Other POST bodies are
 * read as text and, when they parse to a JSON object, contribute their non-empty top-level
 * primitive values. Other methods contribute no parameters.
 */
package plus.sdClound.rxjava.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;

import okio.Buffer;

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
public class SignInterceptor implements Interceptor {
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private String appKey = "";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 获取到原请求
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // TreeMap orders keys by String natural order, e.g. b=2 and a=1 concatenate as "a1b2"
        // whatever their order in the URL or body.
        Map<String, String> paramMap = new TreeMap<>();
        if (METHOD_GET.equals(request.method())) {
            HttpUrl httpUrl = urlBuilder.build();
            // queryParameter returns only the first value of a repeated name, so "?id=1&id=2"
            // contributes id=1.
            Set<String> parameterNames = httpUrl.queryParameterNames();
            for (String parameterName : parameterNames) {
                String parameter = httpUrl.queryParameter(parameterName);
                if (!StringUtils.isEmpty(parameter)) {
                    paramMap.put(parameterName, parameter);
                }
            }
        } else if (METHOD_POST.equals(request.method())) {
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                int formBodySize = formBody.size();
                for (int i = 0; i < formBodySize; i++) {
                    // Form fields go in even when empty, unlike query and JSON values; a repeated
                    // name keeps its last value because put overwrites.
                    paramMap.put(formBody.name(i), formBody.value(i));
                }
            } else if (request.body() instanceof RequestBody) {
                RequestBody requestBody = request.body();
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // A content type without a charset parameter gives null here, which falls back
                    // to the platform default charset, not UTF-8.
                    charset = contentType.charset();
                }
                String jsonStr = buffer.readString(charset == null ? Charset.defaultCharset() : charset);
                //使用JsonParser拿到JsonElement类对象，再获取到JsonObject类，里面有各种get* 可以获得参数
                JsonElement root;
                // Text that fails to parse, or parses to an array or primitive, yields no
                // parameters because an empty JsonObject is used instead.
                try {
                    root = new JsonParser().parse(jsonStr);
                } catch (JsonParseException e) {
                    root = null;
                }
                JsonObject jsonObject = root != null && root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
                // 拿到JsonObject里的所有key
                Set<String> keySet = jsonObject.keySet();
                for (String key : keySet) {
                    //只取非数组、非对象、非null的参数值
                    JsonElement ele = jsonObject.get(key);
                    // Nested arrays, objects and JSON nulls are skipped; numbers and booleans
                    // become their string form, e.g. {"n":5,"ok":true} adds n=5 and ok=true.
                    if (ele != null && !ele.isJsonArray() && !ele.isJsonObject() && !ele.isJsonNull()) {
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
        // Keys and values are joined with no separator, e.g. a=1 and b=2 give appKey + "a1b2" +
        // "_timestamp0" + appKey.
        for (String key : paramMap.keySet()) {
            keySb.append(key).append(paramMap.get(key));
        }
        keySb.append("_timestamp").append(0L).append(appKey);
        // This header must carry the same timestamp that was appended to the signing string above,
        // so the two values have to change together.
        requestBuilder.addHeader("_timestamp", String.valueOf(0L));
        requestBuilder.addHeader("app", "");
        return chain.proceed(requestBuilder.build());
    }
}
