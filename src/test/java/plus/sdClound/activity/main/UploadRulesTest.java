/*
 * Checks two shortcuts of the upload engine against the server the runner starts, using one
 * signed-in account and one MainActivity. Before picking, the test uploads chunk 0 itself through
 * oss/upload, so the app should send only the rest. It then picks a second file with the same
 * bytes, which should be stored without sending any chunk. The EventBus subscriber gathers every
 * UploadProgressEvent value into a shared list, which each step checks and clears, and the
 * server's listing and stored content confirm each result.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.data.event.UploadProgressEvent;
import plus.sdClound.utils.DesEncryptor;
import plus.sdClound.utils.FileUtils;

/** The upload engine's rules: a file the server already holds goes up without chunks; a resumed upload sends only the missing chunks. */
@RunWith(ServerRunner.class)
public class UploadRulesTest {

    /**
     * The chunk size the test assumes is 5,242,880 bytes, so the 5,312,880-byte file has a full
     * chunk 0 and a 70,000-byte chunk 1.
     */
    private static final int CHUNK = 5 * 1024 * 1024;
    private Application app;
    /**
     * Written on the thread EventBus delivers on and read by the test, so every access locks on
     * the list.
     */
    private final List<Long> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @After
    public void tearDown() {
        // Registration happens inside the test, so it is undone here even when an assertion fails
        // midway.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onProgress(UploadProgressEvent event) {
        synchronized (progress) {
            progress.add(event.getProgress());
        }
    }

    @Test
    public void sameMd5GoesUpInstantlyAndAResumedUploadSendsOnlyTheMissingChunks() throws Exception {
        String token = signIn(app, "uploadrules");
        // Registered before the launch so no progress event from the upload is missed.
        EventBus.getDefault().register(this);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(1000);
        tap(controller.get().findViewById(R.id.rl_bottom_file));
        byte[] content = new byte[CHUNK + 70_000];
        new Random(11).nextBytes(content);

        // the server already holds chunk 0 of this file: oss/check answers 1, so only chunk 1 goes up
        File first = write("first.bin", content);
        String md5;
        try (InputStream in = new FileInputStream(first)) {
            md5 = FileUtils.getMd5(in);
        }
        // Sent before picking, so the server already holds chunk 0 when the app checks which
        // chunks exist.
        sendChunk0(token, md5, content);
        pick(controller.get(), first);
        settle(6000);
        JsonArray files = list(token);
        assertEquals(files.toString(), 1, files.size());
        synchronized (progress) {
            // Every reported progress is at least CHUNK, so chunk 0 counted as already done and
            // was never sent again; the list is cleared for the next step.
            assertTrue(progress.toString(), !progress.isEmpty() && progress.stream().allMatch(p -> p >= CHUNK));
            progress.clear();
        }
        // The key for user uploadrules; its first 24 and first 8 characters,
        // kuploadrules0123456789ab and kuploadr, decrypt the cid.
        String key = "kuploadrules0123456789abcdef0123456789";
        String cid = DesEncryptor.decrypt(key.substring(0, 24), key.substring(0, 8), files.get(0).getAsJsonObject().get("cid").getAsString());
        try (InputStream in = new URL(System.getProperty("sdclound.server") + "ipfs/" + cid).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }

        // the same bytes under another name: file/fileMd5 knows the cid, no chunk is sent
        pick(controller.get(), write("second.bin", content));
        settle(3000);
        files = list(token);
        assertEquals(files.toString(), 2, files.size());
        // Both rows share one cid, so the second file points at the content already stored.
        assertEquals(files.get(0).getAsJsonObject().get("cid"), files.get(1).getAsJsonObject().get("cid"));
        synchronized (progress) {
            // No progress event means no chunk went up for the second file.
            assertEquals(progress.toString(), 0, progress.size());
        }
        controller.destroy();
    }

    /** The file chooser's answer, as MainActivity's result handler gets it (UploadJobTest picks through the menu). */
    private static void pick(MainActivity main, File file) {
        // Calls the result handler directly, with no menu or chooser in between.
        main.onActivityResult(MainActivity.REQUEST_CODE_PICK_FILE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private File write(String name, byte[] content) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        Files.write(f.toPath(), content);
        return f;
    }

    private static void sendChunk0(String token, String md5, byte[] content) throws Exception {
        // A multipart form carrying the md5, index 0, the chunk size, the total size and the first
        // CHUNK bytes of the content.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("md5", md5).addFormDataPart("chunk", "0")
                .addFormDataPart("size", String.valueOf(CHUNK)).addFormDataPart("totalSize", String.valueOf(content.length))
                .addFormDataPart("file", "first.bin", RequestBody.create(MediaType.parse("application/octet-stream"), Arrays.copyOf(content, CHUNK)))
                .build();
        Request request = new Request.Builder().url(System.getProperty("sdclound.server") + "oss/upload")
                .header("Token", token).post(body).build();
        // A 200 confirms the server accepted the chunk before the app ever starts its upload.
        assertEquals(200, new OkHttpClient().newCall(request).execute().code());
    }

    private static JsonArray list(String token) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("isPrivate", 0);
        query.addProperty("pathId", 0);
        return post("api/v1/file/info", query, token).getAsJsonObject("data").getAsJsonArray("list");
    }
}
