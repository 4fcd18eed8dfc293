package plus.sdClound.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads and writes a whole file as bytes (the chunk files of uploads).
 */
public class FileBytesUtils {

    /** The file's bytes; an empty array when it cannot be read. */
    public static byte[] readBytes(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            NoOpLogger.logException(e);
            return new byte[0];
        }
    }

    /** Replaces the file's content with the bytes. */
    public static void writeBytes(byte[] bytes, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            NoOpLogger.logException(e);
            throw new RuntimeException(e);
        }
    }
}
