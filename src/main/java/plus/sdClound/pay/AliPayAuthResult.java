/*
 * The constructor does all the work. It copies the three top-level entries, then splits result on
 * '&' and each pair at its first '=', keeping the values of three known keys. Any field whose key
 * is missing stays null, and nothing changes the object afterwards.
 */
package plus.sdClound.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map AuthTask.authV2 returns: resultStatus, memo and result, where result is
 * "key=value&key=value..." holding result_code ("200" = authorised), auth_code and alipay_open_id.
 * With removeBrackets each of those values loses the quotes around it.
 */
public class AliPayAuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AliPayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
        // With no result text, the three parsed fields stay null even though resultStatus and memo
        // may be set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' is skipped rather than rejected.
            if (eq < 0) {
                continue;
            }
            // The split is at the first '=', so a value may itself contain '='. For example,
            // auth_code="a=b" gives key auth_code and value "a=b" with its quotes, or a=b when
            // removeBrackets is set.
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The length of at least 2 keeps a lone quote character as it is, instead of stripping
            // it to an empty string.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Keys are matched exactly and are case-sensitive. Unknown keys are ignored, and a
            // repeated key keeps its last value.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    @Override
    public String toString() {
        // Shows only the three raw entries, not the parsed fields.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
