/*
 * Pairs one NewbieTaskResponse entry with a view type for a multi-item list adapter; getItemType
 * returns the constructor's value, with MULTI (1) and SINGLE (2) as the named choices.
 */
package plus.sdClound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import plus.sdClound.response.NewbieTaskResponse;

public class NewbieTaskBean implements MultiItemEntity {
    public int viewType;
    public static int MULTI=1;
    public static int SINGLE=2;
    private NewbieTaskResponse.DataBean dataBean;
    public NewbieTaskBean(int viewType, NewbieTaskResponse.DataBean dataBean){
        this.viewType=viewType;
        this.dataBean=dataBean;
    }

    public NewbieTaskResponse.DataBean getDataBean() {
        return dataBean;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public void setDataBean(NewbieTaskResponse.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
