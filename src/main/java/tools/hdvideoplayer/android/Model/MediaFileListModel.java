/*
 * Carries one file's metadata as public string fields plus a Date, and moves between components as
 * a Parcelable. A parcel holds values by position, so the parcel constructor and writeToParcel
 * must keep the same field order. Instances are built either empty and filled through the setters,
 * or rebuilt from a parcel through CREATOR.
 */
package tools.hdvideoplayer.android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcelable holder for one scanned file: its name, path, folder, size, date and type.
 */
public class MediaFileListModel implements Parcelable {

    public String fileName;
    public String filePath;
    public String parentDirectory;
    public String parentDirectoryPath;
    public String fileSize;
    public String fileCreatedTime;
    public Date fileCreatedTimeDate;
    public String fileType;

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<MediaFileListModel> CREATOR = new Creator<MediaFileListModel>() {
        @Override
        public MediaFileListModel createFromParcel(Parcel in) {
            return new MediaFileListModel(in);
        }

        @Override
        public MediaFileListModel[] newArray(int size) {
            return new MediaFileListModel[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MediaFileListModel(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        parentDirectory = in.readString();
        parentDirectoryPath = in.readString();
        fileSize = in.readString();
        fileCreatedTime = in.readString();
        // The date travels as a Serializable, so a null date comes back as null, and the cast
        // restores its type.
        fileCreatedTimeDate = (Date) in.readSerializable();
        fileType = in.readString();
    }

    /**
     * Leaves every field null until the setters fill it in.
     */
    public MediaFileListModel() {

    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(parentDirectory);
        dest.writeString(parentDirectoryPath);
        dest.writeString(fileSize);
        dest.writeString(fileCreatedTime);
        // Must stay between fileCreatedTime and fileType; moving a write without moving the
        // matching read shifts every later field.
        dest.writeSerializable(fileCreatedTimeDate);
        dest.writeString(fileType);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setParentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    public void setParentDirectoryPath(String parentDirectoryPath) {
        this.parentDirectoryPath = parentDirectoryPath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileCreatedTime(String fileCreatedTime) {
        this.fileCreatedTime = fileCreatedTime;
    }

    public void setFileCreatedTimeDate(Date fileCreatedTimeDate) {
        this.fileCreatedTimeDate = fileCreatedTimeDate;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
