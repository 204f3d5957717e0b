/*
 * Flattens Constant.groups into one list whose positions match the ListView rows. A tapped row
 * opens a dialog that asks for a start and an end in seconds. The span is then cut synchronously
 * from the dialog button with MediaExtractor and MediaMuxer, copying samples without re-encoding.
 * A successful cut is passed to the media scanner and its path is shown; a failed one deletes any
 * partial output.
 */
package tools.hdvideoplayer.android.Ui.videoselected;

import android.content.DialogInterface;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.Model.Video_Folder_Data;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Ui.BaseActivity;

/**
 * The video cutter: lists the scanned videos; a picked one is cut to a span given in seconds,
 * written to "<name>_cut.mp4" beside it.
 */
public class SelectVideoActivity extends BaseActivity {

    /**
     * Filled in the same order as titles, so a row position indexes the video directly.
     */
    private final ArrayList<Video_Data> videos = new ArrayList<>();
    private TextView tvOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        setToolbarData(R.string.video_cutter, true);
        tvOutput = findViewById(R.id.tv_output);
        ArrayList<String> titles = new ArrayList<>();
        // Reads the folders of the last scan; before any scan the list is empty.
        for (Video_Folder_Data folder : Constant.groups) {
            for (Video_Data video : folder.getVideo_datas()) {
                videos.add(video);
                titles.add(video.title);
            }
        }
        ListView listView = findViewById(R.id.video_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                askSpan(videos.get(position));
            }
        });
    }

    private void askSpan(final Video_Data video) {
        // Inflated with no parent, because the dialog supplies the container.
        final View view = getLayoutInflater().inflate(R.layout.dialog_cut_span, null);
        new AlertDialog.Builder(this)
                .setTitle(video.title)
                .setView(view)
                .setPositiveButton(R.string.cut, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields are read when the button is pressed, not when the dialog
                        // opens.
                        String start = ((EditText) view.findViewById(R.id.et_start)).getText().toString().trim();
                        String end = ((EditText) view.findViewById(R.id.et_end)).getText().toString().trim();
                        cut(video, start, end);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void cut(Video_Data video, String start, String end) {
        // Empty fields are refused before any parsing.
        if (start.isEmpty() || end.isEmpty()) {
            Toast.makeText(this, "Enter a start and an end.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Seconds become microseconds, the unit MediaExtractor uses, so 2.5 becomes 2500000.
        long startUs = (long) (Double.parseDouble(start) * 1000000);
        long endUs = (long) (Double.parseDouble(end) * 1000000);
        // An equal start and end is refused as well.
        if (endUs <= startUs) {
            Toast.makeText(this, "The end must be after the start.", Toast.LENGTH_SHORT).show();
            return;
        }
        File source = new File(video.path);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // "movie.mkv" gives "movie_cut.mp4". A name that starts with its only dot, such as
        // ".clip", or has no dot, is kept whole, because dot must be above 0.
        File output = new File(source.getParent(), (dot > 0 ? name.substring(0, dot) : name) + "_cut.mp4");
        try {
            writeSpan(source.getAbsolutePath(), output.getAbsolutePath(), startUs, endUs);
        } catch (IOException | RuntimeException e) {
            // Deletes any partly written output before reporting the failure.
            output.delete();
            Toast.makeText(this, "The video could not be cut.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Scanning enters the new file into MediaStore, so a later NewGetFilesService scan can
        // list it.
        MediaScannerConnection.scanFile(this, new String[]{output.getAbsolutePath()}, null, null);
        tvOutput.setText(output.getAbsolutePath());
        Toast.makeText(this, output.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies every track's samples from the sync frame at or before startUs up to endUs, one
     * track at a time, with times made relative to startUs.
     */
    private static void writeSpan(String source, String output, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int tracks = extractor.getTrackCount();
            // Muxer track numbers can differ from extractor indexes, so each extractor track is
            // mapped to its own.
            int[] muxerTracks = new int[tracks];
            for (int i = 0; i < tracks; i++) {
                // All tracks are added before start, since MediaMuxer accepts no new track once
                // started.
                muxerTracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            muxer.start();
            // One 1 MiB (1 << 20 bytes) buffer is reused for every sample, so each sample must fit
            // in it.
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < tracks; i++) {
                // Only one track is selected at a time, so reads return that track's samples
                // alone; it is unselected before the next.
                extractor.selectTrack(i);
                // Seeking back to the previous sync sample keeps the first frame decodable, so the
                // copy can begin up to one keyframe interval before startUs.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    buffer.clear();
                    int size = extractor.readSampleData(buffer, 0);
                    long time = extractor.getSampleTime();
                    // A negative size marks the end of the track; the first sample past endUs ends
                    // this track's copy.
                    if (size < 0 || time > endUs) {
                        break;
                    }
                    // Samples before startUs are clamped to time 0. With startUs 5000000, a
                    // keyframe at 4000000 and every sample up to 5000000 all get time 0.
                    info.set(0, size, Math.max(0, time - startUs), extractor.getSampleFlags());
                    muxer.writeSampleData(muxerTracks[i], buffer, info);
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            // stop completes the MP4 file. It is not reached after an exception, and cut then
            // deletes the incomplete output.
            muxer.stop();
        } finally {
            // release runs on every path; muxer is still null when the source could not be opened.
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
