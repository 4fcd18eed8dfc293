/*
 * Holds the details of one chunk of a large file upload: its index, the total chunk count, the
 * file name, size and identifier, the byte offset, and either its bytes or its File.
 */
package plus.sdClound.net.http.upload;

import java.io.File;

/**
 *
 * 大文件分段信息
 */
public class FileChunkReq {

    public int chunkNum;
    public int totalChunk;
    public String fileName;
    public long fileSize;
    public String uuid;
    public long offset;
    public byte [] fileByte;
    public File file;

    @Override
    public String toString() {
        // fileByte and file are left out, so logging a chunk prints no contents.
        return "FileChunkReq{" +
                ", chunkNum=" + chunkNum +
                ", totalChunk=" + totalChunk +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", uuid='" + uuid + '\'' +
                ", offset=" + offset +
                '}';
    }
}
