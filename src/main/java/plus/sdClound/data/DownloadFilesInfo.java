/*
 * Process-wide singleton that keeps the current UploadFile entries in a synchronized list.
 * addFiles replaces the whole contents, clearFiles empties it, getFiles hands out the live list,
 * and deleteForUid drops one entry by uid. Each list method first recreates the list if the field
 * is null.
 */
package plus.sdClound.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DownloadFilesInfo {

    private List<UploadFile> files= Collections.synchronizedList(new ArrayList<>());
    private static DownloadFilesInfo infoInstance = new DownloadFilesInfo();
    public static DownloadFilesInfo getInstance() {
        return infoInstance;
    }

    /**
     * 清空后替换为给定的文件列表
     */
    public void addFiles(List<UploadFile> files) {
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

    public void deleteForUid(String uid) {
        List<UploadFile> list = getFiles();
        // A synchronized list does not lock iteration by itself, so the loop holds the list's
        // monitor to keep other threads' add and clear calls out until the removal is done.
        synchronized (list) {
            Iterator<UploadFile> iterator = list.iterator();
            while (iterator.hasNext()) {
                UploadFile file = iterator.next();
                // Only the first match is removed, and an entry whose getUid() is null throws
                // here.
                if (file.getUid().equals(uid)) {
                    iterator.remove();
                    return;//删除一个就退出
                }
            }
        }
    }

    public List<UploadFile> getFiles() {
        if(files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        return files;
    }

    public void setFiles(List<UploadFile> files) {
        if(this.files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
    }
}
