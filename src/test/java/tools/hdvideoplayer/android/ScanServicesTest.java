/*
 * Runs GetFilesService and NewGetFilesService directly with Robolectric and checks what they
 * return. Each request carries an action and a ResultReceiver bound to the main looper, so results
 * arrive only when the harness idles that looper. The receiver appends each result code and keeps
 * the latest bundle. File scans are read from the FilesList parcelables. Album scans are read from
 * the static Constant.groups, after the sort index is saved to preferences.
 */
package tools.hdvideoplayer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Model.MediaFileListModel;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.Model.Video_Folder_Data;
import tools.hdvideoplayer.android.Services.GetFilesService;
import tools.hdvideoplayer.android.Services.NewGetFilesService;

import static org.junit.Assert.assertEquals;

/** The two scan services: what they find, what they send back, and the saved sort order. */
@RunWith(RobolectricTestRunner.class)
public class ScanServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Codes accumulate across every request in a test, so assertions read either the whole list or
     * its last entry.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Holds only the most recent bundle; each delivery overwrites it.
     */
    private Bundle result;

    @Before
    public void setUp() {
        AppHarness.installMediaStore();
    }

    private Intent request(Class<?> service, String action) {
        Intent intent = new Intent(context, service);
        intent.putExtra("action", action);
        // The handler is on the main looper, so onReceiveResult runs only when AppHarness.idle
        // drains it. That is why every request is followed by idle.
        intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                result = resultData;
            }
        });
        return intent;
    }

    /**
     * An empty albumDirPath is expected to scan from the storage root. Each hit is named by its
     * parent folder's name plus the file name, so Movies/Trip/c.avi reads as Trip/c.avi.
     */
    private TreeSet<String> scan(String albumDirPath) {
        Intent intent = request(GetFilesService.class, "AllImages").putExtra("albumDirPath", albumDirPath);
        Robolectric.buildIntentService(GetFilesService.class, intent).create().handleIntent();
        AppHarness.idle();
        TreeSet<String> names = new TreeSet<>();
        ArrayList<MediaFileListModel> files = result.getParcelableArrayList("FilesList");
        for (MediaFileListModel file : files) {
            names.add(file.parentDirectory + "/" + file.fileName);
        }
        return names;
    }

    @Test
    public void getFilesServiceFindsVideoFilesInTheStorageFolders() throws Exception {
        // Extensions are expected to match without regard to case, so b.MKV counts. notes.txt is
        // skipped, and so are the .hidden folder and the Android folder.
        AppHarness.makeFile("Movies", "a.mp4", 10);
        AppHarness.makeFile("Movies", "b.MKV", 10);
        AppHarness.makeFile("Movies", "notes.txt", 10);
        AppHarness.makeFile("Movies/Trip", "c.avi", 10);
        AppHarness.makeFile(".hidden", "d.mp4", 10);
        AppHarness.makeFile("Android", "e.mp4", 10);

        assertEquals(new TreeSet<>(Arrays.asList("Movies/a.mp4", "Movies/b.MKV", "Trip/c.avi")), scan(""));
        // Checked before the second scan, while codes holds only the start and success codes of
        // the first.
        assertEquals(Arrays.asList(GetFilesService.LOADING_FILES, GetFilesService.LOADING_FILES_SUCCESSFULLY), codes);
        File trip = new File(Environment.getExternalStorageDirectory(), "Movies/Trip");
        // Scanning Movies/Trip itself finds only its one video.
        assertEquals(new TreeSet<>(Arrays.asList("Trip/c.avi")), scan(trip.getAbsolutePath()));
    }

    private ArrayList<Video_Folder_Data> scanAlbums(int sortIndex) {
        // Saves the sort index under selected_index before each run. The list returned is the
        // shared static Constant.groups, read after the result has been delivered.
        preferences.saveSelectedIndex(context, "selected_index", sortIndex);
        Robolectric.buildIntentService(NewGetFilesService.class, request(NewGetFilesService.class, "Album")).create().handleIntent();
        AppHarness.idle();
        return Constant.groups;
    }

    private void addVideo(String folder, String name, int bytes, int durationMs, int width, int height, long modifiedSeconds) throws Exception {
        File file = AppHarness.makeFile(folder, name, bytes);
        // setLastModified takes milliseconds, so 1000 seconds becomes 1000000, the value later
        // read back as date1.
        file.setLastModified(modifiedSeconds * 1000);
        AppHarness.register(file, durationMs, width, height);
    }

    private String titles(List<Video_Data> videos) {
        StringBuilder titles = new StringBuilder();
        for (Video_Data video : videos) {
            titles.append(video.title).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void newGetFilesServiceSortsEachFolderByTheSavedIndex() throws Exception {
        // The three videos rank differently on each key: sizes 1000, 2000 and 3000 bytes;
        // durations 30, 10 and 20 s; dates 1000, 3000 and 2000 s; widths 1920, 1280 and 640.
        addVideo("Movies", "b.mkv", 1000, 30000, 1920, 1080, 1000);
        addVideo("Movies", "c.3gp", 2000, 10000, 1280, 720, 3000);
        addVideo("Movies", "A.mp4", 3000, 20000, 640, 480, 2000);
        // Index 0 puts A.mp4 before b.mkv, so titles compare without regard to case. Every other
        // order is ascending; type orders by extension: 3gp, mkv, mp4.
        String[] expected = {
                "A.mp4 b.mkv c.3gp", // title
                "c.3gp A.mp4 b.mkv", // duration
                "b.mkv c.3gp A.mp4", // size
                "b.mkv A.mp4 c.3gp", // date
                "A.mp4 c.3gp b.mkv", // resolution
                "c.3gp b.mkv A.mp4", // type
                "A.mp4 b.mkv c.3gp"}; // location
        for (int index = 0; index < expected.length; index++) {
            // Only the first folder is read, since all three videos share Movies.
            assertEquals("sort " + index, expected[index], titles(scanAlbums(index).get(0).getVideo_datas()));
        }

        // The bundle from the last run, index 6, sends the same three videos with result code 11.
        ArrayList<Video_Data> sent = (ArrayList<Video_Data>) result.getSerializable("FilesList");
        assertEquals(3, sent.size());
        assertEquals(11, (int) codes.get(codes.size() - 1));
        // Under title sort, row 1 is b.mkv. Its mime_type holds the bare extension, size is the
        // byte count as a string, and date1 is in milliseconds.
        Video_Data video = scanAlbums(0).get(0).getVideo_datas().get(1);
        assertEquals("mkv", video.mime_type);
        assertEquals("1000", video.size);
        assertEquals(1000000L, video.date1);
        assertEquals("Movies", video.bucket_name);
        assertEquals(new File(video.path).getParent(), video.folderpath);
        assertEquals(1, video.getViewType());
    }

    private String folderTitles(List<Video_Folder_Data> groups) {
        StringBuilder titles = new StringBuilder();
        for (Video_Folder_Data group : groups) {
            titles.append(group.getTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void foldersSortOnlyByTitleSizeAndLocation() throws Exception {
        // Folder totals are Movies 6000 bytes, Zoo 500 and Clips 7000 (4000 + 3000). A folder
        // takes the name of its last path segment, so Archive/Zoo appears as Zoo.
        AppHarness.addVideo("Movies", "a.mp4", 6000, 1000, 320, 240);
        AppHarness.addVideo("Archive/Zoo", "b.mp4", 500, 1000, 320, 240);
        AppHarness.addVideo("Clips", "c.mp4", 4000, 1000, 320, 240);
        AppHarness.addVideo("Clips", "d.mp4", 3000, 1000, 320, 240);

        assertEquals("Clips Movies Zoo", folderTitles(scanAlbums(0)));
        // Index 2 orders folders by total size (500, 6000, 7000); index 6 orders them by path,
        // with Archive/Zoo first.
        assertEquals("Zoo Movies Clips", folderTitles(scanAlbums(2)));
        assertEquals("Zoo Clips Movies", folderTitles(scanAlbums(6)));
        // Duration, index 1, leaves folders in the order their videos were registered: Movies,
        // Zoo, Clips.
        assertEquals("Movies Zoo Clips", folderTitles(scanAlbums(1)));
    }
}
