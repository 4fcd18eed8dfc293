/*
 * Drives the upload queue from the transfer list and across activity restarts, against the server
 * the runner starts. Each test signs in and seeds the shared preferences with one paused upload
 * through saveQueuedUpload. It then launches MainActivity so the queue lands in the
 * UploadFilesInfo singleton, and checks both the singleton's state and, through fileNames, what
 * the server lists in the user's root folder. The second test clears the singleton between
 * launches, so only the stored queue can bring the upload back.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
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
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.UploadFilesInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.UploadCtrlEvent;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.SharedPrefs;

/** The transfer list controls the upload queue, and the queue survives a restart until it is done. */
@RunWith(ServerRunner.class)
public class TransferListJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void pauseAllThenResumeAllFinishesTheQueuedUpload() throws Exception {
        String token = signIn(app, "translist");
        // The queue is seeded before launch so MainActivity finds it in the preferences when it
        // starts.
        UploadFile saved = saveQueuedUpload();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(500);
        tap(main.get().findViewById(R.id.rl_bottom_file)); // the title bar shows the transfer button off the home tab
        tap(main.get().findViewById(R.id.rl_trans));
        Intent opened = shadowOf(app).getNextStartedActivity();
        ActivityController<TranslateActivity> list = Robolectric.buildActivity(TranslateActivity.class, opened).setup();
        settle(300);
        // One row, the seeded upload, proves the list reads the same queue the activity loaded.
        assertEquals(1, ((RecyclerView) list.get().findViewById(R.id.view_main)).getAdapter().getItemCount());
        settle(600); // the screen's buttons share one listener that takes one tap in 500 ms; opening tapped the upload tab

        // the transfer size not known yet (0, as before the home tab's user/setting answer): resume-all still resumes
        UserDataInfo.getInstance().setTransferSize(0);
        TextView all = list.get().findViewById(R.id.tv_pause);
        tap(all);
        settle(600); // the button takes one tap in 500 ms
        // 8 is the state saveQueuedUpload stores for a paused upload, so the first tap on the
        // shared button paused everything.
        assertEquals(8, UploadFilesInfo.getInstance().getFiles().get(0).getUpState());
        assertEquals("全部继续", all.getText().toString());
        tap(all);
        // The second tap resumes everything; six seconds let the 300,000-byte file finish, after
        // which it leaves the queue and the server lists it under its name.
        settle(6000);
        assertEquals(0, UploadFilesInfo.getInstance().getFiles().size());
        assertEquals(saved.getFileName(), fileNames(token));
        list.destroy();
        main.destroy();
    }

    @Test
    public void aPausedUploadComesBackAfterARestartAndAFinishedOneDoesNot() throws Exception {
        String token = signIn(app, "transrestart");
        UploadFile saved = saveQueuedUpload();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle(500);
        // Destroying the activity stores the queue, and clearing the singleton leaves the
        // preferences as the only source for the next launch.
        first.destroy();
        UploadFilesInfo.getInstance().clearFiles();

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        settle(500);
        // The restored entry keeps its uid and its paused state 8 rather than starting on its own.
        assertEquals(saved.getUid(), UploadFilesInfo.getInstance().getFiles().get(0).getUid());
        assertEquals(8, UploadFilesInfo.getInstance().getFiles().get(0).getUpState());
        // the row's start button in the transfer list
        EventBus.getDefault().post(new UploadCtrlEvent(saved.getUid(), 2));
        settle(6000);
        assertEquals(saved.getFileName(), fileNames(token));
        second.destroy();
        UploadFilesInfo.getInstance().clearFiles();

        // After the upload finished and the singleton was cleared again, a third launch finds
        // nothing to restore.
        ActivityController<MainActivity> third = Robolectric.buildActivity(MainActivity.class).setup();
        settle(500);
        assertEquals(0, UploadFilesInfo.getInstance().getFiles().size());
        third.destroy();
    }

    /** A paused upload as MainActivity stores its queue when it closes. */
    private UploadFile saveQueuedUpload() throws Exception {
        byte[] content = new byte[300_000];
        // Seed 5 makes the bytes, and so the MD5, the same on every run.
        new Random(5).nextBytes(content);
        File file = new File(app.getExternalFilesDir(null), "queued.bin");
        Files.write(file.toPath(), content);
        UploadFile up = new UploadFile();
        // The nanoTime suffix keeps the uid distinct between runs.
        up.setUid("queued" + System.nanoTime());
        up.setFileName(file.getName());
        up.setPath(file.getPath());
        up.setTotal(file.length());
        up.setUpState(8);
        up.setTempstore("minio");
        try (FileInputStream in = new FileInputStream(file)) {
            // The MD5 is taken over the same file the upload will read from its path.
            up.setFileMd5(FileUtils.getMd5(in));
        }
        // Stored as a one-element JSON list under the key the app reads its upload queue from.
        new SharedPrefs(app).putString(AppConstants.keyUpload, new Gson().toJson(Collections.singletonList(up)));
        return up;
    }

    private static String fileNames(String token) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("isPrivate", 0);
        query.addProperty("pathId", 0);
        JsonObject list = post("api/v1/file/info", query, token).getAsJsonObject("data");
        // With exactly one file it returns that file's name; otherwise it returns the whole data
        // object, so a failed equality prints the listing.
        return list.get("total").getAsInt() == 1 ? list.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString() : list.toString();
    }
}
