package plus.sdClound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import plus.sdClound.response.CapacityListResponse;

/**
 * One row of the capacity packages on the member centre: the package, its row type (RECOMMEND for
 * the first, NORMAL for the others) and whether it is the chosen one.
 */
public class CapacityBean implements MultiItemEntity {
    public static final int RECOMMEND = 1;
    public static final int NORMAL = 2;

    /**
     * RECOMMEND or NORMAL; also the item type. CapacityListAdapter reads it directly.
     */
    public int viewType;
    private CapacityListResponse.DataBean dataBean;
    private boolean select;

    public CapacityBean(int viewType, CapacityListResponse.DataBean dataBean, boolean select) {
        this.viewType = viewType;
        this.dataBean = dataBean;
        this.select = select;
    }

    public CapacityListResponse.DataBean getDataBean() {
        return dataBean;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
