package plus.sdClound.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plus.sdClound.app.AppConstants;

/**
 * The gesture lock as the splash, settings and VerifyGesture read it: set as an int[] by the gesture
 * screen or as a JSON list by the web pages, read as text (is one set?) and as an int[] (the pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class GesturePrefsTest {

    @Test
    public void gestureSetOnTheGestureScreenReadsBackEveryWay() {
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        assertNull(prefs.getObject("gesture"));
        assertTrue(prefs.getString(AppConstants.keyGesture).isEmpty());

        prefs.putIntArray("gesture", new int[]{0, 4, 8, 5});
        assertEquals("0,4,8,5", prefs.getString(AppConstants.keyGesture));
        assertArrayEquals(new int[]{0, 4, 8, 5}, (int[]) prefs.getObject("gesture"));

        prefs.remove(AppConstants.keyGesture);
        assertNull(prefs.getObject("gesture"));
    }

    @Test
    public void gestureSetOnTheWebPagesReadsBackAsThePattern() {
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        prefs.putList("gesture", Arrays.asList(1.0, 2.0, 3.0, 6.0));
        assertArrayEquals(new int[]{1, 2, 3, 6}, (int[]) prefs.getObject("gesture"));
        assertEquals(4, prefs.getList("gesture").size());

        prefs.putList("gesture", Arrays.asList("7", "4", "1", "0"));
        assertArrayEquals(new int[]{7, 4, 1, 0}, (int[]) prefs.getObject("gesture"));
        assertEquals("7,4,1,0", prefs.getString("gesture"));
    }
}
