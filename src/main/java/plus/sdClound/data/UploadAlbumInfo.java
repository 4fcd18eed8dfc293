/*
 * Process-wide singleton queue of album backup files, kept in a synchronized list. addFiles merges
 * in new files and skips any whose hash is already queued. setState removes every entry with a
 * given hash, and if the queue is then empty it posts a LastRefreshEvent on the default EventBus.
 * Each list method recreates the list if the field is null.
 */
package plus.sdClound.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.data.event.LastRefreshEvent;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;

public class UploadAlbumInfo {

    private List<AlbumBackupsFile> files= Collections.synchronizedList(new ArrayList<>());
    private static UploadAlbumInfo infoInstance = new UploadAlbumInfo();
    public static UploadAlbumInfo getInstance() {
        return infoInstance;
    }

    /**
     * 添加：已有相同MD5的就跳过，没有的话就新增
     */
    public void addFiles(List<AlbumBackupsFile> files) {
        // The argument's size is read before anything else, so a null argument throws. An empty
        // one returns without logging.
        if(files.size()==0){
            return;
        }
        if(this.files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        Logger.error("相册备份-新增文件-新增前-"+ this.files.size());
        if(this.files.size()==0){//说明队列中没有了，直接添加
            this.files.addAll(files);
        }else{
            // Example: the queue holds A,B and the argument holds B,C,C. B is skipped and the
            // first C is added. The second C then matches that new entry and is skipped too,
            // leaving A,B,C.
            for(int i=0;i<files.size();i++){
                boolean na = false;
                AlbumBackupsFile albumBackupsFile = files.get(i);
                for(int j=0;j<this.files.size();j++){
                    if (this.files.get(j).getAlBumFileMD5().equals(albumBackupsFile.getAlBumFileMD5())) {
                        na = true;
                        break;
                    }
                }
                if(!na){//没有一样的，就添加
                    this.files.add(albumBackupsFile);
                }
            }
        }
        Logger.error("相册备份-新增文件-新增后-"+ this.files.size());
        NoOpLogger.errorNoOp("dev-time","添加完成"+System.currentTimeMillis());
    }

    public void clearFiles(){
        if(files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        files.clear();
    }

    public List<AlbumBackupsFile> getFiles() {
        if(files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        return files;
    }

    public void setFiles(List<AlbumBackupsFile> files) {
        if(this.files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
    }
    public void setState(String md5) {
        NoOpLogger.errorNoOp("dev-time","上传完成 更改状态开始"+System.currentTimeMillis());
        if(files==null){
            this.files = Collections.synchronizedList(new ArrayList<>());
        }
        // The removal holds the list's monitor because iterating a synchronized list is not atomic
        // by itself. Unlike deleteForUid, it removes every match, not just the first.
        synchronized (files) {
        Iterator<AlbumBackupsFile> iterator = files.iterator();
        while (iterator.hasNext()) {
            AlbumBackupsFile file = iterator.next();
            if (file.getAlBumFileMD5().equals(md5)) {
                iterator.remove();
            }
        }
        }
        // This check runs after the lock is released. The event fires on any call that leaves the
        // queue empty, including a call whose hash matched nothing.
        if(files.size()==0){
            NoOpLogger.errorNoOp("dev","最终刷新");
            EventBus.getDefault().post(new LastRefreshEvent());
        }
        NoOpLogger.errorNoOp("dev-time","上传完成 更改状态完成"+System.currentTimeMillis());
    }
}
