package tools.hdvideoplayer.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;

/**
 * Starts the app under Robolectric: registers a few small videos in two folders with the
 * MediaStore stand-in, starts MainActivity, lets its scan arrive and prints the first screen.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness.installMediaStore();
        AppHarness.addVideo("Movies", "Holiday.mp4", 3 * 1024 * 1024, 95000, 1280, 720);
        AppHarness.addVideo("Movies", "Concert.mkv", 5 * 1024 * 1024, 3725000, 1920, 1080);
        AppHarness.addVideo("DCIM/Camera", "Birthday.3gp", 512 * 1024, 42000, 640, 480);
        MainActivity activity = AppHarness.startApp().get();

        StringBuilder screen = new StringBuilder("\n=== " + MainActivity.tvTital.getText() + " ===\n");
        RecyclerView folders = AppHarness.layout((RecyclerView) activity.findViewById(R.id.album_recyclerview));
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            screen.append(((TextView) row.findViewById(R.id.folder_name)).getText()).append("  (")
                    .append(((TextView) row.findViewById(R.id.no_video)).getText()).append(")\n");
        }
        System.out.println(screen);
    }
}
