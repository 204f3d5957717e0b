package tools.hdvideoplayer.android.Utils;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class Utils {

    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * "InternalStorage" gives the primary external storage root; "ExternalStorage" gives the root
     * of a removable card, or "" when there is none.
     */
    public String StoragePath(String storage) {
        if (storage.equalsIgnoreCase("InternalStorage")) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int appData = path.indexOf("/Android/data");
                return appData > 0 ? path.substring(0, appData) : path;
            }
        }
        return "";
    }
}
