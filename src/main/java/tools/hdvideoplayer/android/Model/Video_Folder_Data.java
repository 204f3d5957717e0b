/*
 * Pairs a folder title with the list of its videos. Being Serializable, it can travel in a Bundle
 * or Intent only if Video_Data is serializable too.
 */
package tools.hdvideoplayer.android.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder (MediaStore bucket) and its videos.
 */
public class Video_Folder_Data implements Serializable {
    public String title;
    public ArrayList<Video_Data> video_datas;
    public int isLastOpen;

    public Video_Folder_Data(String title, ArrayList<Video_Data> video_datas) {
        this.title = title;
        // The list is stored as given, so adding to it afterwards grows this folder, which
        // NewGetFilesService does while scanning.
        this.video_datas = video_datas;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Video_Data> getVideo_datas() {
        return video_datas;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }
}
