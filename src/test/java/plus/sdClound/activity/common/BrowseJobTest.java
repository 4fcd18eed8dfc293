/*
 * Opens BrowseActivity in three ways and checks what its WebView was given. From the login home's
 * privacy link, it shows the server's privacy policy, loaded as HTML data. With a url extra, that
 * URL is loaded as is. With a content extra, the loaded data ends with the given HTML. Each check
 * reads the title bar's text or the WebView shadow's last load.
 */
package plus.sdClound.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.old.activity.LoginHomeActivity;

/** The agreement page: the privacy policy from the server, or a given url or HTML. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobTest {

    private Application app;

    /**
     * Each test points the router at its own Application, because the router keeps the Application
     * of the first test class run in the JVM.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    /**
     * Runs the page through setup, then lets the main looper run for two seconds so an answer from
     * the server arrives before anything is checked.
     */
    private BrowseActivity open(Intent intent) throws Exception {
        BrowseActivity page = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        settle(2000);
        return page;
    }

    /**
     * Looks up tv_title inside the titleView, the page's title bar.
     */
    private static String title(BrowseActivity page) {
        return ((TextView) page.findViewById(R.id.titleView).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theLoginHomesPrivacyLinkShowsTheServersAgreement() throws Exception {
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.tv_privacy));
        // The tap only queues the start; the page is built from that intent below.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), next.getComponent().getClassName());

        BrowseActivity page = open(next);
        assertEquals("隐私政策", title(page));
        // The agreement arrives as HTML data, not a URL; contains lets any markup around it pass.
        String html = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>隐私政策</h3><p>本服务仅在内存中保存数据。</p>"));
    }

    @Test
    public void aGivenUrlOrHtmlIsShownAsGiven() throws Exception {
        Intent byUrl = new Intent(app, BrowseActivity.class).putExtra("title", "帮助").putExtra("url", "https://example.org/help");
        WebView web = open(byUrl).findViewById(R.id.web_view);
        // A url extra is loaded as a URL, unchanged.
        assertEquals("https://example.org/help", shadowOf(web).getLastLoadedUrl());

        Intent byHtml = new Intent(app, BrowseActivity.class).putExtra("title", "说明").putExtra("content", "<p>given</p>");
        BrowseActivity page = open(byHtml);
        assertEquals("说明", title(page));
        // Only the end is checked, so whatever the page puts before the given HTML does not
        // matter.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.endsWith("<p>given</p>"));
    }
}
