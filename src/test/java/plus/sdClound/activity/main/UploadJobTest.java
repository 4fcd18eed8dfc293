/*
 * Runs uploads end to end through MainActivity's "+" menu and the server the runner starts, then
 * checks what the server stored. upAndBack picks a file on the cloud or safe-room tab and answers
 * the chooser's activity result with a file or MediaStore Uri. After a wait it checks the server's
 * listing and transfer record, then posts a DownloadFileEvent and compares the downloaded bytes
 * with the originals. The camera test answers the photo-source dialog with a shot instead, and
 * fetches the stored content from the server by its decrypted cid. Long settle calls give
 * background transfers time to finish before each check.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.placeMedia;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.takePhoto;
import static plus.sdClound.AppTestSupport.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowDialog;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.data.FileData;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.utils.DesEncryptor;
import plus.sdClound.widget.dialog.ChooseMediaDialog;

/** A file picked on the cloud tab goes up in chunks and comes back byte for byte through the download queue; a camera shot goes up. */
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
        // The cloud tab with isPrivate 0, so the plain listing must hold the file and its
        // rsaEncrypt must be 0.
        upAndBack("uploadjob", R.id.rl_bottom_file, 0);
    }

    @Test
    public void safeRoomFileGoesUpEncryptedAndComesBackTheSame() throws Exception {
        // The safe-room tab with isPrivate 1, so the private listing must hold the file and its
        // rsaEncrypt must be 1.
        upAndBack("uploadsafe", R.id.rl_bottom_safe, 1);
    }

    @Test
    public void aCameraShotGoesUpAsAFileOfItsOwn() throws Exception {
        // The nanoTime suffix gives a new account on each run, so the first row of the listing is
        // this shot.
        String name = "uploadcam" + System.nanoTime() % 100000;
        String token = signIn(app, name);
        // A gallery image placed beforehand; the last assertion checks that taking the shot left
        // its bytes untouched.
        File gallery = new File(placeMedia(app, "gallery.jpg", "image/jpeg", 1715500000000L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1000);
        tap(main.findViewById(R.id.rl_bottom_file));
        View add = main.findViewById(R.id.add_tabview); // its menu's choices, not the type tabs of the same ids
        tap(add.findViewById(R.id.rl_circle_add_bg));
        // Permissions are granted after the menu opens and before a choice that needs the camera
        // or storage.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(add.findViewById(R.id.tv_photo));
        settle(600);
        Dialog source = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ChooseMediaDialog).findFirst().get();
        clickText(source.getWindow().getDecorView(), "拍照");

        // Seeded bytes that the camera result delivers; they are compared byte for byte with what
        // the server returns.
        byte[] shot = new byte[70000];
        new Random(5).nextBytes(shot);
        File shotFile = takePhoto(main, shot);
        settle(4000);

        JsonObject query = new JsonObject();
        query.addProperty("isPrivate", 0);
        query.addProperty("pathId", 0);
        JsonObject stored = post("api/v1/file/info", query, token).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The cid comes back DES-encrypted under a key built from the user name, passed as its
        // first 24 and first 8 characters; for the name uploadcam12345 these are
        // kuploadcam12345012345678 and kuploadc.
        String key = "k" + name + "0123456789abcdef0123456789";
        String cid = DesEncryptor.decrypt(key.substring(0, 24), key.substring(0, 8), stored.get("cid").getAsString());
        // The content is fetched from the server's ipfs path by the decrypted cid.
        try (InputStream in = new URL(System.getProperty("sdclound.server") + "ipfs/" + cid).openStream()) {
            assertArrayEquals(shot, in.readAllBytes());
        }
        // The stored name is the shot file's own name, not the gallery image's.
        assertEquals(shotFile.getName(), stored.get("name").getAsString());
        assertEquals("gallery.jpg bytes", new String(Files.readAllBytes(gallery.toPath()), StandardCharsets.UTF_8));
    }

    /** Picks a file on the given tab through the "+" menu (safe room: from the gallery), then downloads what the server lists. */
    private void upAndBack(String user, int tab, int isPrivate) throws Exception {
        String token = signIn(app, user);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(1000);
        tap(main.findViewById(tab));
        View add = main.findViewById(R.id.add_tabview);
        tap(add.findViewById(R.id.rl_circle_add_bg));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 6 * 1024 * 1024 + 12345 = 6,303,801 seeded bytes, large enough to need more than one
        // chunk.
        byte[] content = new byte[6 * 1024 * 1024 + 12345];
        new Random(3).nextBytes(content);
        // In the cloud case the chooser answers with a file Uri to this path.
        File picked = new File(app.getExternalFilesDir(null), "round.bin");
        Uri answer = Uri.fromFile(picked);
        if (isPrivate == 1) { // from the gallery: a MediaStore row's content Uri
            tap(add.findViewById(R.id.tv_photo));
            settle(600);
            // In the safe-room case the gallery row's file replaces it, and the answer is the
            // content Uri of image row 1.
            picked = new File(placeMedia(app, "round.bin", "image/jpeg", 1715500000000L));
            answer = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
            clickText(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ChooseMediaDialog).findFirst().get()
                    .getWindow().getDecorView(), "从相册选择");
        } else {
            tap(add.findViewById(R.id.tv_other));
        }
        settle(300);
        // The menu choice started the chooser for a result; its intent is needed to send the
        // answer back.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(isPrivate == 1 ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Written after the choice, so in the safe-room case the gallery row's file also holds the
        // test bytes.
        Files.write(picked.toPath(), content);

        Intent result = new Intent().setData(answer);
        // Hands the picked Uri to MainActivity as the chooser's result, which starts the upload.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, result);
        settle(8000);

        JsonObject query = new JsonObject();
        query.addProperty("isPrivate", isPrivate);
        query.addProperty("pathId", 0);
        JsonObject list = post("api/v1/file/info", query, token).getAsJsonObject("data");
        // The listing itself is the failure message, so a wrong count shows what the server holds.
        assertEquals(list.toString(), 1, list.get("total").getAsInt());
        FileData stored = new Gson().fromJson(list.getAsJsonArray("list").get(0), FileData.class);
        assertEquals("round.bin", stored.getName());
        assertEquals(isPrivate, stored.getRsaEncrypt());
        JsonObject uploads = new JsonObject();
        uploads.addProperty("type", 0);
        // Type 0 asks for upload transfer records, and exactly one must exist for this account.
        assertEquals(1, post("api/v1/transfer/listInfo", uploads, token).getAsJsonObject("data").get("total").getAsInt());

        // The event carries the listed file and the same isPrivate, so the download is taken from
        // the listing it came from.
        DownloadFileEvent event = new DownloadFileEvent();
        event.setFileData(Collections.singletonList(stored));
        event.setIsPrivate(isPrivate);
        EventBus.getDefault().post(event);
        settle(8000);
        // The download lands in a folder named after the file's type under FileDownloader's root.
        File saved = new File(FileDownloader.DOWNLOAD_APK_PATH + File.separator + stored.getFileType(), "round.bin");
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        controller.destroy();
    }
}
