/*
 * Starts WelcomeActivity, PrivacyActivity and WebActivity directly with Robolectric.
 * startFromTheLastPage walks the four-page welcome banner and checks that the start button shows
 * on page four only. It then taps the button and returns the class name of the activity that was
 * started. The first test calls it before and after signIn to see the target change from
 * LoginHomeActivity to MainActivity. The second test checks that the privacy title shows and that
 * the web view loads the URL from the intent extra.
 */
package plus.sdClound.old.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.common.WebActivity;
import plus.sdClound.activity.login.PrivacyActivity;
import plus.sdClound.activity.main.MainActivity;

/** The screens nothing opens, started directly: the onboarding pages, the privacy page and the web page. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnboardingJobTest {

    /**
     * JUnit creates a new instance for each test, so this initialiser runs once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Pages through the four onboarding pages; start shows on the last one only; taps it; gives the screen it opened. */
    private String startFromTheLastPage() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Banner<?, ?> banner = welcome.findViewById(R.id.banner);
        View start = welcome.findViewById(R.id.bt_start);
        assertEquals(4, banner.getRealCount());
        // The update step moves one page forward and idles the main looper so the page-change
        // handling has run before the next check. Pages 1 to 3 must show GONE, and the loop ends
        // on page 4.
        for (int page = 1; page < 4; page++, banner.setCurrentItem(banner.getCurrentItem() + 1), idle()) {
            assertEquals("page " + page, View.GONE, start.getVisibility());
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        // Stepping back and then forward checks that visibility follows the current page each
        // time, not only on the first arrival.
        banner.setCurrentItem(banner.getCurrentItem() - 1); // back to page 3 hides it again
        idle();
        assertEquals(View.GONE, start.getVisibility());
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        idle();
        tap(start);
        // The welcome screen finishes itself. The shadow application records the intent it
        // started, and that intent names the target.
        assertTrue(welcome.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOnboardingPagesLeadToTheLoginHomeOrWithATokenToTheMainScreen() throws Exception {
        assertEquals(LoginHomeActivity.class.getName(), startFromTheLastPage());
        // The second walk builds a new WelcomeActivity, so its choice of target is made after
        // signIn.
        signIn(app, "onboarding");
        assertEquals(MainActivity.class.getName(), startFromTheLastPage());
    }

    @Test
    public void thePrivacyAndWebPagesOpenDirectly() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertTrue(privacy.findViewById(R.id.titleView).isShown());

        Intent page = new Intent(app, WebActivity.class).putExtra(WebActivity.EXTRA_URL, "https://example.org/about")
                .putExtra(WebActivity.EXTRA_TITLE, "关于");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The WebView shadow records the loadUrl call, so this holds without loading anything.
        assertEquals("https://example.org/about", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
