/*
 * Turns a face-verification reply string into a FaceResult, or null, using org.json. The error
 * check runs before result is read, so an error reply never yields a partly filled object.
 */
package plus.sdClound.face;

import com.baidu.idl.face.api.exception.FaceException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the resultJson of a face verification:
 * {"error_code":0,"error_msg":"...","log_id":...,"result":{"score":..,"faceliveness":..,
 * "verify_status":..,"idcard_image":"..","risk_level":..}}. A non-zero error_code or text that is
 * not JSON is thrown as FaceException; a reply without a result object gives null.
 */
public class FaceResultParser implements FaceParser<FaceResult> {

    @Override
    public FaceResult parse(String json) throws FaceException {
        // Null input returns null instead of throwing.
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing error_code counts as 0, which is success.
            int errorCode = root.optInt("error_code", 0);
            if (errorCode != 0) {
                throw new FaceException(errorCode, root.optString("error_msg"));
            }
            JSONObject data = root.optJSONObject("result");
            if (data == null) {
                return null;
            }
            FaceResult result = new FaceResult();
            // log_id is read from the root, not from result.
            result.setLogId(root.optLong("log_id"));
            result.setJsonRes(json);
            result.setScore(data.optDouble("score", 0));
            result.setFaceliveness(data.optDouble("faceliveness", 0));
            result.setVerifyStatus(data.optInt("verify_status"));
            // The null fallback keeps a missing image null rather than empty.
            result.setIdcardImage(data.optString("idcard_image", null));
            result.setRiskLevel(data.optInt("risk_level"));
            return result;
        } catch (JSONException e) {
            // Code -1 marks a parse failure, and the JSONException stays attached as the cause.
            throw new FaceException(-1, "face result is not JSON: " + e.getMessage(), e);
        }
    }
}
