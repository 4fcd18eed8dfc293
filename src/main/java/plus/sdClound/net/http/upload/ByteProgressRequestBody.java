/*
 * Sends an in-memory byte array as a request body, writing it in SEGMENT_SIZE pieces and reporting
 * each piece to the inherited listener. The parent is used only for its content type and listener:
 * the file is null, and both the length and the writing are overridden here.
 */
package plus.sdClound.net.http.upload;

import okio.BufferedSink;

import java.io.IOException;

/**
 * Name:byte[]  文件上传 进度显示
 */
public class ByteProgressRequestBody extends FileProgressRequestBody {
    // 待上传的数据
    protected final byte[] content;


    public ByteProgressRequestBody(byte[] file, String contentType, ProgressListener listener) {
        super(null, contentType, listener);
        content = file;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int usedPackageLength = SEGMENT_SIZE;
        // Ceiling division: 5000 bytes with 2048-byte segments gives 5000/2048 = 2 with remainder
        // 904, so 3 packages.
        int packageCount = content.length / usedPackageLength + (content.length % usedPackageLength == 0 ? 0 : 1);
        int offset = 0;
        int packageLength = 0;
        for (int i = 0; i < packageCount; i++) {
            if (i != packageCount - 1) {
                packageLength = usedPackageLength;
            } else {
                // The last package takes what remains, 904 bytes in that example; an empty array
                // gives no packages and no callback.
                packageLength = content.length - offset;
            }
            sink.buffer().write(content, offset, packageLength);
            sink.flush();
            offset += packageLength;
            listener.progress(packageLength, offset);
        }
    }
}
