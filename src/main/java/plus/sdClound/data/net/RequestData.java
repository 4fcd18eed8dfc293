package plus.sdClound.data.net;

import org.reactivestreams.Subscription;

public class RequestData {
    private Subscription subscription;
    private String uid;

    /**
     * Pairs a Subscription with a uid; both are stored as passed, without checks.
     */
    public RequestData(Subscription subscription, String uid) {
        this.subscription = subscription;
        this.uid = uid;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public String getUid() {
        return uid;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
