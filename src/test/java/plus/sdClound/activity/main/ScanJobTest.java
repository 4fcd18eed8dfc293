/*
 * Drives the scan flow from MainActivity's title bar. Tapping the scan button starts ScanActivity
 * for a result, and that result, fed back into MainActivity, decides what happens. setUp grants
 * camera and storage permissions, signs in a user with a nanoTime suffix, stores a phrase and
 * launches the main shell. It then clears the started-activity queue so each test sees only what
 * its own taps start. One test scans a real QR image and confirms the web login; the other feeds
 * code strings directly to check how each text kind is handled.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.mine.AuthenticationActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.utils.SharedPrefs;

/** Scanning a web-login QR code from the title bar authorises it on the server; the QR text kinds. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScanJobTest {

    private Application app;
    private String token;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // nanoTime modulo 100000 gives a suffix of at most five digits, so runs seldom reuse one
        // account name.
        token = signIn(app, "scanuser" + System.nanoTime() % 100000);
        new SharedPrefs(app).putString(AppConstants.keyPhrase, "alpha beta gamma");
        main = launchMain(app).get();
        // Launching may start activities of its own. Clearing them lets openScan's lookup find the
        // scan request.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        closeMains();
    }

    @Test
    public void aScannedLoginCodeIsAuthorisedOnTheServer() throws Exception {
        File png = File.createTempFile("scanqr", ".png");
        // Builds a 300 by 300 QR image of login_web42 pixel by pixel, black where the matrix is
        // set and white elsewhere, and saves it as PNG. Its path is published through the
        // sdclound.scan.image system property before ScanActivity starts.
        BitMatrix m = new QRCodeWriter().encode("login_web42", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(img, "png", png);
        System.setProperty("sdclound.scan.image", png.getPath());

        Intent toScan = openScan();
        Activity scan = Robolectric.buildActivity(ScanActivity.class, toScan).setup().get();
        settle(1500);
        // Robolectric does not pass results between these separately built activities, so
        // receiveResult hands main the scan's result code and intent.
        assertTrue(scan.isFinishing());
        shadowOf(main).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the dialog authorises the login. Binding the same key afterwards, web42
        // being the code minus its login_ prefix, must then not return code 200.
        tap(confirm.findViewById(R.id.dialog_ok));
        settle(1500);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        JsonObject again = new JsonObject();
        again.addProperty("key", "web42");
        assertNotEquals(200, post("api/v1/scan/bindingQR", again, token).get("code").getAsInt());
    }

    @Test
    public void urlCodesOpenAuthenticationOnlyForTheStoredPhrase() {
        // A code starting url_ has its remainder compared with the stored phrase. An exact match
        // starts AuthenticationActivity, a different phrase shows the mismatch toast, and text
        // without a known prefix shows the unrecognised-code toast.
        scanned("url_alpha beta gamma");
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        scanned("url_other words");
        assertEquals("账号信息不一致", ShadowToast.getTextOfLatestToast());
        scanned("http://example.org/");
        assertEquals("未识别二维码，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the intent that main started for a result, which receiveResult needs in order to
     * match the request.
     */
    private Intent openScan() {
        tap(main.findViewById(R.id.rl_scan));
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** What ScanActivity hands back for a code it read. */
    private void scanned(String code) {
        shadowOf(main).receiveResult(openScan(), Activity.RESULT_OK, new Intent().putExtra("code", code));
    }
}
