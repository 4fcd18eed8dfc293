/*
 * Process-wide singleton that holds one list of MemberRightsResponse.DataBean. setList stores the
 * caller's reference and getList returns it, and the list is null until first set.
 */
package plus.sdClound.data;

import java.util.List;

import plus.sdClound.response.MemberRightsResponse;

public class MemberRightsDataInfo {
    private static MemberRightsDataInfo infoInstance = new MemberRightsDataInfo();
    private List<MemberRightsResponse.DataBean> list;
    public static MemberRightsDataInfo getInstance() {
        return infoInstance;
    }

    public List<MemberRightsResponse.DataBean> getList() {
        return list;
    }

    public void setList(List<MemberRightsResponse.DataBean> list) {
        this.list = list;
    }
}
