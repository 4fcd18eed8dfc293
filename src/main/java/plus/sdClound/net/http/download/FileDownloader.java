package plus.sdClound.net.http.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import plus.sdClound.app.AppApplication;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.net.DownData;
import plus.sdClound.data.net.DownListInfo;
import plus.sdClound.utils.Base64AesCipher;
import plus.sdClound.utils.EncodeUtils;

/**
 * Writes what the {@link DownloadApi} calls return to disk. Work runs on the io scheduler, the
 * callbacks on the main thread. Each running download is kept in {@link DownListInfo} under its uid,
 * where {@code DownloadUtils.cancel...} finds it.
 */
public class FileDownloader {

    /** Root of the app's downloads; the callers add a folder per file type ("picture", "version", ...). */
    public static String DOWNLOAD_APK_PATH = downloadRoot();

    /** A safe-box chunk that is not the file's first starts with the previous chunk's CID, AES-encrypted, padded to this many bytes. */
    private static final int CID_HEADER_LEN = 1024;

    private static final int PROGRESS_INTERVAL_MS = 200;

    private static String downloadRoot() {
        Context context = AppApplication.getInstance();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context == null ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator + "sdCloud";
    }

    /** Receives the bytes of one reply; returns what the main thread then passes on. */
    private interface Writer<T> {
        T write(ResponseBody body, Progress progress) throws IOException;
    }

    /** Reports bytes received to the handler on the main thread, at most every PROGRESS_INTERVAL_MS. */
    private static final class Progress {
        private final long start = System.currentTimeMillis();
        private final Listener listener;
        private long last;

        Progress(Listener listener) {
            this.listener = listener;
        }

        void update(final long current, final long total, boolean force) {
            long now = System.currentTimeMillis();
            if (!force && now - last < PROGRESS_INTERVAL_MS) {
                return;
            }
            last = now;
            final DownloadInfo info = new DownloadInfo(current, total, current * 1000 / Math.max(1, now - start));
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onProgress(info));
        }
    }

    private interface Listener {
        void onProgress(DownloadInfo info);
    }

    /**
     * One range of a normal file (IPFS cat with offset and length): written into raf at
     * data.starIndex; then starIndex grows and residueLen shrinks by the bytes written.
     */
    public static void downloadFileContinue(Observable<ResponseBody> observable, final UploadFile data,
                                            final RandomAccessFile raf, final DownloadCallBackContinue handler) {
        run(observable, data.getUid(), (body, progress) -> {
            long start = data.getStarIndex();
            long n = copy(body, progress, (buf, off, len, pos) -> {
                synchronized (raf) {
                    raf.seek(start + pos);
                    raf.write(buf, off, len);
                }
            });
            data.setStarIndex(start + n);
            data.setResidueLen(data.getResidueLen() - n);
            return Boolean.TRUE;
        }, handler::onProgress, result -> handler.onCompleted(), handler::onError);
    }

    /**
     * One safe-box chunk, fetched whole by its CID. The upload chains the chunks backwards: a chunk
     * other than the first begins with a 1024-byte header, the AES-encrypted CID of the chunk
     * before it, followed by its plain bytes; the first and the last chunk are AES-encrypted
     * (Base64 of the encrypted Base64 text). The plain bytes go to their place at the end of what
     * is still missing (residueLen); data.nextCid becomes the previous chunk's CID, and residueLen
     * reaching 0 means the file is whole.
     */
    public static void downloadFileContinuePrivate(Observable<ResponseBody> observable, final UploadFile data,
                                                   final String localPath, final DownloadCallBackContinue handler) {
        run(observable, data.getUid(), (body, progress) -> {
            byte[] bytes = body.bytes();
            progress.update(bytes.length, bytes.length, true);
            String key = UserDataInfo.getInstance().getUserKey().substring(0, 24);
            String iv = UserDataInfo.getInstance().getUserKey().substring(0, 16);
            String decrypted = Base64AesCipher.decryptAesBase64(bytes, key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8));
            byte[] inner = decrypted == null ? bytes : EncodeUtils.decode(decrypted);
            byte[] plain = inner;
            if (inner.length != data.getResidueLen() && inner.length >= CID_HEADER_LEN) {
                String header = new String(inner, 0, CID_HEADER_LEN, StandardCharsets.UTF_8).trim();
                data.setNextCid(Base64AesCipher.decryptAesBase64(header.getBytes(StandardCharsets.UTF_8),
                        key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8)));
                plain = Arrays.copyOfRange(inner, CID_HEADER_LEN, inner.length);
            }
            long residue = data.getResidueLen() - plain.length;
            try (RandomAccessFile raf = new RandomAccessFile(localPath, "rw")) {
                raf.seek(Math.max(0, residue));
                raf.write(plain);
            }
            data.setResidueLen(Math.max(0, residue));
            data.setStarIndex(data.getTotal() - data.getResidueLen());
            return Boolean.TRUE;
        }, handler::onProgress, result -> handler.onCompleted(), handler::onError);
    }

    /**
     * A whole file (a remote album picture) into dir/name; its modification time becomes fileTime
     * ("yyyy-MM-dd HH:mm:ss") when that parses.
     */
    public static void downloadFile2(Observable<ResponseBody> observable, int host, String dir, String name,
                                     String uid, final String fileTime, final DownloadCallBack handler) {
        final File file = new File(dir, name);
        run(observable, uid, (body, progress) -> {
            writeWhole(body, progress, file);
            if (fileTime != null) {
                try {
                    file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(fileTime).getTime());
                } catch (ParseException ignored) {
                    // the file keeps the download time
                }
            }
            return file;
        }, handler::onProgress, handler::onCompleted, handler::onError);
    }

    /** The update package into dir/name. */
    public static void downloadAPK(Observable<ResponseBody> observable, int host, String dir, String name,
                                   final DownloadCallBack handler) {
        final File file = new File(dir, name);
        run(observable, name, (body, progress) -> {
            writeWhole(body, progress, file);
            return file;
        }, handler::onProgress, handler::onCompleted, handler::onError);
    }

    private static void writeWhole(ResponseBody body, Progress progress, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            copy(body, progress, (buf, off, len, pos) -> out.write(buf, off, len));
        }
    }

    private interface Sink {
        void write(byte[] buf, int off, int len, long pos) throws IOException;
    }

    /** Streams the body into sink; returns the byte count. */
    private static long copy(ResponseBody body, Progress progress, Sink sink) throws IOException {
        long total = body.contentLength();
        long done = 0;
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = body.byteStream()) {
            int n;
            while ((n = in.read(buf)) != -1) {
                sink.write(buf, 0, n, done);
                done += n;
                progress.update(done, total, false);
            }
        }
        progress.update(done, total, true);
        return done;
    }

    private interface Done<T> {
        void accept(T t);
    }

    private interface Failed {
        void accept(Throwable t);
    }

    private static <T> void run(Observable<ResponseBody> observable, final String uid, final Writer<T> writer,
                                Listener onProgress, final Done<T> onDone, final Failed onError) {
        final Progress progress = new Progress(onProgress);
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(body -> writer.write(body, progress))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    private DownData entry;

                    @Override
                    public void onSubscribe(Disposable d) {
                        entry = new DownData(d, uid);
                        DownListInfo.getInstance().addData(entry);
                    }

                    @Override
                    public void onNext(T t) {
                        DownListInfo.getInstance().getList().remove(entry);
                        onDone.accept(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DownListInfo.getInstance().getList().remove(entry);
                        onError.accept(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
