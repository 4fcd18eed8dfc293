/*
 * Builds the rows of a membership comparison table, with one column each for the diamond, VIP and
 * SVIP tiers. getVipData puts together a fixed, ordered list of rows. The numeric rows are filled
 * by private lookup helpers, which scan the server's MemberRightsResponse for the entry whose name
 * equals a tier label. The other rows carry literal text, or leave the text empty and set all
 * three flags to true. Each instance is a mutable holder read through getters, and the list order
 * is the order in which the rows are added.
 */
package plus.sdClound.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.utils.FileSizeUtils;

/**
 * One table row holds a feature label plus a value string and a boolean for each tier column. Rows
 * from getVipData use either text with false flags or empty text with true flags. A failed lookup
 * yields empty text with false flags.
 */
public class MemberComparisonBean {
    private String name;
    private String diamond;
    private String vip;
    private String svip;
    private boolean showDiamondIv;
    private boolean showVipIv;
    private boolean showSvipIv;

    public MemberComparisonBean(String name, String diamond, String vip, String svip, boolean showDiamondIv, boolean showVipIv, boolean showSvipIv) {
        this.name = name;
        this.diamond = diamond;
        this.vip = vip;
        this.svip = svip;
        this.showDiamondIv = showDiamondIv;
        this.showVipIv = showVipIv;
        this.showSvipIv = showSvipIv;
    }

    /**
     * Returns the batch-upload file limit of the first data entry whose name exactly equals
     * vipName, as a decimal string, so a limit of 50 yields "50". Returns an empty string when no
     * entry matches. Expects a non-null data list with non-null entry names, since both are
     * dereferenced.
     */
    private static String getBatchUpload(String vipName,MemberRightsResponse rightsResponse){
        List<MemberRightsResponse.DataBean> list = rightsResponse.getData();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getName().equals(vipName)){
                return String.valueOf(list.get(i).getLimitBatchUploadFiles());
            }
        }
        return "";
    }

    /**
     * Uses the same first-match scan as getBatchUpload and returns the entry's maximum device
     * count as text, so 5 gives "5". Returns an empty string when no name matches.
     */
    private static String getDeviceString(String vipName, MemberRightsResponse rightsResponse){
        List<MemberRightsResponse.DataBean> list = rightsResponse.getData();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getName().equals(vipName)){
                return String.valueOf(list.get(i).getMaxDevices());
            }
        }
        return "";
    }
    /**
     * Returns the matching entry's maximum file size passed through FileSizeUtils.formatSize with
     * the flag set to true, or an empty string when no entry name equals vipName.
     */
    private static String getMaxFileSize(String vipName,MemberRightsResponse rightsResponse){
        List<MemberRightsResponse.DataBean> list = rightsResponse.getData();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getName().equals(vipName)){
                return FileSizeUtils.formatSize(list.get(i).getMaxFileStoreSize(),true);
            }
        }
        return "";
    }

    /**
     * Builds a yearly price label from the discounted price of the entry named string.
     * BigDecimal.intValue drops any fractional part, so a discounted price of 199.9 gives
     * "199元/年". No match gives an empty string.
     */
    private static String getPrice(String string, MemberRightsResponse rightsResponse) {
        List<MemberRightsResponse.DataBean> list = rightsResponse.getData();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getName().equals(string)){
                return (new BigDecimal(list.get(i).getPriceDiscount()).intValue()+"元/年");
            }
        }

        return "";
    }

    /**
     * Formats the matching entry's limitRoomStoreSize through FileSizeUtils.formatSize, or returns
     * an empty string when nothing matches.
     */
    private static String getSafeSize(String vipName,MemberRightsResponse rightsResponse){
        List<MemberRightsResponse.DataBean> list = rightsResponse.getData();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getName().equals(vipName)){
                return FileSizeUtils.formatSize(list.get(i).getLimitRoomStoreSize(), true);
            }
        }
        return "";
    }
    /**
     * Formats the store size of the first entry named string, or returns an empty string when none
     * matches.
     */
    private static String getStoreString(String string, MemberRightsResponse rightsResponse) {
        List<MemberRightsResponse.DataBean> dataBeans = rightsResponse.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            MemberRightsResponse.DataBean dataBean = dataBeans.get(i);
            if (dataBean.getName().equals(string)) {
                return FileSizeUtils.formatSize(dataBean.getStoreSize(),true);
            }
        }
        return "";
    }

    /**
     * 功能描述：获取Vip会员权益数据
     */
    public static ArrayList<MemberComparisonBean> getVipData(MemberRightsResponse rightsResponse) {
        // Each numeric row calls its helper once per tier, so the data list is scanned three times
        // per row. A tier label must match the server's entry name exactly, or that cell is left
        // empty.
        ArrayList<MemberComparisonBean> memberComparisonList = new ArrayList<>();
        memberComparisonList.add(new MemberComparisonBean("存储空间", getStoreString("钻石会员",rightsResponse), getStoreString("VIP会员",rightsResponse), getStoreString("SVIP会员",rightsResponse), false, false, false));
        memberComparisonList.add(new MemberComparisonBean("登录设备", getDeviceString("钻石会员",rightsResponse), getDeviceString("VIP会员",rightsResponse), getDeviceString("SVIP会员",rightsResponse), false, false, false));
        // The backup, bandwidth and video rows are fixed text and do not depend on the response.
        memberComparisonList.add(new MemberComparisonBean("数据备份", "三备份", "一备份", "二备份", false, false, false));
        memberComparisonList.add(new MemberComparisonBean("传输宽带", "极速", "极速", "极速", false, false, false));
        memberComparisonList.add(new MemberComparisonBean("视频备份", "原画质","原画质", "原画质", false, false, false));
        memberComparisonList.add(new MemberComparisonBean("大文件上传", getMaxFileSize("钻石会员",rightsResponse), getMaxFileSize("VIP会员",rightsResponse), getMaxFileSize("SVIP会员",rightsResponse), false, false, false));
        memberComparisonList.add(new MemberComparisonBean("批量上传", getBatchUpload("钻石会员",rightsResponse), getBatchUpload("VIP会员",rightsResponse), getBatchUpload("SVIP会员",rightsResponse), false, false, false));
        // From here to the price row every cell has empty text and every flag is true, so these
        // features are marked for all three tiers by flag rather than by text.
        memberComparisonList.add(new MemberComparisonBean("并行下载", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("回收站", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("音频模式", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("强隐私安全", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("文件分享", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("数据确权", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("文件切片", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("分布式存储", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("在线预览", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("在线播放", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("相册备份", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("断点续传", "", "", "", true, true, true));
        memberComparisonList.add(new MemberComparisonBean("去中心化账号", "", "", "", true, true, true));
        // Price is added last, so it is always the final row of the returned list.
        memberComparisonList.add(new MemberComparisonBean("价格", getPrice("钻石会员",rightsResponse), getPrice("VIP会员",rightsResponse), getPrice("SVIP会员",rightsResponse), false, false, false));
        return memberComparisonList;
    }
    public String getDiamond() {
        return diamond;
    }

    public String getName() {
        return name;
    }

    public String getSvip() {
        return svip;
    }

    public String getVip() {
        return vip;
    }

    public boolean isShowDiamondIv() {
        return showDiamondIv;
    }

    public boolean isShowSvipIv() {
        return showSvipIv;
    }

    public boolean isShowVipIv() {
        return showVipIv;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowDiamondIv(boolean showDiamondIv) {
        this.showDiamondIv = showDiamondIv;
    }

    public void setShowSvipIv(boolean showSvipIv) {
        this.showSvipIv = showSvipIv;
    }

    public void setShowVipIv(boolean showVipIv) {
        this.showVipIv = showVipIv;
    }

    public void setSvip(String svip) {
        this.svip = svip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
