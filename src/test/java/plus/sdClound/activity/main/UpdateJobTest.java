package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.widget.dialog.UpdateDialog;

/** Version/app offers a newer version than the installed one: the update dialog, the APK download, the signature check, the install prompt. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {UpdateJobTest.NoIncrementalFs.class, UpdateJobTest.ReadNotMapped.class})
public class UpdateJobTest {

    /** Host fill: no incremental file system here (the framework asks through a native call). */
    @Implements(className = "android.os.incremental.IncrementalManager", isInAndroidSdk = false)
    public static class NoIncrementalFs {
        @Implementation
        protected static boolean isIncrementalFileFd(FileDescriptor fd) {
            return false;
        }
    }

    /** Host fill: the v2 signature verifier digests the APK through a memory map, which the JVM cannot wrap; read the same bytes. */
    @Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
    public static class ReadNotMapped {
        @RealObject
        Object real;

        @Implementation
        protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size) throws Exception {
            FileDescriptor fd = ReflectionHelpers.getField(real, "mFd");
            long from = ReflectionHelpers.<Long>getField(real, "mFilePosition") + offset;
            ByteBuffer buf = ByteBuffer.allocate(size);
            FileChannel ch = new FileInputStream(fd).getChannel();
            while (buf.hasRemaining() && ch.read(buf, from + buf.position()) >= 0) {
            }
            buf.flip();
            ReflectionHelpers.callInstanceMethod(digester, "consume", ReflectionHelpers.ClassParameter.from(ByteBuffer.class, buf));
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as at a fresh start: the APK path lies in this run's files dir (the static outlives earlier tests' dirs)
        FileDownloader.DOWNLOAD_APK_PATH = ReflectionHelpers.callStaticMethod(FileDownloader.class, "downloadRoot");
    }

    @After
    public void tearDown() {
        closeMains();
    }

    @Test
    public void anOlderInstallGetsTheDialogDownloadsTheApkAndOffersToInstallIt() throws Exception {
        // the installed app is version 0, signed with the publisher's key; the stand-in server offers version 1
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 0;
        installed.signatures = publishersSignatures();
        File apk = new File(FileDownloader.DOWNLOAD_APK_PATH + File.separator + "version" + File.separator + "sdcloud.apk");
        apk.delete();
        signIn(app, "updateok" + System.nanoTime() % 100000);
        ActivityController<MainActivity> main = launchMain(app);
        ShadowActivity shadowMain = shadowOf((Activity) main.get());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        tap(dialog.findViewById(R.id.dialog_ok));
        settle(3000);
        // the downloaded APK passed the signature check; installing apps is not yet allowed: the settings screen
        assertTrue(apk.exists());
        ShadowActivity.IntentForResult settings = shadowMain.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // the user allows it and goes back (that screen answers cancelled): the installer gets the APK through the app's FileProvider
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowMain.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent install = shadowMain.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://plus.sdClound.fileprovider/external_files/sdCloud/version/sdcloud.apk", install.getData().toString());
    }

    @Test
    public void anApkNotSignedAsTheInstalledAppIsRefused() throws Exception {
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 0;
        installed.signatures = new Signature[]{new Signature("3082010a0282010100")}; // signed with another key
        File apk = new File(FileDownloader.DOWNLOAD_APK_PATH + File.separator + "version" + File.separator + "sdcloud.apk");
        apk.delete();
        signIn(app, "updatebad" + System.nanoTime() % 100000);
        launchMain(app);

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        settle(3000);
        // the APK arrived in the app's APK path (the check runs only on a file that is there) and was refused and removed
        assertEquals("安装包校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
    }

    /** The signatures on the APK the download host publishes, read as the package manager reads any APK's. */
    private Signature[] publishersSignatures() throws Exception {
        String url = post("api/v1/version/app", new JsonObject(), null).getAsJsonObject("data").get("url").getAsString();
        File f = File.createTempFile("published", ".apk");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return app.getPackageManager().getPackageArchiveInfo(f.getPath(), PackageManager.GET_SIGNATURES).signatures;
    }

    @Test
    public void theSameVersionAsTheServersOffersNoUpdate() throws Exception {
        signIn(app, "currentuser");
        launchMain(app);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
