package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.widget.dialog.UpdateDialog;

/** B5: version/app offers a newer version than the installed one: the update dialog, the APK download, the signature check. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        closeMains();
    }

    @Test
    public void anOlderInstallGetsTheDialogAndDownloadsTheApk() throws Exception {
        // the installed app is version 0; the stand-in server offers version 1
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        File apk = new File(FileDownloader.DOWNLOAD_APK_PATH + File.separator + "version" + File.separator + "sdcloud.apk");
        apk.delete();
        signIn(app, "updateuser");
        launchMain(app);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        settle(3000);
        // the APK arrived in the app's APK path (the check runs only on a file that is there); the stand-in
        // APK is not signed as this app, so the install is refused and the file removed
        assertEquals("安装包校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
    }

    @Test
    public void theSameVersionAsTheServersOffersNoUpdate() throws Exception {
        signIn(app, "currentuser");
        launchMain(app);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
