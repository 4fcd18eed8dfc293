/*
 * Wraps the help-topic list, null until setList runs; getList hands back that same reference.
 */
package plus.sdClound.data;

import java.util.List;

/**
 * The help topics of /api/v1/help/info.
 */
public class HelpAndFeedInfo {
    private List<HelpAndFeedData> list;

    public List<HelpAndFeedData> getList() {
        return list;
    }

    public void setList(List<HelpAndFeedData> list) {
        this.list = list;
    }
}
