/*
 * Mutable holder for one transfer entry, with getters and setters for identity (id, uid, MD5),
 * server target (pathId, path), local source, content ids, progress and speed counters, and chunk
 * bookkeeping. The upload state is an int taken from the UPLOAD_* constants, and getUpLoadFileSort
 * turns it into an ordering key that it also stores in a field. Nothing here reads files or
 * contacts a server. No method checks that fields agree with one another, so callers must keep
 * values such as chunkIndex, allChunkNum, progress and total consistent. Only getTempstore
 * substitutes a value, turning null or empty into an empty string.
 */
package plus.sdClound.data;

import android.text.TextUtils;

public class UploadFile {

    /**
     * The int codes 0 to 8 are the values upState holds. getUpLoadFileSort compares against them,
     * so changing a code's value also changes where that state sorts.
     */
    public static final int UPLOAD_DOING = 0;//上传中
    public static final int UPLOAD_WAITING = 1;//等待上传
    public static final int UPLOAD_DONE_SUCCESS = 2;//上传完成
    public static final int UPLOAD_DONE_FAILED = 3;//上传失败
    public static final int UPLOAD_DONE_REPEAT = 4;//不是分片
    public static final int UPLOAD_ANALYSE = 5;//解析中
    public static final int UPLOAD_SAME = 6;//相同
    public static final int UPLOAD_MERGE = 7;//合并中
    public static final int UPLOAD_PAUSE = 8;//暂停上传


    /**
     * The enum's ordinals do not match the int constants of the same names. UPLOAD_WAITING is
     * ordinal 0 but int 1, and UPLOAD_DOING is ordinal 1 but int 0, so never convert between the
     * two by ordinal.
     */
    public enum upLoadSate {
        UPLOAD_WAITING, UPLOAD_DOING, UPLOAD_DONE_SUCCESS, UPLOAD_DONE_FAILED, UPLOAD_DONE_REPEAT
    }

    private int id;
    private String uid;
    /**
     * Holds one of the int UPLOAD_* codes. setUpState stores any int without a check, and a value
     * outside 0 to 8 gets sort key 7.
     */
    private int upState;//上传状态
    private int downState;//下载状态
    private String fileMd5;
    private int pathId;//服务器文件夹id
    private String cid;//文件的路径
    private String preCid;
    private String nextCid;
    private String path;//上传到服务器文件夹
    private String localPath;//本地地址
    private String fileName;//文件名
    private String tempstore;

    private long progress;
    private long continueProgress = 0;
    private long speed;
    private long total;
    private int isPrivate;
    private String fileType;//文件后缀名
    private long residueLen;//文件剩余大小
    private long starIndex;//文件读取分片后的开始位置
    private long blockLength;//已经分片后的大小
    private long fileLength;//文件总大小
    /**
     * The default block size is 5 * 1024 * 1024 = 5,242,880. len and headLen are package-private
     * instance fields, so classes in this package can read them directly, and setLen or setHeadLen
     * can change them for one entry only.
     */
    long len = 5 * 1024 * 1024; //分块的块大小
    int headLen = 1024;//头部大小，取前后1KB
    /**
     * chunkIndex and allChunkNum both start at 0 and change only through their setters. Nothing
     * here keeps chunkIndex below allChunkNum.
     */
    private int chunkIndex = 0;//当前块
    private int allChunkNum = 0;//分块儿总数
    private String name;  //文件真实名
    private int itemType; //0 文件 1文件分享
    private int type;
    private String thumb;//缩略图地址
    private long lastDownloadTime;//最后下载的时间
    private int speedTime;//1秒为单位 没隔1秒中更新1次
    private boolean isOpen;
    private boolean isRemoteImage = false;
    private String fileTime;
    private int rsaEncrypt;//是否rsa加密 0不加密 1加密
    private int hostType = 0;//域名选择 0默认域名

    /**
     * Has no setter and is overwritten on every getUpLoadFileSort call, so the field holds
     * whatever key the last call computed and is stale after setUpState until the getter runs
     * again.
     */
    private int upLoadFileSort;

    public UploadFile() {
    }


    public int getAllChunkNum() {
        return allChunkNum;
    }

    public long getBlockLength() {
        return blockLength;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public String getCid() {
        return cid;
    }

    public long getContinueProgress() {
        return continueProgress;
    }

    public int getDownState() {
        return downState;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileTime() {
        return fileTime;
    }

    public String getFileType() {
        return fileType;
    }

    public int getHeadLen() {
        return headLen;
    }

    public int getHostType() {
        return hostType;
    }

    public int getId() {
        return id;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getItemType() {
        return itemType;
    }

    public long getLastDownloadTime() {
        return lastDownloadTime;
    }

    public long getLen() {
        return len;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getNextCid() {
        return nextCid;
    }

    public String getPath() {
        return path;
    }

    public int getPathId() {
        return pathId;
    }

    public String getPreCid() {
        return preCid;
    }

    public long getProgress() {
        return progress;
    }

    public long getResidueLen() {
        return residueLen;
    }

    public int getRsaEncrypt() {
        return rsaEncrypt;
    }

    public long getSpeed() {
        return speed;
    }

    public int getSpeedTime() {
        return speedTime;
    }

    public long getStarIndex() {
        return starIndex;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so callers always get a non-null String. They
     * cannot tell an unset value from one set to "".
     */
    public String getTempstore() {
        return TextUtils.isEmpty(tempstore) ? "" : tempstore;
    }

    public String getThumb() {
        return thumb;
    }

    public long getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Recomputes the key from upState on every call: doing 0, analysing 2, merging 3, waiting 4,
     * same 5, repeat 6, pause 8, everything else 7. No state yields 1. For example, a finished
     * entry (upState 2) gets 7 and a paused one (upState 8) gets 8, so an ascending sort puts the
     * finished entry before the paused one.
     */
    public int getUpLoadFileSort() {
        if (upState == UPLOAD_DOING) {
            upLoadFileSort = 0;
        } else if (upState == UPLOAD_PAUSE) {//暂停
            upLoadFileSort = 8;
        } else if (upState == UPLOAD_ANALYSE) {//解析中
            upLoadFileSort = 2;
        } else if (upState == UPLOAD_MERGE) {//合并中
            upLoadFileSort = 3;
        } else if (upState == UPLOAD_WAITING) {//等待上传
            upLoadFileSort = 4;
        } else if (upState == UPLOAD_SAME) {
            upLoadFileSort = 5;
        } else if (upState == UPLOAD_DONE_REPEAT) {
            upLoadFileSort = 6;
        } else {
            upLoadFileSort = 7;
        }
        return upLoadFileSort;
    }

    public int getUpState() {
        return upState;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isRemoteImage() {
        return isRemoteImage;
    }

    public void setAllChunkNum(int allChunkNum) {
        this.allChunkNum = allChunkNum;
    }

    public void setBlockLength(long blockLength) {
        this.blockLength = blockLength;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContinueProgress(long continueProgress) {
        this.continueProgress = continueProgress;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHeadLen(int headLen) {
        this.headLen = headLen;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLastDownloadTime(long lastDownloadTime) {
        this.lastDownloadTime = lastDownloadTime;
    }

    public void setLen(long len) {
        this.len = len;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextCid(String nextCid) {
        this.nextCid = nextCid;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public void setPreCid(String preCid) {
        this.preCid = preCid;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setRemoteImage(boolean remoteImage) {
        isRemoteImage = remoteImage;
    }

    public void setResidueLen(long residueLen) {
        this.residueLen = residueLen;
    }

    public void setRsaEncrypt(int rsaEncrypt) {
        this.rsaEncrypt = rsaEncrypt;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setSpeedTime(int speedTime) {
        this.speedTime = speedTime;
    }

    public void setStarIndex(long starIndex) {
        this.starIndex = starIndex;
    }

    public void setTempstore(String tempstore) {
        this.tempstore = tempstore;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpState(int upState) {
        this.upState = upState;
    }

    /**
     * Prints fields directly rather than through getters. It leaves out tempstore, chunkIndex,
     * allChunkNum, thumb, lastDownloadTime, speedTime, fileTime and upLoadFileSort. fileMd5 is
     * printed without the quotes the other String fields get.
     */
    @Override
    public String toString() {
        return "UploadFile{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", upState=" + upState +
                ", downState=" + downState +
                ", fileMd5=" + fileMd5 +
                ", pathId=" + pathId +
                ", cid='" + cid + '\'' +
                ", preCid='" + preCid + '\'' +
                ", nextCid='" + nextCid + '\'' +
                ", path='" + path + '\'' +
                ", localPath='" + localPath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", progress=" + progress +
                ", continueProgress=" + continueProgress +
                ", speed=" + speed +
                ", total=" + total +
                ", isPrivate=" + isPrivate +
                ", fileType='" + fileType + '\'' +
                ", residueLen=" + residueLen +
                ", starIndex=" + starIndex +
                ", blockLength=" + blockLength +
                ", fileLength=" + fileLength +
                ", len=" + len +
                ", headLen=" + headLen +
                ", name='" + name + '\'' +
                ", itemType=" + itemType +
                ", type=" + type +
                ", isOpen=" + isOpen +
                ", isRemoteImage=" + isRemoteImage +
                ", rsaEncrypt=" + rsaEncrypt +
                ", hostType=" + hostType +
                '}';
    }
}
