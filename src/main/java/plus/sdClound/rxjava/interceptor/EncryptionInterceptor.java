package plus.sdClound.rxjava.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Installed on RxJavaUtil's upload client. No request body is encrypted (the server expects plain
 * JSON), so requests pass through unchanged.
 */
public class EncryptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
