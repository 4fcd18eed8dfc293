/*
 * Keeps one shared list of DownData entries reached through getInstance; addData and addList
 * append to it, and getList hands out the live synchronized list itself.
 */
package plus.sdClound.data.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownListInfo {
    /**
     * Created eagerly when the class loads, so getInstance does not return null.
     */
    private static DownListInfo infoInstance = new DownListInfo();
    private List<DownData> list= Collections.synchronizedList(new ArrayList<>());

    public static DownListInfo getInstance() {
        return infoInstance;
    }

    public synchronized void addData(DownData data) {
        setList();
        list.add(data);
    }

    public synchronized void addList(List<DownData> data) {
        setList();
        list.addAll(data);
    }

    /**
     * Callers iterating the returned list must synchronize on it, as Collections.synchronizedList
     * requires.
     */
    public List<DownData> getList() {
        setList();
        return list;
    }

    /**
     * Recreates the list only when it is null; the field starts non-null and no method here
     * assigns null, so this normally does nothing.
     */
    public void setList() {
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<>());
        }
    }
}
