package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.takePhoto;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.data.UserDataInfo;

/**
 * Real-name verification from the settings: both ID sides uploaded (the back taken by camera), the front read into
 * the form, face tokens issued; the face SDK's licence is refused, so the flow ends in the screen's own SDK-failure toast.
 */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuthenticationJobTest {

    /** Taps an ID side, picks "from the album" (no file: takes it by camera) and answers with a picture file holding the text. */
    private static void pickSide(AuthenticationActivity screen, int side, File file, String text) throws Exception {
        // A null file selects the camera branch; any other file goes through the album and is
        // first written to disk so the provider can open it by path.
        boolean camera = file == null;
        tap(screen.findViewById(side));
        tap(ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_camera : R.id.tv_picture));
        // The bytes begin with a picture header, and the text after it is what the screen reads
        // from the card.
        byte[] picture = ("\u0089PNG " + text).getBytes(StandardCharsets.UTF_8);
        if (camera) {
            takePhoto(screen, picture);
        } else {
            Files.write(file.toPath(), picture);
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://picked" + file.getAbsolutePath())));
        }
        // Gives the upload and the reading of the picture time to finish before the caller checks
        // the form.
        settle(1500);
    }

    @Test
    public void bothSidesUploadTheFrontIsReadAndTheFaceCheckEndsAtTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        // The nanoTime remainder below 100000 keeps account names apart between runs, e.g.
        // realname42317.
        String token = signIn(app, "realname" + System.nanoTime() % 100000);
        Robolectric.setupContentProvider(FeedbackJobTest.PickedFiles.class, "picked");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1500);
        tap(settings.findViewById(R.id.cl_real_name));
        // The settings screen starts verification for a result, so the intent comes from the
        // for-result queue and is reused to build the screen.
        Intent toAuth = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(AuthenticationActivity.class.getName(), toAuth.getComponent().getClassName());
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class, toAuth).setup().get();

        pickSide(screen, R.id.cl_front, new File(app.getCacheDir(), "front.png"), "姓名：张三 公民身份号码 110105199003071239");
        assertEquals("张三", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("110105199003071239", ((EditText) screen.findViewById(R.id.et_id)).getText().toString());
        // Both the form and the front preview must have a laid-out height, so showing the picture
        // has not collapsed the page.
        assertTrue(screen.findViewById(R.id.view_main).getHeight() > 0 && screen.findViewById(R.id.iv_up_pic_front).getHeight() > 0);
        settle(600);
        pickSide(screen, R.id.cl_back, null, "中华人民共和国 居民身份证");

        settle(600);
        // Confirming after both sides are in issues the face tokens and then starts the face step.
        tap(screen.findViewById(R.id.bt_confirm));
        settle(1500);
        // The exact toast text shows the flow reached the face step and stopped at the screen's
        // SDK-failure path.
        assertEquals("12:face SDK not initialised: licence refused", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing() && UserDataInfo.getInstance().getStatus() != 2);
        // the tokens were issued: the account is under review, not verified
        assertEquals(1, post("api/v1/user/accountInfo", new JsonObject(), token).getAsJsonObject("data").get("status").getAsInt());
    }
}
