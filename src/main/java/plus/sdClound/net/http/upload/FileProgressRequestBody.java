/*
 * Streams a file as a request body, reading up to SEGMENT_SIZE bytes at a time into the sink's
 * buffer. After each read it flushes and calls the listener with that read's size and the running
 * total. The length comes from the file on disk, and the content type string is parsed on each
 * call.
 */
package plus.sdClound.net.http.upload;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Source;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;

/**
 * Name: 文件上传 进度显示
 */
public class FileProgressRequestBody extends RequestBody {
    public static final int SEGMENT_SIZE = 2048;
    // 待上传的文件
    protected File file;
    protected String contentType;
    protected ProgressListener listener;


    /**
     * 构造函数，赋值
     *
     * @param file        待上传的文件
     * @param contentType 内容类型
     * @param listener    回调接口
     */
    public FileProgressRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }


    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read = 0;

            // A read returns -1 at end of file. Each pass moves at most 2048 bytes, so a 5000-byte
            // file needs at least three passes.
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                this.listener.progress(read, total);
            }
        } finally {
            // closeQuietly tolerates a null source, so this also runs when Okio.source threw.
            Util.closeQuietly(source);
        }
    }

    /**
     * Leaves every field null, for subclasses that set their own.
     */
    protected FileProgressRequestBody() {
    }

    // 回调接口
    public interface ProgressListener {
        void progress(long byteWrite, long totalWrite);
    }
}
