package tools.hdvideoplayer.android.Extra;

import java.util.ArrayList;

import tools.hdvideoplayer.android.Model.Video_Folder_Data;

public class Constant {
    /** The folders of the last scan, in the saved sort order. */
    public static ArrayList<Video_Folder_Data> groups = new ArrayList<>();
}
