package plus.sdClound.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

/**
 * Turns a reply's text into the {@link ApiResponse} that {@link NetClient}'s listeners read.
 *
 * <p>An envelope {"code":..,"msg":..,"data":..} gives code, msg and data: a JSON object as an
 * instance of the requested class, an array as a list of it, a primitive as text or the requested
 * number type (the plain value if it is not that class). A reply that is not a JSON object, or has
 * no such key (the IPFS node's own JSON, e.g. the add result) gives data =
 * the raw text; an envelope without it (a null data, which the fastjson converter drops) gives
 * null. body and content are always the raw text; the callers judge the code themselves.
 */
public class Parser {

    private static final Parser INSTANCE = new Parser();

    public static Parser getInstance() {
        return INSTANCE;
    }

    /**
     * @param body              the reply text
     * @param clazz             the class data is read as (null: left as fastjson parsed it)
     * @param key               the member holding the data, "data" for the app API
     * @param needCorrectStatus kept for the callers' signature; the status is never rewritten here
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ApiResponse parserSpData(String body, Class clazz, String key, boolean needCorrectStatus) {
        ApiResponse response = new ApiResponse();
        response.body = body;
        response.content = body;
        Object json;
        try {
            json = body == null || body.trim().isEmpty() ? null : JSON.parse(body);
        } catch (RuntimeException notJson) {
            json = null;
        }
        if (!(json instanceof JSONObject)) {
            response.data = body;
            return response;
        }
        JSONObject object = (JSONObject) json;
        response.code = object.getIntValue("code");
        response.msg = object.getString("msg");
        if (!object.containsKey(key) && !object.containsKey("code")) {
            response.data = body;
            return response;
        }
        Object value = object.get(key);
        if (value == null || clazz == null) {
            response.data = value;
        } else if (value instanceof JSONArray) {
            response.data = ((JSONArray) value).toJavaList(clazz);
        } else if (clazz == String.class) {
            response.data = value instanceof JSONObject ? ((JSONObject) value).toJSONString() : String.valueOf(value);
        } else if (value instanceof JSONObject) {
            response.data = ((JSONObject) value).toJavaObject(clazz);
        } else {
            try {
                response.data = TypeUtils.castToJavaBean(value, clazz);
            } catch (RuntimeException otherType) {
                // e.g. a storeId number where the caller named a bean class: the plain value
                response.data = value;
            }
        }
        return response;
    }
}
