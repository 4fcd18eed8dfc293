package plus.sdClound.data.net;

import g.e.e_2;

public class RequestData {
    private e_2 subscription;
    private String uid;

    /**
     * Pairs an e_2 with a uid; both are stored as passed, without checks.
     */
    public RequestData(e_2 subscription, String uid) {
        this.subscription = subscription;
        this.uid = uid;
    }

    public e_2 getSubscription() {
        return subscription;
    }

    public String getUid() {
        return uid;
    }

    public void setSubscription(e_2 subscription) {
        this.subscription = subscription;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
