package plus.sdClound.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File kinds and icons from names, local paths from picked URIs, and small file operations.
 */
public class FileUtils {

    private static final Set<String> PICTURE = set("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif");
    private static final Set<String> VIDEO = set("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "m4v", "mpeg", "mpg", "webm", "ts");
    private static final Set<String> MUSIC = set("mp3", "wav", "aac", "flac", "ogg", "m4a", "wma", "amr", "ape");
    private static final Set<String> DOCUMENT = set("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "rtf", "md", "csv", "xml", "html", "htm", "json");

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    private static String extension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return (dot >= 0 ? name.substring(dot + 1) : name).toLowerCase(Locale.ROOT);
    }

    /** "picture", "video", "music", "document" or "other", from the name's extension. */
    public static String getFileType(String fileName) {
        String ext = extension(fileName);
        if (PICTURE.contains(ext)) {
            return "picture";
        } else if (VIDEO.contains(ext)) {
            return "video";
        } else if (MUSIC.contains(ext)) {
            return "music";
        } else if (DOCUMENT.contains(ext)) {
            return "document";
        }
        return "other";
    }

    /** Same as {@link #getFileType}. */
    public static String getFileCategory(String fileName) {
        return getFileType(fileName);
    }

    /** A folder has no file type. */
    public static boolean isFolder(String fileType) {
        return StringUtils.isEmpty(fileType);
    }

    /**
     * The name of the icon for an extension; the drawable is "ic_" + this: image, video, music, pdf,
     * word, excel, ppt, txt, zip, apk, or unknown.
     */
    public static String getIconType(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        if (PICTURE.contains(ext)) {
            return "image";
        } else if (VIDEO.contains(ext)) {
            return "video";
        } else if (MUSIC.contains(ext)) {
            return "music";
        }
        switch (ext) {
            case "pdf":
                return "pdf";
            case "doc":
            case "docx":
            case "wps":
                return "word";
            case "xls":
            case "xlsx":
            case "csv":
                return "excel";
            case "ppt":
            case "pptx":
                return "ppt";
            case "txt":
            case "md":
                return "txt";
            case "zip":
            case "rar":
            case "7z":
            case "tar":
            case "gz":
                return "zip";
            case "apk":
                return "apk";
            default:
                return "unknown";
        }
    }

    /** Same as {@link #getIconType}. */
    public static String getIconName(String extension) {
        return getIconType(extension);
    }

    /** Same as {@link #getIconType}. */
    public static String getIconSuffix(String extension) {
        return getIconType(extension);
    }

    /** Same as {@link #getIconType}. */
    public static String getFileIconType(String extension) {
        return getIconType(extension);
    }

    /**
     * A local path for a picked URI: the file itself for file: URIs and media with a data column,
     * otherwise a copy in the cache directory. Null when the URI cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (RuntimeException e) {
            NoOpLogger.logException(e);
        }
        if (name == null) {
            name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        }
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            NoOpLogger.logException(e);
            return null;
        }
    }

    /**
     * The file a MediaStore row stands for (its data column), whether or not anything is written
     * there yet: the MediaStore chooses it when a row is inserted for the camera's output.
     */
    public static String getMediaDataPath(Context context, Uri uri) {
        try (Cursor row = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    /** Same as {@link #getFilePath}. */
    public static String getPath(Context context, Uri uri) {
        return getFilePath(context, uri);
    }

    /** MD5 of the stream's content as lower-case hex; the stream is closed. */
    public static String getMd5(InputStream in) throws IOException {
        try (InputStream stream = in) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                md5.update(buffer, 0, n);
            }
            return HashUtils.toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Size with its unit, e.g. "1.50MB". */
    public static String formatFileSize(long size) {
        return FileSizeUtils.formatSize(size, true);
    }

    /** Same as {@link #formatFileSize}. */
    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static File getFileByPath(String path) {
        return StringUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() && file.delete();
    }

    /** Deletes the directory and everything in it. */
    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}
