/*
 * Exercises the app's networking classes against the server that ServerRunner starts. One test
 * checks that ApiConstants.getHost maps a spread of host types to that server's base URL, with
 * BASE_URL_IPFS adding ipfs/. Another adds 150,000 random bytes through the add endpoint and reads
 * the hash from the reply with Parser. It then fetches the bytes back in 64 KiB ranges through
 * FileDownloader into a presized RandomAccessFile. The last test sends a request with an expired
 * token and checks that the token, the words and the auto-backup flag are cleared. The
 * asynchronous tests wait with awaitMain, which pumps the main looper.
 */
package plus.sdClound.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.ArrayMap;

import com.google.gson.Gson;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import plus.sdClound.app.AppConstants;
import plus.sdClound.ServerRunner;
import plus.sdClound.data.UpLoadData;
import plus.sdClound.data.UploadFile;
import plus.sdClound.net.http.download.DownloadApi;
import plus.sdClound.net.http.download.DownloadCallBackContinue;
import plus.sdClound.net.http.download.DownloadInfo;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.net.http.download.RetrofitHelper;
import plus.sdClound.response.FunctionSettingResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.SharedPrefs;

/**
 * The network rules the jobs rest on, through the app's own classes against the stand-in server: every
 * host type reaches the one server setting, a file added to the IPFS node comes back byte for byte
 * through the ranged download, and a 401 answer ends the session.
 */
@RunWith(ServerRunner.class)
public class NetworkRulesTest {

    @Test
    public void everyHostTypeIsTheOneServer() {
        // Low types, types above 100 and types above 16000 are all expected to resolve to the
        // exact same startServer address.
        for (int type : new int[]{1, 2, 6, 102, 106, 16007, 16014}) {
            assertEquals(ServerRunner.startServer(), ApiConstants.getHost(type));
        }
        assertEquals(ServerRunner.startServer() + "ipfs/", ApiConstants.getHost(HostType.BASE_URL_IPFS));
    }

    @Test
    public void addedFileComesBackThroughRangedDownload() throws Exception {
        // The fixed seed 7 gives the same content each run. 150,000 bytes takes three ranges:
        // 65,536 + 65,536 + 18,928.
        byte[] content = new byte[150_000];
        new Random(7).nextBytes(content);
        File source = File.createTempFile("upload", ".bin");
        Files.write(source.toPath(), content);

        ArrayMap<String, String> query = new ArrayMap<>();
        query.put("stream-channels", "true");
        query.put("progress", "false");
        // stream-channels and progress go as query parameters of the add call, and blockingFirst
        // waits for the single reply text.
        String reply = RetrofitClient.getInstance(HostType.BASE_URL_SECOND)
                .postFiles("/api/v0/add", query, Collections.singletonList(source.getPath()), new ArrayMap<>())
                .blockingFirst();
        // The add reply has no data key, so Parser keeps the whole text as data (as ParserTest
        // pins). That text is parsed a second time as UpLoadData to get its hash.
        String hash = new Gson().fromJson((String) Parser.getInstance().parserSpData(reply, UpLoadData.class, "data", true).getData(), UpLoadData.class).getHash();

        // UploadFile carries the download cursor: total and residue start at the full length, len
        // is the range size, and the start index is the offset of the next range.
        UploadFile data = new UploadFile();
        data.setUid("u1");
        data.setTotal(content.length);
        data.setResidueLen(content.length);
        data.setLen(64 * 1024);
        File target = File.createTempFile("download", ".bin");
        DownloadApi api = RetrofitHelper.getInstance(HostType.BASE_URL_SECOND).getApiService(DownloadApi.class);
        try (RandomAccessFile raf = new RandomAccessFile(target, "rw")) {
            // The target is presized to the full length so each range can be written at its own
            // offset.
            raf.setLength(content.length);
            // Each pass asks for min(len, residue) bytes at the current start index, giving
            // offsets 0, 65,536 and 131,072 with lengths 65,536, 65,536 and 18,928. The loop ends
            // only because FileDownloader lowers the residue.
            while (data.getResidueLen() > 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("arg", hash);
                params.put("offset", data.getStarIndex());
                params.put("length", Math.min(data.getLen(), data.getResidueLen()));
                // A new reference for each range, so awaitMain waits for this range's callback and
                // not an earlier one.
                AtomicReference<Object> end = new AtomicReference<>();
                FileDownloader.downloadFileContinue(api.downLoad(params), data, raf, new DownloadCallBackContinue() {
                    @Override
                    public void onProgress(DownloadInfo info) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is stored rather than rethrown, so the assertEquals below
                        // fails and shows the error.
                        end.set(e);
                    }

                    @Override
                    public void onCompleted() {
                        end.set("done");
                    }
                });
                awaitMain(end);
                assertEquals("done", end.get());
            }
        }
        // The start index has advanced by the full length, and the file matches the source byte
        // for byte.
        assertEquals(content.length, data.getStarIndex());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void answer401WipesTheSession() throws Exception {
        // Seeds a session with a token, words and auto-backup on; each of these is checked after
        // the 401 reply.
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        prefs.put(AppConstants.keyAppToken, "expired-token");
        prefs.put(AppConstants.keyWords, "seed words");
        prefs.putBoolean(AppConstants.keyAutoBackup, true);
        AtomicReference<Object> got = new AtomicReference<>();
        new Request<>().request(AppHttpUtil.appApi().getFunctionSetting(), "test-401", RuntimeEnvironment.getApplication(), false,
                new Result<FunctionSettingResponse>() {
                    @Override
                    public void get(FunctionSettingResponse response) {
                        got.set(response);
                    }

                    @Override
                    public void onFinish() {
                        // compareAndSet keeps a response already delivered by get, so "finished"
                        // means onFinish ran and no response arrived.
                        got.compareAndSet(null, "finished");
                    }
                });
        awaitMain(got);
        assertEquals("finished", got.get());
        // Read with a null default, so these pass whether the key was removed or set to null.
        assertNull(prefs.getString(AppConstants.keyAppToken, null));
        assertNull(prefs.getString(AppConstants.keyWords, null));
        // Read with a true default, so false means the flag was stored as false, not just removed.
        assertFalse(prefs.getBoolean(AppConstants.keyAutoBackup, true));
    }

    /** Runs the main looper until the callbacks have set ref (work runs on io threads meanwhile). */
    private static void awaitMain(AtomicReference<Object> ref) throws InterruptedException {
        // Polls every 10 ms for up to 20 seconds, running the main looper's queued tasks where the
        // callbacks arrive. On timeout it simply returns, and the caller's assertEquals then fails
        // on null.
        long deadline = System.currentTimeMillis() + 20_000;
        while (ref.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
