/*
 * Stores the running Application in a static field when it is created, and holds the single
 * back-key listener that screens register and MainActivity.onKeyDown reads.
 */
package tools.hdvideoplayer.android;

import android.app.Application;

import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;

/**
 * The application: keeps the screen that the back key is handed to.
 */
public class AppController extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static AppController mInstance;
    /**
     * A new registration replaces the previous one; null makes MainActivity fall back to the
     * default back handling.
     */
    private MainActivity.ButtonBackPressListener buttonBackPressListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public void setButtonBackPressed(MainActivity.ButtonBackPressListener listener) {
        buttonBackPressListener = listener;
    }

    public MainActivity.ButtonBackPressListener getButtonBackPressed() {
        return buttonBackPressListener;
    }
}
