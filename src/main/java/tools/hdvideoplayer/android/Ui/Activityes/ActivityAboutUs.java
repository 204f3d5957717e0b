/*
 * Shows the About screen, which puts the app's label and version name into one TextView. onCreate
 * sets the layout and toolbar and then calls init. init colours the status bar on API 21 and
 * later, looks up this package's version and label, and writes them as "label (V version)".
 */
package tools.hdvideoplayer.android.Ui.Activityes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Ui.BaseActivity;

public class ActivityAboutUs extends BaseActivity {

    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolbarData(R.string.app_name, true);
        init();
    }

    public void init(){
        // setStatusBarColor exists only from API 21, and the colour is drawn only once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark));
        }


        version = findViewById(R.id.version_name);

        try {
            // If the package lookup fails, the stack trace is printed and the TextView keeps its
            // layout text.
            String versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String appname = getAppName(getApplicationContext(), getPackageName());
            // With a label of Player and version 1.0, the text becomes "Player (V 1.0)".
            version.setText(appname+" (V "+versionname+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    /**
     * Returns the label the package manager reports for pkgName, or an empty string if the package
     * is not found, which would make the version line read " (V 1.0)".
     */
    public static String getAppName(Context ctx, String pkgName) {
        String appName;
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            appName = pm.getApplicationLabel(appInfo).toString();
        } catch(final PackageManager.NameNotFoundException e) {
            appName = "";
        }
        return appName;
    }


    /**
     * Passes every menu item straight to the BaseActivity handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
