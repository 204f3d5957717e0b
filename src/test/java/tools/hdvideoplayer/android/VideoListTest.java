/*
 * Tests a folder's video list inside MainActivity, opened in setUp on the Movies folder, which
 * holds Holiday and Concert, while Birthday sits alone in DCIM/Camera. Small helpers click a
 * folder row, fetch a video row, click a toolbar menu item and tell whether the folder list is
 * showing; each settles pending work with AppHarness.idle. Tests cover the default row fields and
 * the field and sort dialogs, selection and back handling, and delete, including a delete that
 * empties a folder or the device. They also cover sharing, the toolbar menu and its started
 * activities, the ad row's view holder, and the network-stream dialog with valid, invalid and
 * offline input.
 */
package tools.hdvideoplayer.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Ui.Activityes.ActivityAboutUs;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Activityes.SettingActivity;
import tools.hdvideoplayer.android.Ui.Activityes.VideoPlayActivity;
import tools.hdvideoplayer.android.Ui.Adapters.FilesGridAdapter;
import tools.hdvideoplayer.android.Ui.Fragments.AlbumListFragment;
import tools.hdvideoplayer.android.Ui.Fragments.VideoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.hdvideoplayer.android.AppHarness.row;
import static tools.hdvideoplayer.android.AppHarness.rowCount;
import static tools.hdvideoplayer.android.AppHarness.text;

/** A folder's video list: rows and fields, sort, selection, delete, share, menu, stream, back. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Holiday and Concert are kept so tests can match share URIs, the media store rows and the
     * list's location text against their paths.
     */
    private File holiday;
    private File concert;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHarness.installMediaStore();
        // Sizes are given in bytes: Holiday is 3 MiB, and Concert is 5 MiB plus 512 KiB, which the
        // row shows as "5.5 MB".
        holiday = AppHarness.addVideo("Movies", "Holiday.mp4", 3 * 1024 * 1024, 95000, 1280, 720);
        concert = AppHarness.addVideo("Movies", "Concert.mkv", 5 * 1024 * 1024 + 512 * 1024, 3725000, 1920, 1080);
        AppHarness.addVideo("DCIM/Camera", "Birthday.3gp", 512 * 1024, 42000, 640, 480);
        activity = AppHarness.startApp().get();
        // Index 1 is Movies; Camera sits at 0, as the rescan check in sortByIsKeptAcrossRescans
        // shows.
        openFolder(1);
    }

    /**
     * Idling after the click lets the video list be built before a test reads its rows.
     */
    private void openFolder(int i) {
        row(activity, R.id.album_recyclerview, i).performClick();
        AppHarness.idle();
    }

    private View video(int i) {
        return row(activity, R.id.Image_recyclerview, i);
    }

    private View list() {
        return activity.findViewById(R.id.Image_recyclerview);
    }

    /**
     * Idling after the click lets any dialog or started activity that the item triggers be in
     * place before the test looks for it.
     */
    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        AppHarness.idle();
    }

    /**
     * The folder list is recognised by the fragment type in the container, not by what it shows.
     */
    private boolean showsFolders() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlbumListFragment;
    }

    @Test
    public void openingAFolderShowsItsVideosWithTheDefaultFields() {
        assertEquals("Movies", MainActivity.tvTital.getText().toString());
        TextView location = (TextView) activity.findViewById(R.id.location);
        assertEquals(holiday.getParent(), location.getText().toString());
        assertEquals(View.GONE, location.getVisibility());
        assertEquals(2, rowCount(activity, R.id.Image_recyclerview));
        View row = video(0);
        assertEquals("Concert ", text(row, R.id.video_name));
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, shown as "1:02:05".
        assertEquals("1:02:05", text(row, R.id._time));
        assertEquals("5.5 MB", text(row, R.id.size));
        assertEquals(View.GONE, row.findViewById(R.id.resolution).getVisibility());
        assertEquals("Holiday ", text(video(1), R.id.video_name));
    }

    @Test
    public void fieldsDialogSwitchesTheRowFields() {
        // A paused executor queues the work started by the dialog until runAll, so the row checks
        // run only after that work has finished.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        menu(R.id.fields);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The entries are clicked in this order; together they give full names, resolution, no
        // duration or size, and a visible location line.
        for (int field : new int[]{1, 5, 2, 3, 4}) {
            AppHarness.layout(dialog.getRecyclerView()).getChildAt(field).performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        executor.runAll();
        AppHarness.idle();

        View row = video(0);
        assertEquals("Concert.mkv", text(row, R.id.video_name));
        assertEquals("1920x1080", text(row, R.id.resolution));
        assertEquals(View.GONE, row.findViewById(R.id._time).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.size).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location).getVisibility());
    }

    @Test
    public void sortByIsKeptAcrossRescans() {
        menu(R.id.sort_by);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choosing entry 2 puts Holiday before Concert.
        AppHarness.layout(dialog.getRecyclerView()).getChildAt(2).performClick();
        AppHarness.idle();
        assertEquals("Holiday ", text(video(0), R.id.video_name));

        // Leaving the folder and running services triggers a rescan; reopening Movies must keep
        // the chosen order.
        AppHarness.back(activity);
        AppHarness.runServices();
        assertEquals("Camera", text(row(activity, R.id.album_recyclerview, 0), R.id.folder_name));
        openFolder(1);
        assertEquals("Holiday ", text(video(0), R.id.video_name));
        assertEquals("Concert ", text(video(1), R.id.video_name));
    }

    @Test
    public void afterASortThatMovesTheFolderItsVideosStillPlayFromIt() throws Exception {
        AppHarness.back(activity);
        // A third folder, Zoo, is registered before the rescan so the sort reorders more than one
        // folder.
        AppHarness.addVideo("Zoo", "Lion.mp4", 1024, 1000, 320, 240);
        AppHarness.runServices();
        openFolder(1);
        menu(R.id.sort_by);
        AppHarness.layout(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView()).getChildAt(2).performClick();
        AppHarness.idle();

        video(0).performClick();
        // The "group" extra is a string index into Constant.groups, and after the sort it must
        // still point at Movies.
        String group = shadowOf(activity).getNextStartedActivity().getStringExtra("group");
        assertEquals("Movies", Constant.groups.get(Integer.parseInt(group)).getTitle());
    }

    @Test
    public void selectionFollowsTheRowsAndBackClearsItThenLeaves() {
        // A long click starts selection: the bottom toolbar replaces the last-played bar, and the
        // title becomes a count.
        video(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_last_play).getVisibility());
        assertEquals("1 selected", MainActivity.tvTital.getText().toString());
        // While selecting, a plain click adds a row instead of playing it.
        video(1).performClick();
        assertEquals("2 selected", MainActivity.tvTital.getText().toString());
        // With every row already selected, select-all clears the selection and the title returns
        // to the folder name; a second press selects all again.
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("Movies", MainActivity.tvTital.getText().toString());
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", MainActivity.tvTital.getText().toString());

        // The first back only ends selection; the second leaves for the folder list.
        AppHarness.back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_bottom).getVisibility());
        assertFalse(showsFolders());
        AppHarness.back(activity);
        assertTrue(showsFolders());
    }

    @Test
    public void aListMadeOnlyFromItsFactoryShowsNoDataAndBackStillLeaves() {
        // Clearing the static adapter leaves the factory-built fragment with no data, which it
        // reports in a toast.
        VideoListFragment.imagesListAdapter = null;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, VideoListFragment.newInstance(holiday.getParent(), activity, "inneralbum_fragment")).commit();
        AppHarness.idle();
        assertEquals("No any data", ShadowToast.getTextOfLatestToast());

        AppHarness.back(activity);
        assertTrue(showsFolders());
    }

    @Test
    public void deletingVideosReloadsTheListAndDeletingAllReturnsToTheFolders() {
        // Row 1 is Holiday; the confirmed delete must remove its media store row and reload the
        // list with Concert alone.
        video(1).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHarness.runServices();
        assertEquals(0, AppHarness.mediaRows(holiday.getAbsolutePath()));
        assertEquals(1, rowCount(activity, R.id.Image_recyclerview));
        assertEquals("Concert ", text(video(0), R.id.video_name));

        video(0).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The checks come after two service passes, once the folder has become empty.
        AppHarness.runServices();
        AppHarness.runServices();
        assertEquals(0, AppHarness.mediaRows(concert.getAbsolutePath()));
        assertTrue(showsFolders());
        assertEquals(1, rowCount(activity, R.id.album_recyclerview));
        assertEquals("Camera", text(row(activity, R.id.album_recyclerview, 0), R.id.folder_name));
    }

    @Test
    public void aDeleteAfterANewFolderAppearedReloadsThisFolder() throws Exception {
        // A new folder is registered without a rescan, and the delete must still reload Movies
        // rather than some other folder.
        AppHarness.addVideo("Download", "Talk.mp4", 1024, 1000, 320, 240);
        video(1).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHarness.runServices();
        assertEquals(1, rowCount(activity, R.id.Image_recyclerview));
        assertEquals("Concert ", text(video(0), R.id.video_name));
    }

    @Test
    public void deletingTheDevicesLastVideosReturnsToAnEmptyFolderList() {
        // After a rescan, Camera is row 0; deleting it leaves Movies as the only folder, which
        // then becomes row 0.
        AppHarness.back(activity);
        AppHarness.runServices();
        row(activity, R.id.album_recyclerview, 0).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHarness.runServices();
        openFolder(0);
        // Selecting and deleting every video in the last folder must bring back a folder list with
        // no rows.
        activity.findViewById(R.id.menu_allselect).performClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHarness.runServices();
        assertTrue(showsFolders());
        assertEquals(0, rowCount(activity, R.id.album_recyclerview));
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        // Select-all and share send both files in row order, Concert then Holiday, and selection
        // ends afterwards.
        activity.findViewById(R.id.menu_allselect).performClick();
        activity.findViewById(R.id.menu_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals(Uri.fromFile(concert), uris.get(0));
        assertEquals(Uri.fromFile(holiday), uris.get(1));
        assertEquals("Movies", MainActivity.tvTital.getText().toString());
    }

    @Test
    public void menuShowsTheVersionAndOpensSettingsAboutAndTheStorePage() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The version menu item carries the version in its title.
        assertEquals("Version (V 1.0)", toolbar.getMenu().findItem(R.id.version).getTitle().toString());

        menu(R.id.settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.rate_us);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate item opens the Play Store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=tools.hdvideoplayer.android", store.getDataString());
        menu(R.id.about_us);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAboutUs.class.getName(), about.getComponent().getClassName());
        // About-us is built from the started intent and shows the app name with the version.
        ActivityAboutUs aboutUs = Robolectric.buildActivity(ActivityAboutUs.class, about).setup().get();
        assertEquals("HD Video Player (V 1.0)", ((TextView) aboutUs.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    public void anAdRowHoldsANativeAdFromTheAdsLibrary() {
        // View type 2 makes the adapter build an ad holder whose frame holds a native ad using the
        // ad unit from the app's strings.
        RecyclerView list = (RecyclerView) list();
        FilesGridAdapter.ViewHolderAdMob holder = (FilesGridAdapter.ViewHolderAdMob)
                VideoListFragment.imagesListAdapter.onCreateViewHolder(list, 2);
        NativeExpressAdView ad = (NativeExpressAdView) holder.frameLayout.getChildAt(0);
        assertEquals(activity.getString(R.string.add_id_small_native), ad.getAdUnitId());
    }

    /**
     * Opens the stream dialog from the menu, types the URL and presses OK.
     */
    private void streamUrl(String url) {
        menu(R.id.NetworkStream);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
    }

    @Test
    public void networkStreamPlaysAValidUrlAndRefusesTheRest() {
        // A valid http URL starts VideoPlayActivity with type "URL" and the URL in "VURL".
        streamUrl("http://localhost:8080/movie.mp4");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("URL", play.getStringExtra("type"));
        assertEquals("http://localhost:8080/movie.mp4", play.getStringExtra("VURL"));

        // An invalid URL gives a toast and starts nothing.
        streamUrl("not a url");
        assertEquals("Video url is invalid.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, OK opens another dialog that has an OK button but no URL field,
        // and nothing is started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        streamUrl("http://localhost:8080/movie.mp4");
        assertEquals(R.id.dialogButtonOK, ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).getId());
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.et_url));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
