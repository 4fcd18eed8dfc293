package plus.sdClound.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.data.FileData;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.net.http.download.FileDownloader;

/** D3/D4: a file picked on the cloud tab goes up in chunks and comes back byte for byte through the download queue. */
@RunWith(ServerRunner.class)
public class UploadJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void cloudFileGoesUpInChunksAndComesBackTheSame() throws Exception {
        upAndBack("uploadjob", R.id.rl_bottom_file, 0);
    }

    @Test
    public void safeRoomFileGoesUpEncryptedAndComesBackTheSame() throws Exception {
        upAndBack("uploadsafe", R.id.rl_bottom_safe, 1);
    }

    /** Picks a file on the given tab through the "+" menu, then downloads what the server lists. */
    private void upAndBack(String user, int tab, int isPrivate) throws Exception {
        String token = signIn(app, user);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(1000);
        main.findViewById(tab).performClick();
        main.findViewById(R.id.rl_circle_add_bg).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tv_other).performClick();
        settle(300);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        byte[] content = new byte[6 * 1024 * 1024 + 12345];
        new Random(3).nextBytes(content);
        File picked = new File(app.getExternalFilesDir(null), "round.bin");
        Files.write(picked.toPath(), content);

        Intent result = new Intent().setData(Uri.fromFile(picked));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, result);
        settle(8000);

        JsonObject query = new JsonObject();
        query.addProperty("isPrivate", isPrivate);
        query.addProperty("pathId", 0);
        JsonObject list = post("api/v1/file/info", query, token).getAsJsonObject("data");
        assertEquals(list.toString(), 1, list.get("total").getAsInt());
        FileData stored = new Gson().fromJson(list.getAsJsonArray("list").get(0), FileData.class);
        assertEquals("round.bin", stored.getName());
        assertEquals(isPrivate, stored.getRsaEncrypt());
        JsonObject uploads = new JsonObject();
        uploads.addProperty("type", 0);
        assertEquals(1, post("api/v1/transfer/listInfo", uploads, token).getAsJsonObject("data").get("total").getAsInt());

        DownloadFileEvent event = new DownloadFileEvent();
        event.setFileData(Collections.singletonList(stored));
        event.setIsPrivate(isPrivate);
        EventBus.getDefault().post(event);
        settle(8000);
        File saved = new File(FileDownloader.DOWNLOAD_APK_PATH + File.separator + stored.getFileType(), "round.bin");
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        controller.destroy();
    }
}
