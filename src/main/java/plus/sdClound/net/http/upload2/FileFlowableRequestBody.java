/*
 * Wraps another RequestBody so that every byte it writes passes through a counting sink. The sink
 * reports the total size, the bytes written and the average speed to a FileFlowableSubscriber.
 * Length and content type are passed through from the wrapped body. writeTo wraps the given sink,
 * lets the wrapped body write into it, then flushes. Reports are throttled to at most one per 50
 * ms, with a final report once the written count reaches the total.
 */
package plus.sdClound.net.http.upload2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

import plus.sdClound.data.UploadFile;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;

/**
 * 自定义的RequestBody，用一个转发的Sink包装实际的写入过程，
 * 根据总大小和已写入大小回调上传进度和速度。
 */

public final class FileFlowableRequestBody<T> extends RequestBody {
    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    private FileFlowableSubscriber<T> callback;
    private UploadFile uploadFile;

    public FileFlowableRequestBody(RequestBody requestBody, FileFlowableSubscriber<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalLength = 0L;
            // Both times start when the sink is created, so no throttled report can fire until
            // more than 50 ms after writeTo begins.
            long previousTime = System.currentTimeMillis();
            long currentTime = System.currentTimeMillis();
            long startTime = 0l;
            //最后一次更新的字节大小
            long lastReportedBytes = 0L;
            //网络速度
            long speed = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes go to the real sink first, so the count grows only after the delegate has
                // accepted them.
                super.write(source, byteCount);
                // A zero totalLength marks the first write, when the length is fetched once from
                // the wrapped body.
                if (totalLength == 0) {
                    //首次写入时获取总长度并记录开始时间
                    totalLength = FileFlowableRequestBody.this.contentLength();
                    // currentTime still holds the sink's creation time here, so speed is measured
                    // from when writeTo wrapped the sink.
                    startTime = currentTime;
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                currentTime = System.currentTimeMillis();
                //在上次时间和现在时间大于50毫秒的情况下可以更新一次数据
                if (previousTime > 0 && currentTime - previousTime > 50) {
                    Logger.error("(118currentTime - startTime)==" + (currentTime - startTime));
                    // Elapsed time is clamped to 1 ms to avoid dividing by zero. Speed is in bytes
                    // per second: 10240 bytes over 500 ms gives 10240*1000/500 = 20480.
                    long usedTime = (currentTime - startTime) == 0 ? 1 : (currentTime - startTime);
                    speed = bytesWritten * 1000 / usedTime;
                    NoOpLogger.errorNoOp("joe", "byteCount==" + byteCount);
                    NoOpLogger.errorNoOp("joe", "bytesWritten==" + bytesWritten);
                    callback.onLoading(totalLength, bytesWritten, speed);
                    //重置上次的时间和已写入大小
                    previousTime = currentTime;
                    lastReportedBytes = bytesWritten;
                } else if (bytesWritten == totalLength) {//全部写入完
                    Logger.error("130(currentTime - startTime)==" + (currentTime - startTime));
                    long usedTime = (currentTime - startTime) == 0 ? 1 : (currentTime - startTime);
                    // This branch handles completion only when the last write comes within 50 ms
                    // of the previous report; a later final write is already reported by the first
                    // branch.
                    speed = bytesWritten * 1000 / usedTime;
                    NoOpLogger.errorNoOp("joe", "bytesWritten116==" + bytesWritten);
                    NoOpLogger.errorNoOp("joe", "currentTime==" + currentTime);
                    NoOpLogger.errorNoOp("joe", "previousTime==" + previousTime);
                    callback.onLoading(totalLength, bytesWritten, speed);
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink it is given, so a repeated write goes to the current
        // connection and its progress counts from zero.
        bufferedSink = Okio.buffer(sink(sink));
        NoOpLogger.errorNoOp("断点", bufferedSink.toString());
        requestBody.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the Okio buffer through the counting sink, so the
        // final count reaches the total.
        bufferedSink.flush();
    }

    /**
     * Same as the two-argument constructor, but it also keeps the given UploadFile.
     */
    public FileFlowableRequestBody(RequestBody requestBody, FileFlowableSubscriber<T> callback, UploadFile uData) {
        this.requestBody = requestBody;
        this.callback = callback;
        uploadFile = uData;
    }
}
