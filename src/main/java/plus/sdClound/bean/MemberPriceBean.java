/*
 * Wraps one MemberInfoResponse entry with a view type so a multi-item list adapter can pick its
 * layout; getItemType returns whatever value the constructor received, with RECOMMEND (1) and
 * NORMAL (2) as the named choices.
 */
package plus.sdClound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import plus.sdClound.response.MemberInfoResponse;

public class MemberPriceBean implements MultiItemEntity {
    private MemberInfoResponse.DataBean dataBean;
    public int viewType;
    public static int NORMAL=2;
    public static int RECOMMEND=1;
    public MemberPriceBean(MemberInfoResponse.DataBean dataBean,int viewType){
        this.dataBean=dataBean;
        this.viewType=viewType;
    }
    public MemberInfoResponse.DataBean getDataBean() {
        return dataBean;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
    public void setDataBean(MemberInfoResponse.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
