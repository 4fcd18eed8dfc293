/*
 * Keeps one shared list of RequestData entries obtained through getInstance; addData and addList
 * append under the instance lock, and getList returns that same list.
 */
package plus.sdClound.data.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestListInfo {
    /**
     * Created when the class loads, so every caller of getInstance gets this one object.
     */
    private static RequestListInfo infoInstance = new RequestListInfo();
    private List<RequestData> list= Collections.synchronizedList(new ArrayList<>());

    public static RequestListInfo getInstance() {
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
     * Hands out the live synchronized list, not a copy; loops over it should synchronize on the
     * list.
     */
    public List<RequestData> getList() {
        setList();
        return list;
    }

    /**
     * Creates a new list only when the field is null; it is set at declaration and no method here
     * clears it.
     */
    public void setList() {
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<>());
        }
    }
}
