/*
 * Checks the login home's disclaimer link under Robolectric. The tap must start the disclaimer
 * screen. That screen, built from the intent the tap started, must show text whose opening and
 * closing match the shipped disclaimer.
 */
package plus.sdClound.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.old.activity.LoginHomeActivity;

/** The login home's disclaimer link shows the disclaimer read from the app's assets. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisclaimerJobTest {

    @Test
    public void theDisclaimerLinkShowsTheShippedText() {
        Application app = RuntimeEnvironment.getApplication();
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.tv_disclaimer));
        // The intent the tap queued is taken from the shadow application and reused below, so the
        // disclaimer screen starts exactly as the link starts it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());

        DisclaimerActivity page = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
        String text = ((TextView) page.findViewById(R.id.tv_content)).getText().toString();
        // the screen's reader joins the file's lines
        assertTrue(text, text.startsWith("免责声明1. 本应用为用户提供基于IPFS网络的文件存储服务。"));
        // Only the two ends are compared, so wording in between can change without failing here;
        // the whole text is the failure message.
        assertTrue(text, text.endsWith("本应用不承担责任。"));
    }
}
