package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertOnScreen;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        // a drag up along the screen's edge with a pause before the lift is no tap
        assertOnScreen(ball);
        shadowOf(app).clearNextStartedActivities();
        int[] at = new int[2];
        ball.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        touch(ball, MotionEvent.ACTION_DOWN, t, 0, at[0] + 40, at[1] + 140);
        touch(ball, MotionEvent.ACTION_MOVE, t, 50, at[0] + 40, at[1] + 40);
        touch(ball, MotionEvent.ACTION_MOVE, t, 100, at[0] + 40, at[1] + 40);
        touch(ball, MotionEvent.ACTION_UP, t, 150, at[0] + 40, at[1] + 40);
        settle(600);
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(ball);
        assertEquals(DailyTaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.lottie_close_iv));
        assertEquals(View.GONE, ball.getVisibility());
    }

    /** A finger at a point on screen, given to the view at that point within it, as the window hands it on. */
    private static void touch(View v, int action, long downTime, long after, float screenX, float screenY) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        MotionEvent e = MotionEvent.obtain(downTime, downTime + after, action, screenX, screenY, 0);
        e.offsetLocation(-at[0], -at[1]);
        v.dispatchTouchEvent(e);
    }
}
