/*
 * Plain data carrier for one version record: a forced-update flag, a title and content text, a
 * URL, an int version and a separate version name. Each getter returns its field exactly as the
 * setter stored it. Nothing here compares versions or checks the URL.
 */
package plus.sdClound.data;

public class VersionData {
    /**
     * An int flag stored as given. This class never interprets it, so its meaning comes from the
     * code that reads it.
     */
    private int forcedUpdate;
    private String updateContentApp;
    private String updateTitleApp;
    private String url;
    /**
     * version is an int and versionName a separate String. Nothing here keeps the two in step.
     */
    private int version;
    private String versionName;

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public String getUpdateContentApp() {
        return updateContentApp;
    }

    public String getUpdateTitleApp() {
        return updateTitleApp;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setUpdateContentApp(String updateContentApp) {
        this.updateContentApp = updateContentApp;
    }

    public void setUpdateTitleApp(String updateTitleApp) {
        this.updateTitleApp = updateTitleApp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
