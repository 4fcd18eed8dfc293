package plus.sdClound.data;

import java.util.List;

/**
 * One page of a file listing: the page's files and the total count on the server.
 */
public class FileListInfo {
    private int total;
    private List<FileData> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FileData> getList() {
        return list;
    }

    public void setList(List<FileData> list) {
        this.list = list;
    }
}
