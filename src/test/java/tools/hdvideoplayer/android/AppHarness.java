package tools.hdvideoplayer.android;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Services.NewGetFilesService;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.stubs.MediaStoreStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric over the MediaStore stand-in: videos, services, screens. */
public final class AppHarness {

    private static MediaStoreStub mediaStore;

    private AppHarness() {
    }

    /** A fresh MediaStore stand-in and an empty scan. */
    public static void installMediaStore() {
        if (mediaStore != null) {
            mediaStore.shutdown();
        }
        Constant.groups = new ArrayList<>();
        mediaStore = Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    /** Makes a small file under the storage root's folder and registers it as a video. */
    public static File addVideo(String folder, String name, int bytes, int durationMs, int width, int height) throws IOException {
        return register(makeFile(folder, name, bytes), durationMs, width, height);
    }

    public static File makeFile(String folder, String name, int bytes) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Adds the file to MediaStore, as the media scanner would. */
    public static File register(File file, int durationMs, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Runs the services the app asked for, as Android would, then delivers their results. */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(NewGetFilesService.class.getName())) {
                Robolectric.buildIntentService(NewGetFilesService.class, intent).create().handleIntent();
            }
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher and lets its first scan arrive. */
    public static ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        return controller;
    }

    /** The list after a layout pass, so that its rows are bound. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Row i of the list with that id, freshly bound. */
    public static View row(Activity activity, int listId, int i) {
        return layout((RecyclerView) activity.findViewById(listId)).getChildAt(i);
    }

    public static int rowCount(Activity activity, int listId) {
        return layout((RecyclerView) activity.findViewById(listId)).getChildCount();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts the screen that activity asked for last, as Android would. */
    public static <T extends Activity> T startedActivity(Activity activity, Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Presses the back key as Android hands it to the activity. */
    public static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Answers the latest dialog's button (DialogInterface.BUTTON_POSITIVE and so on). */
    public static void answerDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** How many MediaStore rows point at path. */
    public static int mediaRows(String path) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
