/*
 * Converts objects to and from JSON text through fastjson's static JSON methods. A static
 * initializer sets fastjson's TypeUtils.compatibleWithJavaBean flag once, when the class loads, so
 * it is in place before any conversion here runs.
 */
package plus.sdClound.base;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.bumptech.glide.load.HttpException;

import java.util.List;

public class JsonUtil {

    private static final String TAG = JsonUtil.class.getSimpleName();

    static {

        //设置 fastsjon 支持驼峰
        TypeUtils.compatibleWithJavaBean = true;
    }

    public static String toJson(Object object) throws HttpException {
        String json = JSON.toJSONString(object);
        // Every serialized result is logged at error level under the class's simple name before it
        // is returned.
        Log.e(TAG, "beanToJson: "+json );
        return json;
    }

    public static <T> T fromJson(String json, Class<T> cls) throws HttpException {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) throws HttpException {
        // Expects a JSON array and parses each element into cls.
        return JSON.parseArray(json, cls);
    }
}
