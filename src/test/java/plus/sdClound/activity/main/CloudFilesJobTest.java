/*
 * Drives the main screen's cloud tab and safe room against the test server under Robolectric. Each
 * test signs in and seeds folders, files or shares through direct server calls. It then opens the
 * main screen on the cloud tab, acts through taps, and checks both the visible list and what the
 * server lists. The helpers share the fields token, main and mainScreen. openCloudTab must run
 * before any list, row, menu or title lookup, and folder and onServer need token from signIn
 * first. menu settles before and after its tap, so callers add no wait of their own.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.returnTo;
import static plus.sdClound.AppTestSupport.runFor;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;
import static plus.sdClound.AppTestSupport.upload;
import static plus.sdClound.AppTestSupport.uploadSealed;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.google.gson.JsonObject;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.app.AppConstants;
import plus.sdClound.activity.WelcomeTimerActivity;
import plus.sdClound.activity.mine.AuthenticationActivity;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.DownloadSateEvent;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.widget.dialog.ShareFileDialog;

/** The cloud tab and the safe room: browse, select, new folder, rename, delete, move, collect, copy, share gate, save a share. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudFilesJobTest {

    private Application app;
    /**
     * The signed-in user's token, replaced on each signIn and sent with every direct server call.
     */
    private String token;
    private MainActivity main;
    /**
     * Kept so a test can hand the main screen an intent returned from another screen.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    /** Signs in as name (unless signed in already), opens the main screen and taps the cloud tab. */
    private void openCloudTab(String name) throws Exception {
        // A null name keeps the token of an earlier signIn, which lets a test seed data before the
        // screen first loads.
        if (name != null) {
            token = signIn(app, name);
        }
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        settle(1000);
        tap(main.findViewById(R.id.rl_bottom_file));
        settle(2000);
    }

    /**
     * Creates a folder through the upload call with an empty cid, size zero and store type 1, and
     * fails unless the code is 200. It returns the new id from data. A parent of 0 is the top
     * level, as every test here uses it.
     */
    private int folder(String name, int parent) throws Exception {
        JsonObject b = new JsonObject();
        b.addProperty("cid", "");
        b.addProperty("isPrivate", 0);
        b.addProperty("name", name);
        b.addProperty("pathId", parent);
        b.addProperty("size", 0);
        b.addProperty("storeType", 1);
        JsonObject r = post("api/v1/file/uploadFile", b, token);
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        return r.get("data").getAsInt();
    }

    /** The names shown in the visible file list. */
    private List<String> listed() {
        List<String> out = new ArrayList<>();
        RecyclerView list = visibleList();
        // Only attached child views are read, so rows scrolled out of the list are not reported.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private RecyclerView visibleList() {
        // Returns view_main of the first fragment that is not hidden, has a view, and whose
        // view_main is a RecyclerView; when none matches, it fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.view_main) instanceof RecyclerView) {
                return f.getView().findViewById(R.id.view_main);
            }
        }
        throw new AssertionError("no list shows");
    }

    /** The row of the visible list that shows the name. */
    private View row(String name) {
        RecyclerView list = visibleList();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by their exact shown name, and a miss fails with every shown name.
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in " + listed());
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void browsesFoldersInAndOutAndKeepsTheListType() throws Exception {
        token = signIn(app, "browse");
        int docs = folder("Docs", 0);
        folder("Inner", docs);
        folder("Photos", 0);
        openCloudTab(null);
        // Photos was made after Docs and is listed first; Inner sits inside Docs and does not show
        // at the top.
        assertEquals(List.of("Photos", "Docs"), listed());

        tap(row("Docs"));
        settle(1500);
        assertEquals(List.of("Inner"), listed());
        assertEquals("Docs", title());

        // Going back returns to the top list, and the title must read the cloud tab's title again.
        tap(main.findViewById(R.id.rl_back));
        settle(1500);
        assertEquals(List.of("Photos", "Docs"), listed());
        assertEquals("云存储", title());

        tap(main.findViewById(R.id.rl_style));
        settle(1500);
        // Toggling the style must store 2 under the list-type key, read with a default of 1, and
        // switch the list to a grid.
        assertEquals(2, new SharedPrefs(app).getInt(AppConstants.keyHomeListType, 1));
        assertTrue(visibleList().getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void pagesOnAndFiltersByTypeInTheKeptGrid() throws Exception {
        token = signIn(app, "pager");
        // Eleven folders plus one audio file make twelve items, but only the first page of ten
        // loads at first.
        for (int i = 1; i <= 11; i++) {
            folder("F" + i, 0);
        }
        upload(token, "song.mp3", "music", "notes".getBytes());
        new SharedPrefs(app).putInt(AppConstants.keyHomeListType, 2); // a grid chosen before
        openCloudTab(null);
        RecyclerView list = visibleList();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(10, list.getAdapter().getItemCount());

        // autoLoadMore must start the next page, after which all twelve items are loaded.
        assertTrue(((SmartRefreshLayout) list.getParent()).autoLoadMore());
        runFor(1000); // the pull-up animation
        settle(2000);
        assertEquals(12, list.getAdapter().getItemCount());

        tap(main.findViewById(R.id.tv_audio));
        settle(2500);
        // The audio filter shows only the uploaded song, and the file filter shows neither the
        // folders nor the song.
        assertEquals(List.of("song.mp3"), listed());
        tap(main.findViewById(R.id.tv_file));
        settle(2500);
        assertEquals(List.of(), listed());
    }

    /** Ticks the row's choose box. */
    private void choose(String name) throws Exception {
        tap(row(name).findViewById(R.id.rl_choose));
        settle(300);
    }

    /** Taps the bottom menu's item with that label (after the menu's own one-second guard). */
    private void menu(String label) throws Exception {
        // The label is looked up among the menu's attached rows and tapped, with a short settle
        // afterwards for the action's work.
        settle(1100);
        RecyclerView items = main.findViewById(R.id.rv_bottom);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_menu)).getText().toString())) {
                tap(items.getChildAt(i));
                settle(1500);
                return;
            }
        }
        // On a miss, the attached labels and the adapter's item count go into the failure message.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) labels.add(((TextView) items.getChildAt(i).findViewById(R.id.tv_menu)).getText().toString());
        throw new AssertionError("no menu item " + label + " in " + labels + " of " + items.getAdapter().getItemCount());
    }

    /** The names of the folder's files on the server (the cloud, not the safe room). */
    private List<String> onServer(int pathId) throws Exception {
        // Asks the server for up to fifty public entries under pathId with no type or search
        // filter, and returns their names in the server's order.
        JsonObject b = new JsonObject();
        b.addProperty("fileType", "");
        b.addProperty("isPrivate", 0);
        b.addProperty("page", 1);
        b.addProperty("pathId", pathId);
        b.addProperty("search", "");
        b.addProperty("size", 50);
        List<String> names = new ArrayList<>();
        post("api/v1/file/info", b, token).getAsJsonObject("data").getAsJsonArray("list")
                .forEach(e -> names.add(e.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    @Test
    public void makesANewFolderAndRefusesAnEmptyName() throws Exception {
        // Camera and storage permissions are granted up front for the add menu's actions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openCloudTab("newfolder");
        View add = main.findViewById(R.id.add_tabview);
        tap(add.findViewById(R.id.rl_circle_add_bg));
        settle(600);
        tap(add.findViewById(R.id.tv_folder));
        settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.dialog_ok));
        // OK with an empty name is refused with a toast before any folder is made.
        assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_file_name)).setText("\"Music\"");
        tap(dialog.findViewById(R.id.dialog_ok));
        // A name in double quotes is refused by the special-character rule, whose toast lists the
        // forbidden characters.
        assertEquals("文件名不能含有特殊字符： \\ / : * ? \" < > |", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_file_name)).setText("Music");
        tap(dialog.findViewById(R.id.dialog_ok));
        settle(2000);
        // The folder must exist both on the server and in the refreshed list.
        assertEquals(List.of("Music"), onServer(0));
        assertEquals(List.of("Music"), listed());
    }

    @Test
    public void renamesDeletesAndCollectsChosenItems() throws Exception {
        token = signIn(app, "fileops");
        folder("Old", 0);
        folder("Keep", 0);
        openCloudTab(null);

        choose("Old");
        // Choosing a row must show the bottom menu.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_bottom_menu).getVisibility());
        menu("重命名");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_file_name)).setText("New");
        tap(dialog.findViewById(R.id.dialog_ok));
        settle(2000);
        // After the rename, the list shows Keep first and New after it.
        assertEquals(List.of("Keep", "New"), listed());

        choose("Keep");
        menu("收藏");
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("size", 10);
        // The collection list's total must count exactly the one collected folder.
        assertEquals(1, post("api/v1/collect/info", page, token).getAsJsonObject("data").get("total").getAsInt());

        choose("New");
        menu("删除");
        // The delete confirmation is found by its fragment tag and confirmed through its own view.
        DoubleButtonDialog confirm = (DoubleButtonDialog) main.getSupportFragmentManager().findFragmentByTag("sam");
        tap(confirm.getView().findViewById(R.id.dialog_confirm));
        settle(2000);
        assertEquals(List.of("Keep"), onServer(0));
        assertEquals(List.of("Keep"), listed());
    }

    @Test
    public void movesAFolderIntoAnotherAndOpensItThere() throws Exception {
        token = signIn(app, "mover");
        folder("Inbox", 0);
        int target = folder("Target", 0);
        openCloudTab(null);

        choose("Inbox");
        menu("移动");
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(MoveFileActivity.class.getName(), pick.getComponent().getClassName());
        MoveFileActivity mover = Robolectric.buildActivity(MoveFileActivity.class, pick).setup().get();
        settle(1500);
        RecyclerView folders = mover.findViewById(R.id.view_main);
        assertEquals(1, folders.getChildCount()); // the moved folder is not offered as its own target
        tap(folders.getChildAt(0).findViewById(R.id.rl_choose));
        tap(mover.findViewById(R.id.bt_save));
        settle(1500);

        // The server must hold Inbox under Target. Handing the mover's result intent back to the
        // main screen must leave it open inside Target.
        assertEquals(List.of("Inbox"), onServer(target));
        returnTo(mainScreen, shadowOf(app).getNextStartedActivity());
        assertEquals("Target", title());
        assertEquals(List.of("Inbox"), listed());
    }

    @Test
    public void selectAllActsOnEveryItemAndADownloadStateKeepsTheChoice() throws Exception {
        token = signIn(app, "chooser");
        folder("One", 0);
        folder("Two", 0);
        folder("Three", 0);
        openCloudTab(null);

        choose("Two");
        // A download-state event arrives while Two is chosen; the rename dialog opened next must
        // still be prefilled with Two.
        EventBus.getDefault().post(new DownloadSateEvent("some-download"));
        menu("重命名"); // crashed on the emptied choice before
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Two", ((EditText) rename.findViewById(R.id.et_file_name)).getText().toString());
        tap(rename.findViewById(R.id.dialog_cancel));

        // Select all must switch its label to the cancel text and make the delete below act on all
        // three folders.
        tap(main.findViewById(R.id.rl_choose_all));
        settle(300);
        assertEquals("取消", ((TextView) main.findViewById(R.id.tv_choose_all)).getText().toString());
        menu("删除");
        tap(((DoubleButtonDialog) main.getSupportFragmentManager().findFragmentByTag("sam"))
                .getView().findViewById(R.id.dialog_confirm));
        settle(2000);
        assertEquals(List.of(), onServer(0));
    }

    @Test
    public void savesASharedFolderFromTheShareLinkIntoAChosenFolder() throws Exception {
        token = signIn(app, "sharer");
        int gift = folder("Gift", 0);
        // Sharing one folder by id, with isAll 0 and nothing excluded, returns the share key that
        // the second user opens.
        JsonObject create = new JsonObject();
        create.addProperty("fileType", "");
        create.addProperty("isAll", 0);
        create.add("excludeId", new JsonArray());
        JsonArray ids = new JsonArray();
        ids.add(gift);
        create.add("pathIdList", ids);
        String shareKey = post("api/v1/fileShare/shareCreate", create, token).getAsJsonObject("data").get("shareKey").getAsString();

        // A second sign-in replaces the token, so the share is saved by a different account.
        token = signIn(app, "saver");
        int dest = folder("Dest", 0);
        openCloudTab(null);
        // the share page's link, opened as a browser opens it
        String page = new Scanner(new URL(System.getProperty("sdclound.server") + "share?shareKey=" + shareKey).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        // The first href with the sdclound scheme is taken from the share page, and its
        // HTML-escaped ampersands are restored before the URI is parsed.
        Matcher link = Pattern.compile("href=\"(sdclound:[^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1).replace("&amp;", "&"))).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent through the package manager checks that the manifest routes the
        // link to the welcome screen.
        ActivityInfo opens = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(WelcomeTimerActivity.class.getName(), opens.name);
        Robolectric.buildActivity(WelcomeTimerActivity.class, view.setClassName(app, opens.name)).setup();
        // The main looper is run seven seconds ahead so the welcome screen's delayed work can
        // start the folder picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(MoveFileActivity.class.getName(), pick.getComponent().getClassName());

        MoveFileActivity saver = Robolectric.buildActivity(MoveFileActivity.class, pick).setup().get();
        settle(1500);
        RecyclerView folders = saver.findViewById(R.id.view_main);
        // The saver's only folder is Dest, so the first offered row is the save target.
        tap(folders.getChildAt(0).findViewById(R.id.rl_choose));
        tap(saver.findViewById(R.id.bt_save));
        settle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Gift"), onServer(dest));
        returnTo(mainScreen, shadowOf(app).getNextStartedActivity());
        assertEquals("Dest", title());
        assertEquals(List.of("Gift"), listed());
    }

    @Test
    public void copiesTheCidAndSharesPastTheRealNameGateAndTheTerms() throws Exception {
        token = signIn(app, "copier");
        JsonObject file = new JsonObject();
        // A file record with a cid and store type 2 is posted directly, so no bytes are uploaded.
        file.addProperty("cid", "QmExampleCid");
        file.addProperty("isPrivate", 0);
        file.addProperty("name", "notes.txt");
        file.addProperty("pathId", 0);
        file.addProperty("size", 12);
        file.addProperty("storeType", 2);
        file.addProperty("type", "document");
        post("api/v1/file/uploadFile", file, token);
        openCloudTab(null);

        choose("notes.txt");
        menu("复制SID");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying must put the file's cid on the clipboard as the first clip item.
        assertEquals("QmExampleCid", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        choose("notes.txt");
        menu("分享"); // the account has no real-name check yet
        assertEquals("还未实名认证，暂无法分享", ShadowToast.getTextOfLatestToast());
        // The refused share must also open the real-name check screen.
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserDataInfo.getInstance().setStatus(2); // what a passed check sets, in memory
        choose("notes.txt");
        menu("分享");
        settle(8500); // the terms dialog's OK waits out its 8 s countdown
        // The confirm label is found by its text in the terms dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle(1500);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareFileDialog);
        // The share dialog's title must count the one chosen file.
        assertEquals("分享了1个文件", ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("size", 10);
        // The link shown must be the share base URL plus the key of the first share the server
        // lists for this user.
        String key = post("api/v1/fileShare/info", page, token).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("shareKey").getAsString();
        assertEquals(AppConstants.baseUrlShare + "share?shareKey=" + key, ((TextView) share.findViewById(R.id.tv_hash)).getText().toString());
    }

    @Test
    public void theHashOfALargeFileOpensItsSlicesFromTheNode() throws Exception {
        token = signIn(app, "slicer");
        byte[] data = new byte[600000]; // three IPFS blocks
        java.util.Arrays.fill(data, (byte) 'x');
        // uploadSealed puts the bytes on the node, so the slice screen can read real blocks.
        uploadSealed(token, "slices.bin", "other", data);
        openCloudTab(null);

        // Tapping the row's hash opens the slice screen through the intent read next.
        tap(row("slices.bin").findViewById(R.id.tv_hash));
        Intent open = shadowOf(app).getNextStartedActivity();
        SliceUpActivity page = Robolectric.buildActivity(SliceUpActivity.class, open).setup().get();
        settle(2000);
        assertEquals("slices.bin", ((TextView) page.findViewById(R.id.file_name_tv)).getText().toString());
        // The slice count label, the tag cloud's child count and the first slice's sid must all
        // agree on three blocks.
        assertEquals("切片：3", ((TextView) page.findViewById(R.id.file_slice_num_tv)).getText().toString());
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.tag_cloud_view)).getChildCount());
        assertTrue(((TextView) page.findViewById(R.id.slice_sid_tv)).getText().toString().startsWith("Qm"));
        TextView detail = page.findViewById(R.id.slice_detail_tv); // the first slice's first bytes from IPFS cat, as Base64
        assertTrue(detail.isShown());
        assertTrue(detail.getText().toString().startsWith("eHh4eHh4"));
        assertTrue(detail.getText().toString().endsWith("共262158个字节"));
    }

    @Test
    public void theSafeRoomListsOnlyItsOwnFiles() throws Exception {
        token = signIn(app, "safe");
        folder("Public", 0);
        JsonObject b = new JsonObject();
        // isPrivate 1 puts Secret in the safe room, so the cloud list must show only Public.
        b.addProperty("isPrivate", 1);
        b.addProperty("name", "Secret");
        b.addProperty("pathId", 0);
        b.addProperty("storeType", 1);
        post("api/v1/file/uploadFile", b, token);
        openCloudTab(null);
        assertEquals(List.of("Public"), listed());

        // Switching to the safe room changes the title and lists only the private folder.
        tap(main.findViewById(R.id.rl_bottom_safe));
        settle(2000);
        assertEquals("安全屋", title());
        assertEquals(List.of("Secret"), listed());
    }

    @Test
    public void showsAFoldersDetails() throws Exception {
        token = signIn(app, "details");
        // Box holds one subfolder, so the details sheet must report one contained folder.
        int box = folder("Box", 0);
        folder("Sub", box);
        openCloudTab(null);

        choose("Box");
        menu("详情");
        // The details sheet is found by its fragment tag, and only the start of its size line is
        // compared.
        View sheet = ((Fragment) main.getSupportFragmentManager().findFragmentByTag("details")).getView();
        assertEquals("文件夹信息", ((TextView) sheet.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.dialog_file_size)).getText().toString().startsWith("包含1个子文件夹"));
    }
}
