/*
 * Holds the Context it is given; it has no other behaviour.
 */
package tools.hdvideoplayer.android.fileuploadingoperation;

import android.content.Context;

public class FileOperation {

    private final Context context;

    public FileOperation(Context context) {
        this.context = context;
    }
}
