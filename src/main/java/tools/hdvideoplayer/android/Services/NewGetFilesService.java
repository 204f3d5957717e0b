/*
 * Runs on the IntentService worker thread. For an "Album" action it queries MediaStore once, turns
 * each row into a Video_Data and groups the rows by bucket id in first-seen order. It then sorts
 * the videos within each folder, and the folders themselves, by one saved sort index, and
 * publishes the result in Constant.groups. Next it finds the last played video again by folder
 * name and title and stores its new group and position strings. Finally it sends the flat list of
 * all videos, in query order, to the receiver.
 */
package tools.hdvideoplayer.android.Services;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.MediaStore;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.Model.Video_Folder_Data;

/**
 * Reads the videos from MediaStore, groups them by folder into Constant.groups in the saved sort
 * order, and sends all videos back through the ResultReceiver in the intent (code 11,
 * "FilesList").
 */
public class NewGetFilesService extends IntentService {

    /**
     * readVideo reads columns by position, 0 for _ID through 9 for BUCKET_DISPLAY_NAME, so
     * reordering or inserting a column shifts every later field.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data a, Video_Data b) {
            // Case is ignored, so "b.mp4" and "B.mp4" compare equal and keep their query order,
            // because Collections.sort is stable.
            return a.title.compareToIgnoreCase(b.title);
        }
    };

    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data a, Video_Data b) {
            return Integer.compare(a.duration, b.duration);
        }
    };

    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data a, Video_Data b) {
            // Sizes are kept as decimal strings and parsed on each comparison; readVideo always
            // writes them from a long.
            return Long.compare(Long.parseLong(a.size), Long.parseLong(b.size));
        }
    };

    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data a, Video_Data b) {
            // date1 is in milliseconds, so older files sort first.
            return Long.compare(a.date1, b.date1);
        }
    };

    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data a, Video_Data b) {
            // Pixel counts are multiplied as longs so large frames cannot overflow an int; a 1920
            // x 1080 video sorts as 2073600.
            return Long.compare((long) a.width * a.height, (long) b.width * b.height);
        }
    };

    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data a, Video_Data b) {
            // mime_type holds the extension taken from the path, so "mkv" sorts before "mp4".
            return a.mime_type.compareToIgnoreCase(b.mime_type);
        }
    };

    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data a, Video_Data b) {
            return a.path.compareToIgnoreCase(b.path);
        }
    };

    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {
        @Override
        public int compare(Video_Folder_Data a, Video_Folder_Data b) {
            return a.getTitle().compareToIgnoreCase(b.getTitle());
        }
    };

    public static Comparator<Video_Folder_Data> stringFolderSize = new Comparator<Video_Folder_Data>() {
        @Override
        public int compare(Video_Folder_Data a, Video_Folder_Data b) {
            // Folders compare by the total byte size of their videos.
            return Long.compare(totalSize(a), totalSize(b));
        }
    };

    /** Throws for a folder without videos; the callers catch it. */
    public static Comparator<Video_Folder_Data> strigFolderLocation = new Comparator<Video_Folder_Data>() {
        @Override
        public int compare(Video_Folder_Data a, Video_Folder_Data b) {
            // Each folder's location is the parent directory of its first video.
            return a.getVideo_datas().get(0).folderpath.compareToIgnoreCase(b.getVideo_datas().get(0).folderpath);
        }
    };

    public NewGetFilesService() {
        // The name labels the worker thread.
        super("NewGetFilesService");
    }

    /**
     * Sums the parsed size strings; an empty folder totals 0.
     */
    private static long totalSize(Video_Folder_Data folder) {
        long total = 0;
        for (Video_Data video : folder.getVideo_datas()) {
            total += Long.parseLong(video.size);
        }
        return total;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // An intent without the "Album" action returns with no reply to the receiver.
        if (!"Album".equalsIgnoreCase(intent.getStringExtra("action"))) {
            return;
        }
        ArrayList<Video_Data> videos = new ArrayList<>();
        LinkedHashMap<String, Video_Folder_Data> folders = new LinkedHashMap<>();
        // No selection or order is given, so rows arrive in the provider's default order. That
        // order fixes the flat list and the first-seen order of the folders.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Video_Data video = readVideo(cursor);
                    videos.add(video);
                    // Folders are keyed on bucket id, not on name, so two folders with the same
                    // display name stay apart.
                    Video_Folder_Data folder = folders.get(video.bucket_id);
                    if (folder == null) {
                        folder = new Video_Folder_Data(video.bucket_name, new ArrayList<Video_Data>());
                        folders.put(video.bucket_id, folder);
                    }
                    folder.getVideo_datas().add(video);
                }
            } finally {
                // Closed in finally, so a row that throws still releases the cursor.
                cursor.close();
            }
        }
        ArrayList<Video_Folder_Data> groups = new ArrayList<>(folders.values());
        // One saved index drives both sorts. For example, index 3 sorts each folder's videos by
        // date but leaves the folders in first-seen order, since sortFolders handles only 0, 2 and
        // 6.
        int sortIndex = preferences.getSelectedIndex(this, "selected_index");
        for (Video_Folder_Data folder : groups) {
            sortVideos(folder.getVideo_datas(), sortIndex);
        }
        sortFolders(groups, sortIndex);
        // The new list replaces the old one whole rather than being filled in place.
        Constant.groups = groups;
        // The last play is saved as indexes into Constant.groups, which the new scan can reorder:
        // they are found again from the saved folder and title, and cleared when that video is gone.
        String lastBucket = preferences.getSettings(this, "last_bucket");
        // The title is stored under a key equal to the folder name, as VideoPlayActivity.play
        // writes it.
        String lastTitle = preferences.getSettings(this, lastBucket);
        String lastGroup = "";
        String lastPosition = "";
        for (int g = 0; g < groups.size(); g++) {
            for (int v = 0; v < groups.get(g).getVideo_datas().size(); v++) {
                Video_Data video = groups.get(g).getVideo_datas().get(v);
                // There is no break, so a later match wins. If the video now sits third in the
                // second folder, the strings become "1" and "2"; with no match, both stay empty.
                if (video.bucket_name.equals(lastBucket) && video.title.equals(lastTitle)) {
                    lastGroup = String.valueOf(g);
                    lastPosition = String.valueOf(v);
                }
            }
        }
        preferences.saveSettings(this, "LAST_GROUP_POSITON", lastGroup);
        preferences.saveSettings(this, "LAST_POSITON", lastPosition);

        Bundle bundle = new Bundle();
        // Only the flat list is sent; the grouped form reaches other code only through
        // Constant.groups.
        bundle.putSerializable("FilesList", videos);
        receiver.send(GetFilesService.LOADING_FILES_SUCCESSFULLY, bundle);
    }

    private Video_Data readVideo(Cursor cursor) {
        Video_Data video = new Video_Data();
        video.video_id = cursor.getString(0);
        video.path = cursor.getString(1);
        video.title = cursor.getString(2);
        video.size = String.valueOf(cursor.getLong(3));
        // DATE_MODIFIED is in seconds; multiplying by 1000 gives the milliseconds that Date and
        // the date comparator use.
        video.date1 = cursor.getLong(4) * 1000;
        video.date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(video.date1));
        video.duration = cursor.getInt(5);
        video.width = cursor.getInt(6);
        video.height = cursor.getInt(7);
        video.bucket_id = cursor.getString(8);
        video.bucket_name = cursor.getString(9);
        // Takes the text after the last dot. A path without a dot yields the whole path, since
        // lastIndexOf gives -1 and substring then starts at 0.
        video.mime_type = video.path.substring(video.path.lastIndexOf('.') + 1);
        // The parent directory, used by the folder location sort.
        video.folderpath = new File(video.path).getParent();
        video.viewType = 1;
        return video;
    }

    /** The rules of shorArraylist: 0 title, 1 duration, 2 size, 3 date, 4 resolution, 5 type, 6 location. */
    static void sortVideos(ArrayList<Video_Data> videos, int sortIndex) {
        // An index outside 0..6 leaves the comparator null and the list in query order.
        Comparator<Video_Data> comparator = null;
        switch (sortIndex) {
            case 0: comparator = stringTitle; break;
            case 1: comparator = stringDuration; break;
            case 2: comparator = stringSize; break;
            case 3: comparator = stringdate; break;
            case 4: comparator = stringresolution; break;
            case 5: comparator = stringType; break;
            case 6: comparator = strigLocation; break;
        }
        if (comparator != null) {
            Collections.sort(videos, comparator);
        }
    }

    /** The rules of shortFolderList: folders sort only by title (0), size (2) and location (6). */
    static void sortFolders(ArrayList<Video_Folder_Data> groups, int sortIndex) {
        if (sortIndex == 0) {
            Collections.sort(groups, stringFolderTitle);
        } else if (sortIndex == 2) {
            Collections.sort(groups, stringFolderSize);
        } else if (sortIndex == 6) {
            // onHandleIntent adds a video to each folder as it creates it, so folders from a scan
            // always hold at least one.
            try {
                Collections.sort(groups, strigFolderLocation);
            } catch (Exception e) {
            }
        }
    }
}
