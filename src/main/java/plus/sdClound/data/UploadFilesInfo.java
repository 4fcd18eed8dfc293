/*
 * Shared holder for a list of UploadFile entries, exposed through an eagerly created static
 * instance. The list is wrapped by Collections.synchronizedList, so single calls lock it, but
 * iteration and multi-step updates need extra care.
 */
package plus.sdClound.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UploadFilesInfo {

    private static UploadFilesInfo infoInstance = new UploadFilesInfo();

    public static UploadFilesInfo getInstance() {
        return infoInstance;
    }

    private List<UploadFile> files;


    public UploadFilesInfo() {
        files = Collections.synchronizedList(new ArrayList<UploadFile>());
    }

    /**
     * Replaces rather than appends. clear and addAll each take the lock separately, so another
     * thread can see the list empty between the two calls.
     */
    public void addFiles(List<UploadFile> files) {
        if (this.files == null) {
            this.files = Collections.synchronizedList(new ArrayList<UploadFile>());
        }
        this.files.clear();
        this.files.addAll(files);
    }

    public void clearFiles() {
        if (this.files == null) {
            this.files = Collections.synchronizedList(new ArrayList<UploadFile>());
        }
        this.files.clear();
    }

    public void deleteForUid(String uid) {
        List<UploadFile> list = this.getFiles();
        // Iterating a synchronizedList requires holding its lock by hand. The loop stops at the
        // first entry whose uid equals the argument, so at most one entry is removed.
        synchronized (list) {
            Iterator<UploadFile> iterator = list.iterator();
            while (iterator.hasNext()) {
                UploadFile child = iterator.next();
                if (child.getUid().equals(uid)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Returns the shared list itself, so anything a caller adds or removes changes the state every
     * other user sees.
     */
    public List<UploadFile> getFiles() {
        if (files == null) {
            files = Collections.synchronizedList(new ArrayList<UploadFile>());
        }
        return files;
    }

    public void setFiles(List<UploadFile> files) {
        if (this.files == null) {
            this.files = Collections.synchronizedList(new ArrayList<UploadFile>());
        }
    }
}
