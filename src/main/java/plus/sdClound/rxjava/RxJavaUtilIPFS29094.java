package plus.sdClound.rxjava;

import plus.sdClound.net.http.ApiConstants;
import plus.sdClound.net.http.HostType;
import retrofit2.Retrofit;

/**
 * Retrofit (RxJava 1, Gson) for the IPFS Cluster REST API ({@code pins/<cid>}), which the one server
 * setting serves too; its IpfsApi calls to the node API name host type 2 in their BaseUrlName header.
 * Built like {@link RxJavaUtilIPFS}.
 */
public class RxJavaUtilIPFS29094 {

    protected static Retrofit retrofit = RxJavaUtilIPFS.build(ApiConstants.getHost(HostType.BASE_URL_FIRST));
    protected static Retrofit retrofitUpload = retrofit;
}
