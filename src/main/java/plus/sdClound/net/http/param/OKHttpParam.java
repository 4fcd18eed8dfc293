/*
 * Builds an insertion-ordered, string-keyed parameter map for HTTP requests. The builder methods
 * seed a platform entry, one of them after switching on URL encoding. Once encoding is on, put
 * encodes each String value before storing it, and jsonParam serializes the entries to JSON.
 */
package plus.sdClound.net.http.param;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

/**
 * 参数对象
 */
public class OKHttpParam extends LinkedHashMap<String, Object> {
    public static final TypeAdapter<String> UTF8 = new OKHttpParamUTF8();

    /**
     * Gson instance whose String handling goes through the UTF8 adapter.
     */
    private static final Gson GSON_UTF8 = new GsonBuilder()
            .registerTypeAdapter(String.class, UTF8)
            .create();

    private static final Gson GSON = new Gson();


    /**
     * 创建OKHttpParam对象
     */
    public static OKHttpParam builder() {
        OKHttpParam param = new OKHttpParam();
        param.put("platform", "android");
        return param;
    }

    /**
     * 创建OKHttpParam对象
     */
    public static OKHttpParam builder(boolean urlEncoder) {
        OKHttpParam param = new OKHttpParam();
        // The flag is set before the first put, so every later String value goes through the
        // encoder; switching it afterwards leaves stored values as they are.
        param.setUrlEncoder(urlEncoder);
        param.put("platform", "android");
        return param;
    }

    /**
     * 标识是否使用URLEncoder将字符串参数进行编码
     */
    private boolean urlEncoder = false;

    public boolean isUrlEncoder() {
        return urlEncoder;
    }

    public String jsonParam() {
        // Serializes only the map entries, in insertion order, as a JSON object using the default
        // Gson instance.
        return GSON.toJson(this);
    }

    public void setUrlEncoder(boolean urlEncoder) {
        this.urlEncoder = urlEncoder;
    }


    @Override
    public Object put(String key, Object value) {
        if (isUrlEncoder()) {
            try {
                if (value instanceof String) {
                    // Only String values are form-encoded as UTF-8, so "a b" is stored as "a+b";
                    // other types and null are stored as given.
                    value = URLEncoder.encode(value.toString(), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                // If encoding throws, the stack trace is printed and the unencoded value is still
                // stored.
                e.printStackTrace();
            }
        }
        return super.put(key, value);

    }

}
