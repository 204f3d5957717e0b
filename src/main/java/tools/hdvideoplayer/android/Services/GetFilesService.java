/*
 * Scans device storage on the IntentService worker thread for video files, picked by extension,
 * and hands the found entries back through the caller's ResultReceiver. onHandleIntent sends
 * LOADING_FILES first and then resolves the internal and external roots through Utils. It picks
 * the scan roots from the "action" extra and walks them with getAllFile, which turns each matching
 * file into a MediaFileListModel through FileDetails. The entries go into the shared FilesList
 * field, and the list is sent with LOADING_FILES_SUCCESSFULLY. The action, emptyAlbum and the
 * storage paths are also instance fields that the scan methods read, so they must be set before
 * any scan starts.
 */
package tools.hdvideoplayer.android.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import tools.hdvideoplayer.android.Model.AlbumListModel;
import tools.hdvideoplayer.android.Model.MediaFileListModel;
import tools.hdvideoplayer.android.Utils.Utils;

public class GetFilesService extends IntentService {

    /**
     * Result codes for the receiver: 10 is sent before scanning, and 11 is sent afterwards with
     * the bundle under "FilesList".
     */
    public static final int LOADING_FILES = 10;
    public static final int LOADING_FILES_SUCCESSFULLY = 11;
    private CountDownTimer countDown;
    private ArrayList<AlbumListModel> AlbumsList;
    private ArrayList<MediaFileListModel> FilesList;
    private Utils utils;
    private String action = "";
    /**
     * This flag gates the empty-directory branch in getAllFile and getAllFileFromRoot; the branch
     * adds nothing while the flag is false.
     */
    private boolean emptyAlbum;
    /**
     * Both roots stay empty until StoragePath succeeds, and a failed lookup keeps whatever value
     * the field already held.
     */
    private String InternalStoragePath = "";
    private String ExternalStoragePath = "";

    public GetFilesService() {
        super("GetFilesService");
    }

    public GetFilesService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The caller must put a ResultReceiver under "receiver"; it is used here and at the end,
        // outside the try block.
        ResultReceiver receiver = intent.getParcelableExtra("receiver");

        receiver.send(LOADING_FILES, Bundle.EMPTY);

        utils = new Utils(GetFilesService.this);
        try {

            // A null action makes the first equalsIgnoreCase throw; the outer catch swallows that,
            // and FilesList is sent in whatever state the field holds.
            action = intent.getStringExtra("action");

            //get internal and external storage path
            try {
                InternalStoragePath = utils.StoragePath("InternalStorage");
                ExternalStoragePath = utils.StoragePath("ExternalStorage");
            } catch (Exception e) {
            }

            // For AllImages, an empty albumDirPath scans both storage roots in full, and any other
            // value scans only that directory tree; a null albumDirPath throws and is swallowed.
            if (action.equalsIgnoreCase("AllImages")) {

                FilesList = new ArrayList<>();
                FilesList.clear();

                String albumDirPath = intent.getStringExtra("albumDirPath");
                if (albumDirPath.equals("")) {
                    LoadCAMERAAudioVideo(InternalStoragePath);
                    LoadCAMERAAudioVideo(ExternalStoragePath);

                } else {
                    LoadCAMERAAudioVideo(albumDirPath);
                }
            }

            // For Camera, the empty case scans only the DCIM folder under each root, so a root
            // such as /storage/emulated/0 is scanned as /storage/emulated/0/DCIM.
            if (action.equalsIgnoreCase("Camera")) {

                FilesList = new ArrayList<>();
                FilesList.clear();

                String albumDirPath = intent.getStringExtra("albumDirPath");
                Log.e("TAG", "onHandleIntent: " + albumDirPath );
                if (albumDirPath.equals(""))
                {
                    LoadCAMERAAudioVideo(InternalStoragePath+"/DCIM");
                    LoadCAMERAAudioVideo(ExternalStoragePath+"/DCIM");

                }else {

                    LoadCAMERAAudioVideo(albumDirPath);

                }

            }

            // Album and AllAlbum run identical scans. They differ only inside getAllFile, whose
            // empty-directory branch checks for the exact action Album.
            if (action.equalsIgnoreCase("Album")) {
                emptyAlbum = false;
                FilesList = new ArrayList<>();
                FilesList.clear();

                AlbumsList = new ArrayList<>();
                AlbumsList.clear();

                LoadCAMERAAudioVideo(InternalStoragePath);
                LoadCAMERAAudioVideo(ExternalStoragePath);
            }

            if (action.equalsIgnoreCase("AllAlbum")) {
                emptyAlbum = false;
                FilesList = new ArrayList<>();
                FilesList.clear();

                AlbumsList = new ArrayList<>();
                AlbumsList.clear();

                LoadCAMERAAudioVideo(InternalStoragePath);
                LoadCAMERAAudioVideo(ExternalStoragePath);
            }


        } catch (Exception e) {
        }

        // This runs even after an exception, so the receiver always gets a success code with
        // whatever FilesList holds: a partial list, an earlier list, or null if no branch ever
        // created one.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("FilesList", FilesList);
        receiver.send(LOADING_FILES_SUCCESSFULLY, bundle);

    }

    private void LoadCAMERAAudioVideo(String filePath) {

        getAllFile(new File(filePath));

    }

    /**
     * Looks only at the direct children of dir: subdirectories are skipped rather than searched,
     * and each matching file is appended to FilesList.
     */
    public void getAllFileFromRoot(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (!listFile[i].isDirectory()) {
                    if (isValidFile(listFile[i])) {
                        FilesList.add(FileDetails(listFile[i]));
                    }
                } }
        } else {
            if (emptyAlbum) {
                if (dir.exists()) {
                    if (action.equalsIgnoreCase("Album")) {
                        String currentpath = dir.getParent();
                        File src = new File(currentpath);

                        if ( ((InternalStoragePath + "/Pictures").equalsIgnoreCase(src.getPath())) || ((ExternalStoragePath + "/Pictures").equalsIgnoreCase(src.getPath()))) {
                            if (dir.isDirectory()) {
                                FilesList.add(FolderDetails(dir));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks dir depth-first and appends each matching file to FilesList in listFiles order. It
     * does not descend into directories whose names start with a dot or equal Android or
     * intermediates, ignoring case. A directory that is empty or cannot be listed (null) takes the
     * else branch.
     */
    public void getAllFile(File dir) {

        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    if (listFile[i].getName().charAt(0) != '.' && !listFile[i].getName().equalsIgnoreCase("Android") && !listFile[i].getName().equalsIgnoreCase("intermediates")) {
                        getAllFile(listFile[i]);
                    }
                } else {
                    if (isValidFile(listFile[i])) {
                        FilesList.add(FileDetails(listFile[i]));
                    }
                }
            }
        } else {
            // With emptyAlbum set and the action Album, an empty folder directly under
            // <root>/Pictures is added as a folder entry; for example, an empty
            // /sdcard/Pictures/Trips has the parent /sdcard/Pictures, which matches a root of
            // /sdcard.
            if (emptyAlbum) {
                if (dir.exists()) {
                    if (action.equalsIgnoreCase("Album")) {
                        String currentpath = dir.getParent();
                        File src = new File(currentpath);

                        if ( ((InternalStoragePath + "/Pictures").equalsIgnoreCase(src.getPath())) || ((ExternalStoragePath + "/Pictures").equalsIgnoreCase(src.getPath()))) {
                            if (dir.isDirectory()) {
                                FilesList.add(FolderDetails(dir));
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Compares the text after the last dot, ignoring case, against seven extensions; clip.MP4
     * gives MP4 and passes. A name with no dot gives lastIndexOf -1, so the whole name is compared
     * and a file named just mp4 passes.
     */
    private boolean isValidFile(File file) {

        String ext = file.getName();
        String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);

        if (sub_ext.equalsIgnoreCase("m4v")) {
            return true;
        } else if (sub_ext.equalsIgnoreCase("wmv")) {
            return true;
        } else if (sub_ext.equalsIgnoreCase("3gp")) {
            return true;
        } else if (sub_ext.equalsIgnoreCase("mp4")) {
            return true;
        } else if (sub_ext.equalsIgnoreCase("mkv")) {
            return true;
        } else if (sub_ext.equalsIgnoreCase("flv")) {
            return true;
        } else if (sub_ext.equalsIgnoreCase("avi")) {
            return true;
        } else {
            return false;
        }


    }


    /**
     * Builds an entry for a directory: the parent name and path fields hold the directory's own
     * name and path instead of its parent's.
     */
    private MediaFileListModel FolderDetails(File file) {
        MediaFileListModel mediaFileListModel = new MediaFileListModel();
        mediaFileListModel.setFileName(file.getName());
        mediaFileListModel.setFilePath(file.getAbsolutePath());
        mediaFileListModel.setParentDirectory(file.getName());
        mediaFileListModel.setParentDirectoryPath(file.getPath());
        try {
            long size = file.length();
            // Integer division truncates at each step: 5,500,000 bytes gives 5371 KB, which is
            // 1024 or more, so it becomes 5 MB; 800,000 bytes gives 781 KB; anything under 1024
            // bytes shows 0 KB.
            size = size / 1024;
            if (size >= 1024) {
                size = size / 1024;
                mediaFileListModel.setFileSize(size + " MB");
            } else {
                mediaFileListModel.setFileSize(size + " KB");
            }
            // The last-modified time is stored as both the created text and Date;
            // File.lastModified returns 0 when the time cannot be read, which gives the epoch.
            Date lastModDate = new Date(file.lastModified());
            mediaFileListModel.setFileCreatedTime(lastModDate.toString());
            mediaFileListModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            mediaFileListModel.setFileSize("unknown");
        }

        // The type is taken from the whole path, not just the name, so a folder
        // /sdcard/Pictures/Trips with no dot anywhere gets the full path as its type.
        String ext = file.toString();
        String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);
        mediaFileListModel.setFileType(sub_ext);
        return mediaFileListModel;
    }

    /**
     * Builds an entry for a file, using the same size, date and type rules as FolderDetails, but
     * fills the parent fields from the file's actual containing directory.
     */
    private MediaFileListModel FileDetails(File file) {
        MediaFileListModel mediaFileListModel = new MediaFileListModel();
        mediaFileListModel.setFileName(file.getName());
        mediaFileListModel.setFilePath(file.getAbsolutePath());

        // getParent is non-null here because every file passed in came from listFiles on a
        // directory.
        File parent = new File(file.getParent());
        mediaFileListModel.setParentDirectory(parent.getName());
        mediaFileListModel.setParentDirectoryPath(parent.getPath());
        try {
            long size = file.length();
            size = size / 1024;
            if (size >= 1024) {
                size = size / 1024;
                mediaFileListModel.setFileSize(size + " MB");
            } else {
                mediaFileListModel.setFileSize(size + " KB");
            }
            Date lastModDate = new Date(file.lastModified());
            mediaFileListModel.setFileCreatedTime(lastModDate.toString());
            mediaFileListModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            mediaFileListModel.setFileSize("unknown");
        }

        String ext = file.toString();
        String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);
        mediaFileListModel.setFileType(sub_ext);
        return mediaFileListModel;
    }


}
