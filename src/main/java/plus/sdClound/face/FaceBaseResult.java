package plus.sdClound.face;

/**
 * What every face-service reply carries besides its result: the service's log id and the reply
 * text it was parsed from.
 */
public class FaceBaseResult {
    private long logId;
    private String jsonRes;

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
