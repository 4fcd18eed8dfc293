/*
 * Process-wide singleton that keeps the image picker's ImageItem entries in a synchronized list.
 * addFiles replaces the contents, clearFiles empties them and getFiles returns the live list.
 * These three and setFiles first recreate the list if the field is null.
 */
package plus.sdClound.data;

import com.lanmevia.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAlbumInfo {

    private List<ImageItem> files= Collections.synchronizedList(new ArrayList<>());
    private static NativeAlbumInfo infoInstance = new NativeAlbumInfo();
    public static NativeAlbumInfo getInstance() {
        return infoInstance;
    }

    /**
     * 清空后替换为给定的文件列表
     */
    public void addFiles(List<ImageItem> files) {
        if(this.files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        this.files.clear();
        this.files.addAll(files);
    }

    public void clearFiles(){
        if(files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        files.clear();
    }

    /**
     * Callers get the shared synchronized list itself, so iterating it needs synchronized(list),
     * as in DownloadFilesInfo.deleteForUid.
     */
    public List<ImageItem> getFiles() {
        if(files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        return files;
    }

    public void setFiles(List<ImageItem> files) {
        if(this.files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
    }
}
