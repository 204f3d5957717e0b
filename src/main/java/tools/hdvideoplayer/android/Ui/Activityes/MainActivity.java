/*
 * Hosts one fragment at a time in R.id.container, switching between the album list and one
 * folder's video list. The switch goes through OnFragmentChange, and the activity passes itself to
 * each fragment it creates. Back-key presses go to the listener registered with AppController when
 * there is one.
 */
package tools.hdvideoplayer.android.Ui.Activityes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tools.hdvideoplayer.android.AppController;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Ui.BaseActivity;
import tools.hdvideoplayer.android.Ui.Fragments.AlbumListFragment;
import tools.hdvideoplayer.android.Ui.Fragments.FragmentChange;
import tools.hdvideoplayer.android.Ui.Fragments.VideoListFragment;

/**
 * The launcher: shows the folder list, or the videos of one folder, and hands the back key to the
 * screen that registered itself with AppController.
 */
public class MainActivity extends BaseActivity implements FragmentChange {

    /**
     * Static so that other classes can reach the toolbar's refresh icon and title; each onCreate
     * reassigns them.
     */
    public static ImageView iv_action_refresh;
    public static TextView tvTital;

    public interface ButtonBackPressListener {
        void onButtonBackPressed(int keyCode, KeyEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setToolbarData(R.string.app_name_new, false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        iv_action_refresh = findViewById(R.id.iv_action_refresh);
        tvTital = findViewById(R.id.tv_title);
        // Runs only on a fresh start. After recreation the fragment manager restores the current
        // fragment, and calling this would replace it with the album list.
        if (savedInstanceState == null) {
            OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", null);
        }
    }

    @Override
    public void OnFragmentChange(int state, String name, String pos, ArrayList<Video_Data> video_datas) {
        Fragment fragment;
        // State 1 opens a folder, and the list and group position go into the fragment's
        // arguments. Any other state shows the album list.
        if (state == 1) {
            fragment = VideoListFragment.newInstance(pos, this, name);
            // Requires newInstance to have created an arguments bundle, or getArguments returns
            // null here.
            fragment.getArguments().putSerializable("FilesList", video_datas);
            fragment.getArguments().putString("group_pos", pos);
        } else {
            fragment = AlbumListFragment.newInstance(this);
        }
        // replace drops the previous fragment, and without addToBackStack the back key cannot
        // return to it. name also serves as the fragment tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, name).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ButtonBackPressListener listener = AppController.getInstance().getButtonBackPressed();
        // Only the back key is redirected, and only when a listener is registered. Returning true
        // consumes the event, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onButtonBackPressed(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
