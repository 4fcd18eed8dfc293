package plus.sdClound.data.net;

import b.a.u0.c_2;

/**
 * Pairs a c_2 with a uid; neither constructor argument is checked for null.
 */
public class DownData  {
    private c_2 disposable;
    private String uid;

    public DownData(c_2 disposable, String uid) {
        this.disposable = disposable;
        this.uid = uid;
    }

    public b.a.u0.c_2 getDisposable() {
        return disposable;
    }

    public String getUid() {
        return uid;
    }

    public void setDisposable(c_2 disposable) {
        this.disposable = disposable;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
