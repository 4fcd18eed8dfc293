package plus.sdClound.data;

import java.util.List;

/**
 * One page of transfer or recycle-bin records (/api/v1/transfer/listInfo, /api/v1/fileRecycle/info):
 * the page's records and the total count on the server.
 */
public class TransListInfo {
    private int total;
    private List<TransData> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TransData> getList() {
        return list;
    }

    public void setList(List<TransData> list) {
        this.list = list;
    }
}
