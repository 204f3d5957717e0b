// Stand-in for the device's MediaStore (Robolectric has none); see README, "Stand-ins".
package tools.hdvideoplayer.android.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the device's MediaStore, which Robolectric does not have: a ContentProvider for the
 * "media" authority over an in-memory SQLite table of files. A video inserted through
 * MediaStore.Video.Media.EXTERNAL_CONTENT_URI gets its name, size, date and folder (bucket) from
 * the file it points at, as the media scanner would; "external/video/media" reads videos only,
 * "external/file" every row. Register it with Robolectric.setupContentProvider(MediaStoreStub.class,
 * "media").
 */
public class MediaStoreStub extends ContentProvider {

    private static final String TABLE = "files";
    private static final int MEDIA_TYPE_VIDEO = 3;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, _size INTEGER, date_modified INTEGER, duration INTEGER,"
                + " width INTEGER, height INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
                + " media_type INTEGER)");
        return true;
    }

    private static boolean isVideo(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    private static String where(Uri uri, String selection) {
        String videos = isVideo(uri) ? "media_type = " + MEDIA_TYPE_VIDEO : null;
        if (selection == null) {
            return videos;
        }
        return videos == null ? selection : videos + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        File folder = file.getParentFile();
        if (isVideo(uri)) {
            row.put("media_type", MEDIA_TYPE_VIDEO);
        }
        if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
        return ContentUris.withAppendedId(uri, db.insertOrThrow(TABLE, null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not update MediaStore");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public void shutdown() {
        db.close();
    }
}
