/*
 * Plays videos from the Movies folder and checks what the app remembers. Each test seeds three
 * Movies videos, which sort by title as Concert, Encore and Holiday at rows 0 to 2, plus one
 * Camera video, so Movies is folder row 1. Clicking a row only records a started intent. play
 * builds the requested VideoPlayActivity from that intent and returns its VideoView, whose shadow
 * reports the path being played. Saved preferences, row text colours and the last-play button are
 * then checked against the video played last.
 */
package tools.hdvideoplayer.android;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Activityes.VideoPlayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tools.hdvideoplayer.android.AppHarness.row;

/** Playing a video from the list, and last play from both lists. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private File holiday;
    private File concert;
    private File encore;
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHarness.installMediaStore();
        concert = AppHarness.addVideo("Movies", "Concert.mkv", 2048, 3725000, 1920, 1080);
        encore = AppHarness.addVideo("Movies", "Encore.mp4", 1024, 60000, 1280, 720);
        holiday = AppHarness.addVideo("Movies", "Holiday.mp4", 4096, 95000, 1280, 720);
        AppHarness.addVideo("DCIM/Camera", "Birthday.3gp", 512, 42000, 640, 480);
        app = AppHarness.startApp();
        activity = app.get();
    }

    /**
     * Opens Movies, folder row 1 after Camera, and idles the main looper so the work the click
     * posted finishes.
     */
    private void openMovies() {
        row(activity, R.id.album_recyclerview, 1).performClick();
        AppHarness.idle();
    }

    /** Starts the player that the app asked for, as Android would. */
    private VideoView play() {
        // Fails unless the next started activity is the player. Each call consumes that intent, so
        // every row or last-play click needs its own call.
        VideoPlayActivity player = AppHarness.startedActivity(activity, VideoPlayActivity.class);
        return (VideoView) player.findViewById(R.id.video_view);
    }

    private String playing(VideoView view) {
        return shadowOf(view).getVideoPath();
    }

    private int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tappingAVideoPlaysItRemembersItAndHighlightsItsRowAndFolder() {
        openMovies();
        row(activity, R.id.Image_recyclerview, 2).performClick();
        VideoView view = play();
        assertEquals(holiday.getAbsolutePath(), playing(view));

        Context context = RuntimeEnvironment.getApplication();
        // The app saves the row index, the folder index, the folder name and, keyed by that folder
        // name, the file name. Playing Holiday gives 2, 1, Movies and Holiday.mp4.
        assertEquals("2", preferences.getSettings(context, "LAST_POSITON"));
        assertEquals("1", preferences.getSettings(context, "LAST_GROUP_POSITON"));
        assertEquals("Movies", preferences.getSettings(context, "last_bucket"));
        assertEquals("Holiday.mp4", preferences.getSettings(context, "Movies"));

        // The highlight is checked after a pause and resume: played row 2 shows the accent colour
        // and row 0 stays black.
        app.pause().resume();
        int accent = ContextCompat.getColor(context, R.color.colorAccent);
        assertEquals(accent, color(row(activity, R.id.Image_recyclerview, 2), R.id.video_name));
        assertEquals(ContextCompat.getColor(context, R.color.black), color(row(activity, R.id.Image_recyclerview, 0), R.id.video_name));
        // After back and the scan it may start, the Movies folder row carries the accent colour
        // and Camera stays black.
        AppHarness.back(activity);
        AppHarness.runServices();
        assertEquals(accent, color(row(activity, R.id.album_recyclerview, 1), R.id.folder_name));
        assertEquals(ContextCompat.getColor(context, R.color.black), color(row(activity, R.id.album_recyclerview, 0), R.id.folder_name));
    }

    @Test
    public void previousNextAndTheEndOfAVideoStepThroughTheFolder() {
        openMovies();
        row(activity, R.id.Image_recyclerview, 1).performClick();
        VideoView view = play();
        // The VideoView's context is the player activity, which owns the previous and next
        // buttons.
        VideoPlayActivity player = (VideoPlayActivity) view.getContext();
        assertEquals(encore.getAbsolutePath(), playing(view));

        // Starting from Encore at index 1, previous goes to Concert. Previous again stays on
        // Concert, since index 0 has no earlier video.
        player.findViewById(R.id.btn_previous).performClick();
        assertEquals(concert.getAbsolutePath(), playing(view));
        player.findViewById(R.id.btn_previous).performClick();
        assertEquals(concert.getAbsolutePath(), playing(view));
        // Firing the completion listener by hand moves on one video, from Concert to Encore.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(encore.getAbsolutePath(), playing(view));
        // Next reaches Holiday, the last row, and a further next stays there. The name saved for
        // Movies follows the video now playing.
        player.findViewById(R.id.btn_next).performClick();
        assertEquals(holiday.getAbsolutePath(), playing(view));
        player.findViewById(R.id.btn_next).performClick();
        assertEquals(holiday.getAbsolutePath(), playing(view));
        assertEquals("Holiday.mp4", preferences.getSettings(player, "Movies"));
    }

    @Test
    public void lastPlayOnTheFolderListReplaysTheLastVideo() {
        openMovies();
        row(activity, R.id.Image_recyclerview, 1).performClick();
        play();
        // Back leaves the Movies list for the folder list, where last play must replay Encore.
        AppHarness.back(activity);
        AppHarness.runServices();

        activity.findViewById(R.id.lin_last_play).performClick();
        assertEquals(encore.getAbsolutePath(), playing(play()));
    }

    @Test
    public void lastPlayOnTheFolderListFollowsTheVideoWhenFoldersChange() throws Exception {
        openMovies();
        row(activity, R.id.Image_recyclerview, 1).performClick();
        play();
        AppHarness.back(activity);
        // The new Download folder sorts between Camera and Movies, moving Movies from row 1 to row
        // 2, yet last play still finds Encore.
        AppHarness.addVideo("Download", "Talk.mp4", 1024, 1000, 320, 240);
        AppHarness.runServices();
        activity.findViewById(R.id.lin_last_play).performClick();
        assertEquals(encore.getAbsolutePath(), playing(play()));

        // Deleting Movies, now row 2, removes the remembered video, so last play then starts
        // nothing.
        row(activity, R.id.album_recyclerview, 2).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AppHarness.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHarness.runServices();
        activity.findViewById(R.id.lin_last_play).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lastPlayOnTheVideoListPicksTheSavedVideoOrTheFirst() {
        openMovies();
        // With nothing saved for Movies, last play on the video list starts the first row,
        // Concert. Once Holiday has been played, it starts Holiday.
        activity.findViewById(R.id.lin_last_play).performClick();
        assertEquals(concert.getAbsolutePath(), playing(play()));

        row(activity, R.id.Image_recyclerview, 2).performClick();
        play();
        activity.findViewById(R.id.lin_last_play).performClick();
        assertEquals(holiday.getAbsolutePath(), playing(play()));
    }
}
