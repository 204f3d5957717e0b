/*
 * Drives MainActivity's folder list end to end under Robolectric through AppHarness. Each test
 * starts from a fresh MediaStore holding three videos in two folders, then launches the app and
 * lets its first scan finish. Tests click rows and menu views and answer dialogs. They call
 * runServices whenever an action asks for a rescan, because started services run only when the
 * harness runs them. Assertions read rows bound after a fresh layout, the static title view on
 * MainActivity, toasts, dialogs and log output.
 */
package tools.hdvideoplayer.android;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.videoselected.SelectVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.hdvideoplayer.android.AppHarness.row;
import static tools.hdvideoplayer.android.AppHarness.rowCount;
import static tools.hdvideoplayer.android.AppHarness.text;

/** The folder list: start, refresh, selection, delete, properties, back, last play, cutter. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

    private File camera;
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resets Constant.groups and the media provider, so no videos or folders carry over from
        // an earlier test.
        AppHarness.installMediaStore();
        // The sizes add up to exactly 9 MB (3 + 5.5 + 0.5), which the properties test expects.
        // Movies gets two videos and DCIM/Camera gets one.
        AppHarness.addVideo("Movies", "Holiday.mp4", 3 * 1024 * 1024, 95000, 1280, 720);
        AppHarness.addVideo("Movies", "Concert.mkv", 5 * 1024 * 1024 + 512 * 1024, 3725000, 1920, 1080);
        // The file is kept so the delete test can check that its MediaStore row is gone.
        camera = AppHarness.addVideo("DCIM/Camera", "Birthday.3gp", 512 * 1024, 42000, 640, 480);
        app = AppHarness.startApp();
        activity = app.get();
    }

    /**
     * Lays the folder list out again before reading row i, so the row reflects the latest adapter
     * data.
     */
    private View folder(int i) {
        return row(activity, R.id.album_recyclerview, i);
    }

    @Test
    public void startShowsTheScannedFoldersAndRefreshRescans() throws Exception {
        assertEquals("Video Folders", MainActivity.tvTital.getText().toString());
        // Folders are listed by name, Camera before Movies, and each is labelled with its video
        // count.
        assertEquals(2, rowCount(activity, R.id.album_recyclerview));
        assertEquals("Camera", text(folder(0), R.id.folder_name));
        assertEquals("1 Video", text(folder(0), R.id.no_video));
        assertEquals("Movies", text(folder(1), R.id.folder_name));
        assertEquals("2 Video", text(folder(1), R.id.no_video));

        AppHarness.addVideo("Download", "Talk.mp4", 1024, 1000, 320, 240);
        // Refresh only asks for a scan; runServices carries it out and delivers the result.
        // Download then sorts between Camera and Movies, at index 1.
        MainActivity.iv_action_refresh.performClick();
        AppHarness.runServices();
        assertEquals(3, rowCount(activity, R.id.album_recyclerview));
        assertEquals("Download", text(folder(1), R.id.folder_name));
    }

    @Test
    public void aFolderOpensAfterTheScreenIsRecreated() {
        // Recreation builds a new activity instance, so it is fetched again and its own startup
        // scan is run before any click.
        app.recreate();
        activity = app.get();
        AppHarness.runServices();
        // Row 1 is Movies; opening it changes the title and fills the video list with its two
        // videos.
        folder(1).performClick();
        AppHarness.idle();
        assertEquals("Movies", MainActivity.tvTital.getText().toString());
        assertEquals(2, rowCount(activity, R.id.Image_recyclerview));
    }

    @Test
    public void selectionFollowsLongPressTapAndSelectAllAndBackClearsIt() {
        View bottomMenu = activity.findViewById(R.id.lin_bottom_menu);
        // A long press starts selection mode. The bottom menu replaces the floating buttons, the
        // title counts selected folders, and plain taps then toggle rows in and out.
        folder(0).performLongClick();
        assertEquals(View.VISIBLE, bottomMenu.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_fab_button).getVisibility());
        assertEquals("1 selected", MainActivity.tvTital.getText().toString());
        folder(1).performClick();
        assertEquals("2 selected", MainActivity.tvTital.getText().toString());
        folder(1).performClick();
        assertEquals("1 selected", MainActivity.tvTital.getText().toString());

        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", MainActivity.tvTital.getText().toString());
        // Select-all, when every folder is already selected, clears the selection and ends
        // selection mode.
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals(View.GONE, bottomMenu.getVisibility());
        assertEquals("Video Folders", MainActivity.tvTital.getText().toString());

        folder(0).performLongClick();
        // In selection mode, back only clears the selection; the activity stays open.
        AppHarness.back(activity);
        assertEquals(View.GONE, bottomMenu.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingASelectedFolderRemovesItsVideosAndReloads() {
        folder(0).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        // The delete confirmation needs its positive button pressed. The reload that follows needs
        // runServices before the list is checked.
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHarness.runServices();

        // The Camera video's MediaStore row is removed, not just hidden from the list.
        assertEquals(0, AppHarness.mediaRows(camera.getAbsolutePath()));
        assertEquals(1, rowCount(activity, R.id.album_recyclerview));
        assertEquals("Movies", text(folder(0), R.id.folder_name));
        assertEquals(View.GONE, activity.findViewById(R.id.lin_bottom_menu).getVisibility());
    }

    @Test
    public void deletingEveryFolderEmptiesTheList() {
        activity.findViewById(R.id.menu_allselect).performClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHarness.runServices();
        assertEquals(0, rowCount(activity, R.id.album_recyclerview));
        // With no folders left after the reload, the app shows this toast.
        assertEquals("No any data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void propertiesShowHowManyVideosAndTheirSize() {
        activity.findViewById(R.id.menu_allselect).performClick();
        // With both folders selected, menu_share opens a dialog that counts 3 videos totalling 9
        // MB, and selection mode ends.
        activity.findViewById(R.id.menu_share).performClick();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("3 videos", ((TextView) dialog.findViewById(R.id.contain_name)).getText().toString());
        assertEquals("9 MB", ((TextView) dialog.findViewById(R.id.totalsize_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_bottom_menu).getVisibility());
    }

    @Test
    public void backWarnsOnceThenQuits() {
        // The first back press only warns with a toast; the second finishes the activity.
        AppHarness.back(activity);
        assertEquals("Press back again to quit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        AppHarness.back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastPlayDoesNothingBeforeAnythingWasPlayed() {
        // Nothing has been played in this fresh setup, so last play starts no activity.
        activity.findViewById(R.id.lin_last_play).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFolderListAsksTheAdsLibraryForAFullScreenAd() {
        List<String> adsLog = new ArrayList<>();
        // Collects every message logged under the Ads tag during startup; the test expects both
        // lines below among them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            adsLog.add(item.msg);
        }
        assertTrue(adsLog.contains("Using InterstitialAdManager from the client jar."));
        assertTrue(adsLog.contains("Starting ad request."));
    }

    @Test
    public void cutterButtonOpensTheCutter() {
        // Only the started intent's target class is checked; the cutter screen itself is never
        // built.
        activity.findViewById(R.id.lin_video_cutter).performClick();
        assertEquals(SelectVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
