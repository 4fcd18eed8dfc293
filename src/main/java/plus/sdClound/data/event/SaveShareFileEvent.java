/*
 * Holds a list of id strings, a shareKey and a code, and implements Serializable.
 */
package plus.sdClound.data.event;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so all three fields start null; the id list serializes only if the
 * List passed to setId is itself serializable.
 */
public class SaveShareFileEvent implements Serializable {
    private List<String> id;
    private String shareKey;
    private String code;

    public String getCode() {
        return code;
    }

    public List<String> getId() {
        return id;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
}
