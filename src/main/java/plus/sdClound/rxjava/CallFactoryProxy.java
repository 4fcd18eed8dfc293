package plus.sdClound.rxjava;

import androidx.annotation.Nullable;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Lets one Retrofit send single requests to another host: a request with a {@value #NAME_BASE_URL}
 * header goes to {@link #getNewUrl}'s URL instead, without that header.
 */
public abstract class CallFactoryProxy implements Call.Factory {

    public static final String NAME_BASE_URL = "BaseUrlName";

    private final Call.Factory delegate;

    public CallFactoryProxy(Call.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Call newCall(Request request) {
        String baseUrlName = request.header(NAME_BASE_URL);
        if (baseUrlName != null) {
            HttpUrl newUrl = getNewUrl(baseUrlName, request);
            Request.Builder builder = request.newBuilder().removeHeader(NAME_BASE_URL);
            if (newUrl != null) {
                builder.url(newUrl);
            }
            request = builder.build();
        }
        return delegate.newCall(request);
    }

    /**
     * @param baseUrlName the header's value
     * @return the URL to call instead, or null to keep the request's own
     */
    @Nullable
    protected abstract HttpUrl getNewUrl(String baseUrlName, Request request);
}
