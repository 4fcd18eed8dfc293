package plus.sdClound.net.http;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The outcome of a call and, for uploads wrapped in {@link FileRequestBody}, its progress.
 */
public abstract class RetrofitCallback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onFailure(Call<T> call, Throwable t);

    /**
     * @param total    bytes of the body
     * @param progress bytes written so far
     * @param speed    bytes per second since the first byte
     */
    public void onLoading(long total, long progress, long speed) {
    }
}
