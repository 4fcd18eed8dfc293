package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.mine.DailyTaskActivity;
import plus.sdClound.activity.mine.MineOldActivity;
import plus.sdClound.fragment.AutoBackupDialog;

/** The title bar's account page and auto-backup dialog, and the daily-task ball from vip/getDailyTaskState. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TitleBarJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @After
    public void tearDown() {
        closeMains();
    }

    @Test
    public void accountPageBackupDialogAndTheTaskBall() throws Exception {
        signIn(app, "titleuser");
        MainActivity main = launchMain(app).get();
        shadowOf(app).clearNextStartedActivities();

        tap(main.findViewById(R.id.rl_left));
        assertEquals(MineOldActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(main.findViewById(R.id.rl_bottom_pic));
        tap(main.findViewById(R.id.rl_pic_more));
        settle(300);
        assertNotNull(main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AutoBackupDialog).findFirst().orElse(null));

        // a new account has open daily tasks: the ball shows; a tap opens the task centre, x hides it
        View ball = main.findViewById(R.id.circle_layout);
        assertEquals(View.VISIBLE, ball.getVisibility());
        tap(ball);
        assertEquals(DailyTaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.lottie_close_iv));
        assertEquals(View.GONE, ball.getVisibility());
    }
}
