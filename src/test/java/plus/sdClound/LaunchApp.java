package plus.sdClound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program for a person: the stand-in server on loopback, then the app from its manifest's launcher
 * under Robolectric. It follows the activities that start, runs the steps given in -Dscreen.steps and prints
 * each screen's view tree (class, #id, "text") with any dialog and the last toast.
 * <ul>
 * <li>-Dscreen.activity=CLASS starts that activity instead of the launcher;</li>
 * <li>-Dscreen.steps=click:ID,type:ID=TEXT,wait:MS,back: steps in order (ids by name);</li>
 * <li>-Dscreen.png=FILE saves the last screen (with -Drobolectric.graphicsMode=NATIVE, on x86_64).</li>
 * </ul>
 * Named so that no surefire include pattern matches: plain {@code mvn test} never runs it.
 */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    private Activity current;
    /** The open screens, bottom first, as the host's task keeps them. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** ARouter keeps the Application of the first test class in its JVM (shared/BUILD.md §6.4). */
    @Before
    public void routeOnThisApplication() throws Exception {
        AppTestSupport.pointRouterAt(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + System.getProperty("sdclound.server"));
        String start = System.getProperty("screen.activity", "");
        Intent intent = start.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, start);
        open(intent);
        settle(300);
        print();
        settle(2000);
        follow();
        for (String step : System.getProperty("screen.steps", "").split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("\n>>> " + step.trim());
            run(step.trim());
            settle(1500);
            if (!follow()) {
                print();
            }
        }
        String png = System.getProperty("screen.png", "");
        if (!png.isEmpty()) {
            save(png);
        }
    }

    private void run(String step) {
        String verb = step.substring(0, step.indexOf(':') < 0 ? step.length() : step.indexOf(':'));
        String arg = step.indexOf(':') < 0 ? "" : step.substring(step.indexOf(':') + 1);
        switch (verb) {
            case "click":
                AppTestSupport.tap(find(arg));
                break;
            case "type":
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "back":
                current.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A view by id name: in the showing dialog first, then in the current screen. */
    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) {
            view = current.getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view #" + idName + " on " + current.getClass().getName());
        }
        return view;
    }

    /**
     * Opens the intent's activity as the host's task rules do: FLAG_ACTIVITY_CLEAR_TASK closes every open screen
     * first; a singleTask activity already open comes to the front through onNewIntent, the screens above it
     * closed; any other starts anew on top.
     */
    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            boolean singleTask = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            int at = -1;
            for (int i = 0; i < screens.size(); i++) {
                at = singleTask && cls.isInstance(screens.get(i).get()) && !screens.get(i).get().isFinishing() ? i : at;
            }
            int keep = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : at >= 0 ? at + 1 : screens.size();
            while (screens.size() > keep) {
                screens.remove(screens.size() - 1).pause().stop().destroy();
            }
            if (at >= 0 && keep > 0) {
                screens.get(at).newIntent(intent);
                System.out.println("\n=== " + cls.getName() + " (onNewIntent)");
            } else {
                screens.add(Robolectric.buildActivity(cls, intent).setup());
                System.out.println("\n=== " + cls.getName());
            }
            current = screens.get(screens.size() - 1).get();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens each activity that the current one started and prints it, the last one staying current.
     * False when nothing was started.
     */
    private boolean follow() {
        boolean opened = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(started outside the app: " + next + ")");
                continue;
            }
            open(next);
            settle(1500);
            print();
            opened = true;
        }
        return opened;
    }

    /** Runs the main looper for about the given time, so that answers from the server arrive. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print() {
        System.out.println("--- " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finishing)" : ""));
        dump(current.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog " + dialog.getClass().getSimpleName());
            dump(dialog.getWindow().getDecorView(), "");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("--- last toast: " + toast);
        }
    }

    private void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void save(String file) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(120, 0, 0, 0);
            dialog.getWindow().getDecorView().draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
