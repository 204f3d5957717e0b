/*
 * Drives the settings screen and the video cutter through a running MainActivity, with two videos
 * registered in setUp so every test starts from a folder list holding Movies and DCIM/Camera. The
 * settings test ticks two row-field checkboxes, reads back the stored preferences, and checks the
 * video rows after a pause and resume. The cutter tests share the cut helper, which opens the
 * cutter from the main screen's button, picks Concert, fills the start and end fields and
 * confirms. One cutter test gives the extractor a fake track and checks the written file; the
 * other checks the refusals.
 */
package tools.hdvideoplayer.android;

import android.content.DialogInterface;
import android.media.MediaFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Activityes.SettingActivity;
import tools.hdvideoplayer.android.Ui.videoselected.SelectVideoActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tools.hdvideoplayer.android.AppHarness.row;
import static tools.hdvideoplayer.android.AppHarness.text;

/** The settings screen's fields and the video cutter, opened from the app's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndCutterTest {

    /**
     * Kept so the cutter tests can register a track under its path and look for the output in its
     * folder.
     */
    private File concert;
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The media store is installed and the videos are added before the app starts, so the
        // first screen already lists both folders.
        AppHarness.installMediaStore();
        // Arguments are folder, file name, size in bytes, duration in milliseconds, width and
        // height; the 1920 and 1080 come back as "1920x1080" below.
        concert = AppHarness.addVideo("Movies", "Concert.mkv", 2048, 3725000, 1920, 1080);
        AppHarness.addVideo("DCIM/Camera", "Birthday.3gp", 512, 42000, 640, 480);
        // The controller is kept so the settings test can pause and resume MainActivity.
        app = AppHarness.startApp();
        activity = app.get();
    }

    @Test
    public void aSettingsChangeShowsInTheRowsAfterComingBack() {
        // Row 1 is the Movies folder; the later "1920x1080" check on row 0 of the video list
        // depends on that.
        row(activity, R.id.album_recyclerview, 1).performClick();
        AppHarness.idle();
        shadowOf(activity).clickMenuItem(R.id.settings);
        SettingActivity settings = AppHarness.startedActivity(activity, SettingActivity.class);
        LinearLayout fields = (LinearLayout) settings.findViewById(R.id.fields_container);
        // Children 4 and 6 of the fields container are taken to be the Resolution and Size boxes;
        // the label check guards the first index, and the defaults are Resolution off and Size on.
        CheckBox resolution = (CheckBox) fields.getChildAt(4);
        CheckBox size = (CheckBox) fields.getChildAt(6);
        assertEquals("Resolution", resolution.getText().toString());
        assertFalse(resolution.isChecked());
        assertTrue(size.isChecked());

        // Each click is stored at once, with no separate save, so the preferences can be read
        // straight after.
        resolution.performClick();
        size.performClick();
        assertEquals(3, preferences.getResolution(settings, "resolution"));
        assertEquals(60, preferences.getSize(settings, "size"));
        assertEquals("0:1:3:", preferences.getMultiSelectedIndex(settings, "multiselected_index"));

        // The rows are checked only after a pause and resume, because that is when the changed
        // fields are expected to show in MainActivity's list.
        app.pause().resume();
        View video = row(activity, R.id.Image_recyclerview, 0);
        assertEquals("1920x1080", text(video, R.id.resolution));
        // Size was unticked above, so its field is now hidden.
        assertEquals(View.GONE, video.findViewById(R.id.size).getVisibility());
    }

    /**
     * Returns the cutter activity so callers can read its output view; a refused cut still returns
     * it, with only a toast to check.
     */
    private SelectVideoActivity cut(String start, String end) {
        activity.findViewById(R.id.lin_video_cutter).performClick();
        SelectVideoActivity cutter = AppHarness.startedActivity(activity, SelectVideoActivity.class);
        ListView videos = (ListView) cutter.findViewById(R.id.video_list);
        // Both registered videos are listed, even though they sit in different folders.
        assertEquals(2, videos.getCount());
        // Position 1 is Concert, which the Concert_cut.mp4 checks in both cutter tests rely on.
        videos.performItemClick(null, 1, 1);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_start)).setText(start);
        ((EditText) dialog.findViewById(R.id.et_end)).setText(end);
        // The positive button applies the span typed above.
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        return cutter;
    }

    @Test
    public void theCutterWritesTheSpanBesideTheVideoAndHasItScanned() throws Exception {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        // 3000 bytes counting up and wrapping through the byte range, so (byte) 300 is 44; this
        // lets a truncated or reordered copy fail the array check.
        byte[] samples = new byte[3000];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        // The track is keyed by Concert's absolute path, so the cutter has to open that exact
        // file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(concert.getAbsolutePath()), format, samples);

        SelectVideoActivity cutter = cut("0", "2.5");
        // The output sits beside the source as the base name plus "_cut.mp4", even though the
        // source is an .mkv.
        File output = new File(concert.getParent(), "Concert_cut.mp4");
        // With this one track, the span 0 to 2.5 copies every sample byte.
        assertArrayEquals(samples, Files.readAllBytes(output.toPath()));
        assertEquals(output.getAbsolutePath(), ((TextView) cutter.findViewById(R.id.tv_output)).getText().toString());
        // The media scanner must have been asked to scan the new file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getAbsolutePath()));
    }

    @Test
    public void theCutterRefusesAnEmptyFieldOrAnEndNotAfterTheStart() {
        // The path is built first so the end of the test can show that neither refused cut wrote
        // anything.
        File output = new File(concert.getParent(), "Concert_cut.mp4");
        cut("", "3");
        assertEquals("Enter a start and an end.", ShadowToast.getTextOfLatestToast());
        // Equal start and end values are refused: the end must be strictly after the start.
        cut("4", "4");
        assertEquals("The end must be after the start.", ShadowToast.getTextOfLatestToast());
        assertFalse(output.exists());
    }
}
