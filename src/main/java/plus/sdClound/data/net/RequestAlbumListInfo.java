/*
 * Keeps one shared list of RequestData entries through getInstance; it is a separate instance from
 * RequestListInfo, so entries added here never appear there.
 */
package plus.sdClound.data.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestAlbumListInfo {
    /**
     * Built eagerly at class load, so getInstance returns this same object.
     */
    private static RequestAlbumListInfo infoInstance = new RequestAlbumListInfo();
    private List<RequestData> list= Collections.synchronizedList(new ArrayList<>());

    public static RequestAlbumListInfo getInstance() {
        return infoInstance;
    }

    public synchronized void addData(RequestData data) {
        setList();
        list.add(data);
    }

    public synchronized void addList(List<RequestData> data) {
        setList();
        list.addAll(data);
    }

    /**
     * Returns the live synchronized list rather than a copy; iterating it needs a synchronized
     * block on the list.
     */
    public List<RequestData> getList() {
        setList();
        return list;
    }

    /**
     * Replaces the list only if it is null; since the field starts initialised and nothing here
     * nulls it, this is normally a no-op.
     */
    public void setList() {
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<>());
        }
    }
}
