package plus.sdClound.data.net;

import io.reactivex.disposables.Disposable;

/**
 * Pairs a Disposable with a uid; neither constructor argument is checked for null.
 */
public class DownData  {
    private Disposable disposable;
    private String uid;

    public DownData(Disposable disposable, String uid) {
        this.disposable = disposable;
        this.uid = uid;
    }

    public io.reactivex.disposables.Disposable getDisposable() {
        return disposable;
    }

    public String getUid() {
        return uid;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
