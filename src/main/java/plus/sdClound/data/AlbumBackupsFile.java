/*
 * Extends UploadFile with data for one local album item: a content hash, its pixel height and
 * width, and a playback duration in milliseconds. getDurationFormat builds its display text from
 * duration on every call, using one formatter at or above one hour and another below it.
 */
package plus.sdClound.data;


import plus.sdClound.utils.DateUtils;

/**
 * @功能描述: 相册备份文件
 */
public class AlbumBackupsFile extends UploadFile {
    private String alBumFileMD5;//本地相册文件的hash
    /**
     * Milliseconds, as the 3,600,000 threshold in getDurationFormat assumes.
     */
    private long duration;//播放时长
    private String  durationFormat;//播放时长（格式化后显示）

    private int height;//图片高度
    private int width;//图片宽度

    public String getAlBumFileMD5() {
        return alBumFileMD5;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationFormat() {
        // From one hour (60*60*1000 = 3,600,000 ms) up, DateUtils formats with colon separators;
        // shorter durations go to the image picker's DateUtils.formatDuration.
        if(duration>=60*60*1000){
           return DateUtils.formatDuration(duration,":",":","");
        }else{
            // Example: 90,000 ms is below the one-hour threshold, so it takes this branch, and the
            // text is whatever the picker library's formatDuration produces.
            return com.lanmevia.imagepicker.utils.DateUtils.formatDuration(duration);
        }

    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setAlBumFileMD5(String alBumFileMD5) {
        this.alBumFileMD5 = alBumFileMD5;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
