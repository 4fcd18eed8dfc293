/*
 * Produces the list of membership rights for a tier, with one factory per tier. Each factory
 * returns seven entries in the same order: storage, devices, backup, bandwidth, video, large files
 * and batch transfer. Every entry is tagged with the tier label and that tier's drawable. Sizes go
 * through FileSizeUtils.formatSize, counts are joined with a suffix, and the remaining rows are
 * fixed text.
 */
package plus.sdClound.bean;

import java.util.ArrayList;

import plus.sdClound.R;
import plus.sdClound.utils.FileSizeUtils;

/**
 * One right for display: name holds the feature, value holds the formatted amount, and res holds a
 * drawable resource id.
 */
public class MemberRightsBean {
    private String type;
    private String name;
    private String value;
    private int res;

    /**
     * The title argument is stored in type, so getType returns the tier label passed here.
     */
    public MemberRightsBean(String title, String name, String value, int res) {
        this.type = title;
        this.name = name;
        this.value = value;
        this.res = res;
    }

    /**
     * 功能描述：获取钻石会员权益数据
     */
    public static ArrayList<MemberRightsBean> getDiamondData(long storeSize, int maxDevices, long limitRoomStoreSize, long maxFileStoreSize, int limitBatchUploadFiles) {
        ArrayList<MemberRightsBean> diamondList = new ArrayList<>();
        // The storage value is the formatted size followed by 容量. The device value is the count
        // followed by 台在线, so maxDevices of 3 gives "3台在线".
        diamondList.add(new MemberRightsBean("钻石会员", "存储空间", FileSizeUtils.formatSize(storeSize, true) + "容量", R.drawable.icon_diamond_cunchu));
        diamondList.add(new MemberRightsBean("钻石会员", "登录设备", maxDevices + "台在线", R.drawable.icon_diamond_shebei));
        diamondList.add(new MemberRightsBean("钻石会员", "数据备份", "三重备份", R.drawable.icon_diamond_shuju));
        diamondList.add(new MemberRightsBean("钻石会员", "传输宽带", "极速传输", R.drawable.icon_diamond_kuandai));
        diamondList.add(new MemberRightsBean("钻石会员", "视频备份", "原画质", R.drawable.icon_diamond_video));
        // The large-file value puts 最大 before the formatted size. The batch value puts a space
        // before 个, so 100 gives "100 个".
        diamondList.add(new MemberRightsBean("钻石会员", "大文件上传", "最大"+FileSizeUtils.formatSize(maxFileStoreSize, true), R.drawable.icon_diamond_bigfile));
        diamondList.add(new MemberRightsBean("钻石会员", "批量传输", limitBatchUploadFiles + " 个", R.drawable.icon_diamond_piliang));
        return diamondList;
    }
    /**
     * 功能描述：获取SVIP会员权益数据
     */
    public static ArrayList<MemberRightsBean> getSvipData( long storeSize, int maxDevices, long limitRoomStoreSize, long maxFileStoreSize, int limitBatchUploadFiles) {
        // Uses the same row order and formatting as getDiamondData; only the tier label, the
        // backup text and the drawables differ.
        ArrayList<MemberRightsBean> svipList = new ArrayList<>();
        svipList.add(new MemberRightsBean("SVIP会员", "存储空间", FileSizeUtils.formatSize(storeSize, true) + "容量", R.drawable.icon_svip_cunchu));
        svipList.add(new MemberRightsBean("SVIP会员", "登录设备", maxDevices + "台在线", R.drawable.icon_svip_shebei));
        svipList.add(new MemberRightsBean("SVIP会员", "数据备份", "两重备份", R.drawable.icon_svip_shuju));
        svipList.add(new MemberRightsBean("SVIP会员", "传输宽带", "极速传输", R.drawable.icon_svip_kuandai));
        svipList.add(new MemberRightsBean("SVIP会员", "视频备份", "原画质", R.drawable.icon_svip_video));
        svipList.add(new MemberRightsBean("SVIP会员", "大文件上传", "最大"+FileSizeUtils.formatSize(maxFileStoreSize, true), R.drawable.icon_svip_bigfile));
        svipList.add(new MemberRightsBean("SVIP会员", "批量传输", limitBatchUploadFiles + " 个", R.drawable.icon_svip_piliang));
        return svipList;
    }
    /**
     * 功能描述：获取VIP会员权益数据
     */
    public static ArrayList<MemberRightsBean> getVipData(long storeSize, int maxDevices, long limitRoomStoreSize, long maxFileStoreSize, int limitBatchUploadFiles) {
        // Uses the same row order and formatting as the other two factories, with VIP labels, its
        // own backup text and VIP drawables.
        ArrayList<MemberRightsBean> vipList = new ArrayList<>();
        vipList.add(new MemberRightsBean("VIP会员", "存储空间", FileSizeUtils.formatSize(storeSize, true) + "容量", R.drawable.icon_vip_cunchu));
        vipList.add(new MemberRightsBean("VIP会员", "登录设备", maxDevices + "台在线", R.drawable.icon_vip_shebei));
        vipList.add(new MemberRightsBean("VIP会员", "数据备份", "一备份", R.drawable.icon_vip_shuju));
        vipList.add(new MemberRightsBean("VIP会员", "传输宽带", "极速传输", R.drawable.icon_vip_kuandai));
        vipList.add(new MemberRightsBean("VIP会员", "视频备份", "原画质", R.drawable.icon_vip_video));
        vipList.add(new MemberRightsBean("VIP会员", "大文件上传", "最大"+FileSizeUtils.formatSize(maxFileStoreSize, true), R.drawable.icon_vip_bigfile));
        vipList.add(new MemberRightsBean("VIP会员", "批量传输", limitBatchUploadFiles + " 个", R.drawable.icon_vip_piliang));
        return vipList;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
