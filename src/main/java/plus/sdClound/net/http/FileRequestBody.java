/*
 * Delegates the type and length to the wrapped body, and puts a counting sink in the write path so
 * that onLoading is called after each chunk that passes through.
 */
package plus.sdClound.net.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps an upload's body and reports each write to {@link RetrofitCallback#onLoading}.
 */
public final class FileRequestBody<T> extends RequestBody {

    private final RequestBody requestBody;
    private final RetrofitCallback<T> callback;

    public FileRequestBody(RequestBody requestBody, RetrofitCallback<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // contentLength() may be -1 when the wrapped body does not know its size; that value is
        // passed on as the total.
        final long total = contentLength();
        final long start = System.currentTimeMillis();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // This is at least 1 ms, so the rate never divides by zero: 32768 bytes after 250
                // ms gives 131072 bytes per second.
                long used = Math.max(1, System.currentTimeMillis() - start);
                if (callback != null) {
                    callback.onLoading(total, written, written * 1000 / used);
                }
            }
        });
        requestBody.writeTo(counting);
        // The wrapper buffers, so without this flush the last bytes would stay unsent and
        // uncounted.
        counting.flush();
    }
}
