/*
 * A record for one video file, with fields for its path, title, duration, folder (bucket) name and
 * id, thumbnail, id, size, date as text and as a long, dimensions, MIME type and a view type. The
 * fields are public and are read and written directly as well as through the few accessors.
 * Identity depends only on the path, and Serializable lets the whole record go through Java
 * serialization.
 */
package tools.hdvideoplayer.android.Model;

import java.io.Serializable;

public class Video_Data implements Serializable {
    public String path;
    public String title;
    public int duration;
    public String bucket_name;
    public String bucket_id;
    public int No_of_Video;
    public String video_thumnail;
    public String video_id;
    public String size;
    public String date;
    public long date1;
    public int height;
    public int width;
    public String mime_type;
    public String folderpath;
    public String frameatTime;
    /**
     * Together with the viewType accessors, this is the only field that has a getter and setter
     * pair; every other field is used directly.
     */
    public int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Two records are equal when their paths are equal; every other field is ignored, and the hash
     * follows the path too. Throws NullPointerException if this record's path is null.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        // Any argument that is not a Video_Data, null included, falls through and leaves sameSame
        // false; a subclass instance with the same path still counts as equal.
        if (object != null && object instanceof Video_Data) {
            sameSame = this.path.equals(((Video_Data) object).path);
        }

        return sameSame;
    }

    @Override
    public int hashCode() {
        // This uses the same single field as equals, so two records with the same path land in the
        // same hash bucket and a HashSet keeps only the first one added.
        return path.hashCode();
    }


    @Override
    public String toString() {
        // Lists every field except viewType, so two records that differ only in view type print
        // the same.
        return "Video_Data{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucket_name + '\'' +
                ", bucket_id='" + bucket_id + '\'' +
                ", No_of_Video=" + No_of_Video +
                ", video_thumnail='" + video_thumnail + '\'' +
                ", video_id='" + video_id + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + date1 +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mime_type + '\'' +
                ", folderpath='" + folderpath + '\'' +
                ", frameatTime='" + frameatTime + '\'' +
                '}';
    }
}
