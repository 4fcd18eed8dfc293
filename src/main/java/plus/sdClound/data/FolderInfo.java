/*
 * Holds a folder's path text and its pathId, both as Strings, through direct accessors.
 * FolderListInfo keeps a list of these.
 */
package plus.sdClound.data;

public class FolderInfo {
    private String path;
    private String pathId;

    public String getPath() {
        return path;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }
}
