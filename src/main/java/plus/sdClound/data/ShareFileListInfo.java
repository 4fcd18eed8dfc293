package plus.sdClound.data;

import java.util.List;

/**
 * One page of the user's shares (/api/v1/fileShare/info): the page's shares and the total count on
 * the server.
 */
public class ShareFileListInfo {
    private int total;
    private List<ShareFileData> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ShareFileData> getList() {
        return list;
    }

    public void setList(List<ShareFileData> list) {
        this.list = list;
    }
}
