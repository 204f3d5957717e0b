/*
 * Builds a playlist from the intent and plays through it by index. Completion and the next button
 * move forward, the previous button moves back, and play ignores indexes outside the list. Each
 * play records the index, the group string, the folder name and the title in preferences, so
 * NewGetFilesService can find the video again after a rescan.
 */
package tools.hdvideoplayer.android.Ui.Activityes;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Ui.BaseActivity;

/**
 * Plays a video of a folder ("folder": the list in "Data"; "lastplay": Constant.groups[group]) at
 * "position", or a stream ("URL": "VURL"). Each video of a folder that it plays is saved as the
 * last played.
 */
public class VideoPlayActivity extends BaseActivity {

    private VideoView videoView;
    /**
     * Starts empty, so an unknown type gives play nothing to play.
     */
    private ArrayList<Video_Data> videos = new ArrayList<>();
    /**
     * Kept as the intent's string and saved unchanged on every play; for "lastplay" it is parsed
     * as an index into Constant.groups.
     */
    private String group;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last entry play returns without starting anything, so playback stops
                // at the end of the list.
                play(position + 1);
            }
        });
        findViewById(R.id.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(position - 1);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(position + 1);
            }
        });

        String type = getIntent().getStringExtra("type");
        group = getIntent().getStringExtra("group");
        // A stream plays with an empty list, so completion and the previous and next buttons find
        // nothing to play.
        if ("URL".equals(type)) {
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VURL")));
            videoView.start();
            return;
        }
        if ("folder".equals(type)) {
            videos = (ArrayList<Video_Data>) getIntent().getSerializableExtra("Data");
        } else if ("lastplay".equals(type)) {
            // group must be a numeric string naming an existing index, or parseInt or get throws.
            videos = Constant.groups.get(Integer.parseInt(group)).getVideo_datas();
        }
        play(getIntent().getIntExtra("position", 0));
    }

    /** Plays the list's entry at index, if there is one, and saves it as the last played. */
    private void play(int index) {
        // Out-of-range indexes are ignored, not wrapped, so previous on the first video does
        // nothing.
        if (index < 0 || index >= videos.size()) {
            return;
        }
        position = index;
        Video_Data video = videos.get(index);
        videoView.setVideoPath(video.path);
        videoView.start();
        // These keys are the ones NewGetFilesService rewrites after a scan.
        preferences.saveSettings(this, "LAST_POSITON", String.valueOf(index));
        preferences.saveSettings(this, "LAST_GROUP_POSITON", group);
        preferences.saveSettings(this, "last_played", "1");
        preferences.saveSettings(this, "last_bucket", video.bucket_name);
        // The key is the folder name, so each folder keeps its own last title. The next scan reads
        // last_bucket and then this key.
        preferences.saveSettings(this, video.bucket_name, video.title);
    }
}
