/*
 * A Parcelable holder for one folder: its name, its path and the list of file paths inside it. The
 * Parcel constructor and writeToParcel must handle the three fields in the same order so that an
 * instance survives the trip through an Intent or Bundle unchanged.
 */
package tools.hdvideoplayer.android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumListModel implements Parcelable {

    public String foldername;
    public String folderpath;
    public ArrayList<String> innerfilePath;

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; it routes
     * through the protected constructor below.
     */
    public static final Creator<AlbumListModel> CREATOR = new Creator<AlbumListModel>() {
        @Override
        public AlbumListModel createFromParcel(Parcel in) {
            return new AlbumListModel(in);
        }

        @Override
        public AlbumListModel[] newArray(int size) {
            return new AlbumListModel[size];
        }
    };

    /**
     * Reads name, path, then list, the exact order writeToParcel writes them; reordering one side
     * without the other shifts every later field.
     */
    protected AlbumListModel(Parcel in) {
        foldername = in.readString();
        folderpath = in.readString();
        innerfilePath = in.createStringArrayList();
    }

    /**
     * Leaves all three fields null until the setters or direct field writes fill them.
     */
    public AlbumListModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(foldername);
        dest.writeString(folderpath);
        dest.writeStringList(innerfilePath);
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getFolderpath() {
        return folderpath;
    }

    public void setFolderpath(String folderpath) {
        this.folderpath = folderpath;
    }

    public ArrayList<String> getInnerfilePath() {
        return innerfilePath;
    }

    public void setInnerfilePath(ArrayList<String> innerfilePath) {
        this.innerfilePath = innerfilePath;
    }
}
