/*
 * Hosts VideoListFragmnet2 in MainActivity's container in two ways. The first test fills it by
 * hand with the arguments and static adapter that the first video list leaves behind, then checks
 * the title, location, rows, select-all and that back returns to the folder list. The second test
 * builds it only through its factory and checks that its last-played button still answers.
 */
package tools.hdvideoplayer.android;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Fragments.AlbumListFragment;
import tools.hdvideoplayer.android.Ui.Fragments.VideoListFragment;
import tools.hdvideoplayer.android.Ui.Fragments.VideoListFragmnet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.hdvideoplayer.android.AppHarness.row;
import static tools.hdvideoplayer.android.AppHarness.rowCount;
import static tools.hdvideoplayer.android.AppHarness.text;

/** The second video-list fragment, hosted with a folder's list and the shared adapter. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmnet2Test {

    @Test
    public void itShowsTheFolderThroughTheSharedAdapterAndBackLeaves() throws Exception {
        AppHarness.installMediaStore();
        File holiday = AppHarness.addVideo("Movies", "Holiday.mp4", 1024, 95000, 1280, 720);
        AppHarness.addVideo("Movies", "Concert.mkv", 2048, 3725000, 1920, 1080);
        MainActivity activity = AppHarness.startApp().get();
        // Opening the only folder through the first list fills Constant.groups and
        // VideoListFragment.imagesListAdapter, which this test reuses below.
        row(activity, R.id.album_recyclerview, 0).performClick();
        AppHarness.idle();

        VideoListFragmnet2 fragment = VideoListFragmnet2.newInstance(holiday.getParent(), activity, "test2");
        // The factory's argument bundle is extended in place before the commit, so the fragment
        // sees the files list and group position when it is created.
        Bundle args = fragment.getArguments();
        args.putSerializable("FilesList", Constant.groups.get(0).getVideo_datas());
        args.putString("group_pos", "0");
        // The adapter is a static field, so the fragment is handed the same instance the first
        // list built.
        VideoListFragmnet2.imagesListAdapter = VideoListFragment.imagesListAdapter;
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        AppHarness.idle();

        assertEquals("Movies", MainActivity.tvTital.getText().toString());
        assertEquals(holiday.getParent(), text(activity.findViewById(R.id.container), R.id.location));
        assertEquals(2, rowCount(activity, R.id.Image_recyclerview_new));
        // Names show without their extension and with a trailing space; row 1 is Holiday.
        assertEquals("Holiday ", text(row(activity, R.id.Image_recyclerview_new, 1), R.id.video_name));
        activity.findViewById(R.id.menu_allselect).performClick();
        // Select-all is counted on the shared adapter, and the title turns into the selection
        // count.
        assertEquals(2, VideoListFragmnet2.imagesListAdapter.getSelectedCount());
        assertEquals("2 selected", MainActivity.tvTital.getText().toString());

        AppHarness.back(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlbumListFragment);
    }

    @Test
    public void madeOnlyFromItsFactoryItStillBindsItsButtons() {
        AppHarness.installMediaStore();
        MainActivity activity = AppHarness.startApp().get();
        // No files list, group position or adapter is supplied here.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, VideoListFragmnet2.newInstance("/storage/Movies", activity, "test2")).commit();
        AppHarness.idle();

        activity.findViewById(R.id.lin_last_play_song_list).performClick();
        // The expected toast text, spaces included, is matched exactly.
        assertEquals(" >>>Toast ", ShadowToast.getTextOfLatestToast());
    }
}
