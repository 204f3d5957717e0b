/*
 * Binds a list of Video_Data records to a RecyclerView as video rows or native ad rows, chosen by
 * each record's own view type. Each video row shows or hides its thumbnail, duration, extension,
 * resolution and size according to integer values read from preferences. Tapping a row starts
 * VideoPlayActivity with the whole list and the tapped position. A long press starts
 * multi-selection: selected positions are kept in a SparseBooleanArray, and every change rebinds
 * all rows and calls the fragment's BottomMenuHandlar. Static and instance helpers format
 * durations and byte counts for display.
 */
package tools.hdvideoplayer.android.Ui.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Activityes.VideoPlayActivity;
import tools.hdvideoplayer.android.Ui.Fragments.VideoListFragment;
import tools.hdvideoplayer.android.Utils.Utils;
import tools.hdvideoplayer.android.widgets.CustomTextView;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * VIEW_TYPE_HEADER and VIEW_TYPE_ADVERTIZE share the value 2, so a record reporting view type
     * 2 always gets the ad layout in onCreateViewHolder.
     */
    public final int VIEW_TYPE_HEADER = 2;
    public final int VIEW_TYPE_ITEM = 1;
    public final int VIEW_TYPE_ADVERTIZE = 2;
    /**
     * Public flag shared by the click handlers and the selection methods. While it is true, a tap
     * toggles selection instead of opening the player.
     */
    public boolean multi_select_flag = false;
    /**
     * Passed on to the player as a string extra named "group" when a row is tapped.
     */
    int group_pos = 0;
    private VideoListFragment videoListFragment;
    private Context mContext;
    /**
     * The constructor stores the caller's list reference. Changes the caller makes to that list
     * appear here once addAll or another notify call runs.
     */
    private ArrayList<Video_Data> filesData;
    private MainActivity mainActivity;
    private Utils utils;
    /**
     * Holds only positions whose value is true, because selectView deletes a key instead of
     * storing false. Its size is therefore the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    /**
     * mContext must be an Activity, since the row click handler casts it to Activity to start the
     * player for a result.
     */
    public FilesGridAdapter(VideoListFragment videoListFragment, Context mContext, ArrayList<Video_Data> filesData, int group_pos) {
        this.videoListFragment = videoListFragment;
        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        Log.e("TAG", "FilesGridAdapter: " + filesData.size());
        if (mContext instanceof MainActivity) {
            this.mainActivity = (MainActivity) mContext;
        }
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        // With stable ids on, getItemId returns the adapter position, so ids follow positions
        // rather than particular videos.
        this.setHasStableIds(true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Only the item and ad view types are handled. Any other value leaves viewHolder null.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View v = inflater.inflate(R.layout.row_video_item, parent, false);
                viewHolder = new DataViewHolder(v);
                break;


            case VIEW_TYPE_ADVERTIZE:
                View v2 = inflater.inflate(R.layout.adslayout, parent, false);
                viewHolder = new ViewHolderAdMob(v2, mContext);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The record is fetched before the switch, so ad rows also need an entry in filesData.
        // Only VIEW_TYPE_ITEM rows have anything bound.
        final Video_Data data = filesData.get(position);
        Log.d("TAG", "onBindViewHolder: " + position + "  >> " + holder.getItemViewType());
        switch (holder.getItemViewType()) {


            case VIEW_TYPE_ITEM:


                String mime_type = data.mime_type;
                final DataViewHolder Dataholder = (DataViewHolder) holder;

                // A thumbnail preference of 0 loads a frame from the file through Glide. Any other
                // value shows only the default image.
                if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
                    Dataholder.thumbnail.setVisibility(View.VISIBLE);
                    Dataholder.default_image.setVisibility(View.GONE);
                    try {
                        // These two lines undo the visibility set just above: the default image
                        // stays visible until Glide reports success in onResourceReady, which
                        // swaps it for the thumbnail. On failure, Glide shows the launcher icon in
                        // the hidden thumbnail view.
                        Dataholder.default_image.setVisibility(View.VISIBLE);
                        Dataholder.thumbnail.setVisibility(View.GONE);

                        File file = new File(data.path);
                        Uri uri = Uri.fromFile(file);

                        Glide.with(mContext).load(uri).centerCrop().error(R.mipmap.ic_launcher).listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its own handling, such
                                // as drawing the error image.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).crossFade().into(Dataholder.thumbnail);

                    } catch (Exception e) {
                    }

                } else {
                    Dataholder.thumbnail.setVisibility(View.GONE);
                    Dataholder.default_image.setVisibility(View.VISIBLE);
                }

                // A length preference of exactly 1 shows the duration, formatted by getDuration
                // from the record's millisecond value.
                if (preferences.getLength(mContext, "length") == 1) {
                    Dataholder.duratio.setVisibility(View.VISIBLE);
                    Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
                } else {
                    Dataholder.duratio.setVisibility(View.GONE);
                }
                // With a file_extention preference of 2, the full title is kept and only a leading
                // dot is stripped. replaceFirst takes a regex, and "." matches any character, but
                // because the name starts with '.', the character removed is that dot.
                if (preferences.getFileExtention(mContext, "file_extention") == 2) {
                    String name = filesData.get(position).title;
                    if (name.startsWith(".")) {
                        name = name.replaceFirst(".", "");
                    }
                    Dataholder.video_name.setText(name);
                } else {
                    String title = filesData.get(position).title;
                    // Otherwise, "." plus mime_type is replaced by a space. For example, title
                    // "clip.mp4" with mime_type "mp4" shows as "clip ". Every occurrence is
                    // replaced, not only the last one.
                    String shownTitle = title.replace("." + filesData.get(position).mime_type, " ");
                    Dataholder.video_name.setText(shownTitle);
                }
                // A resolution preference of 3 shows width x height, for example "1920x1080".
                if (preferences.getResolution(mContext, "resolution") == 3) {
                    Dataholder.resolution.setVisibility(View.VISIBLE);
                    Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
                } else {
                    Dataholder.resolution.setVisibility(View.GONE);
                }


                Dataholder.date.setText(filesData.get(position).date);
                // A size preference of 5 shows the size. The stored size string must parse as a
                // decimal long, or Long.parseLong throws.
                if (preferences.getSize(mContext, "size") == 5) {
                    Dataholder.size.setVisibility(View.VISIBLE);
                    Dataholder.size.setText(humanReadableByteCount(Long.parseLong(filesData.get(position).size)));
                } else {
                    Dataholder.size.setVisibility(View.GONE);
                }

                Dataholder.date.setText(filesData.get(position).date);
                if (preferences.getSize(mContext, "size") == 5) {
                    Dataholder.size.setVisibility(View.VISIBLE);
                    Dataholder.size.setText(humanReadableByteCount(Long.parseLong(filesData.get(position).size)));
                } else {
                    Dataholder.size.setVisibility(View.GONE);
                }

                // The row is drawn in the accent colour when the string stored in preferences
                // under this record's bucket_name equals its title. Otherwise it uses black for
                // the name and dark gray for the rest.
                if (preferences.getSettings(mContext, filesData.get(position).bucket_name).equals(filesData.get(position).title)) {
                    Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    Dataholder.location.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {

                    Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    Dataholder.location.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                }


                // The listener captures the bind-time position. Every selection change calls
                // notifyDataSetChanged, so rows are rebound with fresh listeners.
                Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("TAG", "onClick: " + position + " >> " + filesData.get(position).getViewType());
                        // Once a long press has started selection mode, a plain tap also toggles
                        // selection instead of playing.
                        if (multi_select_flag) {
                            toggleSelection(position);
                        } else {
                            multi_select_flag = false;
                            ArrayList<Video_Data> tempList = new ArrayList<>();
                            for (Video_Data mediaFileListModel : filesData) {
                                if (mediaFileListModel.path != null)
                                    tempList.add(mediaFileListModel);
                            }
                            Bundle bundle = new Bundle();
                            // The whole filesData list is passed under "Data" together with the
                            // tapped position, so the player indexes the same list this adapter
                            // shows. Video_Data must therefore be Serializable.
                            bundle.putSerializable("Data", filesData);
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("group", String.valueOf(group_pos));

                            // Request code 200 is the code that the hosting activity's
                            // onActivityResult receives.
                            intent.putExtra("type", "folder");
                            intent.putExtras(bundle);

                            ((Activity) mContext).startActivityForResult(intent, 200);

                        }


                    }
                });

                // SparseBooleanArray.get returns false for a missing key, and the autoboxed value
                // is never null. So unselected rows always get the white background, which clears
                // any state left in a recycled view.
                Boolean checked = mSelectedItemsIds.get(position);
                if (checked != null) {
                    if (checked) {
                        Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
                    } else {
                        Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                }
                // A long press toggles the row and returns true, which consumes the event so the
                // click listener does not also fire.
                Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        toggleSelection(position);

                        return true;
                    }
                });

                break;
        }

    }


    /**
     * Replaces the selection set instead of clearing it, so an array obtained earlier from
     * getSelectedIds keeps its old contents. It then rebinds every row, leaves selection mode and
     * tells the fragment.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        videoListFragment.BottomMenuHandlar(mContext);

    }

    /**
     * Storing true or deleting the key keeps the array free of false entries. After the rebind,
     * the flag is set and then cleared again if nothing remains selected. For example, deselecting
     * the only selected row ends selection mode. The fragment is told on every call.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        if (!multi_select_flag)
            multi_select_flag = true;


        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        videoListFragment.BottomMenuHandlar(mContext);

    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle selects the row and the second one
        // deletes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, not a copy. Its keys are adapter positions.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    /**
     * Integer division splits the milliseconds. For 3,725,000 ms: 3725 s gives 5 s, 2 min and 1 h,
     * shown as "1:02:05". For 65,000 ms there are no hours, so the result is "01:05".
     */
    public static String getDuration(int milliseconds) {
        int seconds = (milliseconds / 1000) % 60;
        int minutes = ((milliseconds / 1000) / 60) % 60;
        int hours = (milliseconds / 1000) / 3600;
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * MediaPlayer.create returns null when the source cannot be opened. The resulting exception is
     * caught, and "0:00" is returned. For 125,000 ms: 2 minutes, and 125 − 120 = 5 seconds padded,
     * giving "2:05 " with a trailing space.
     */
    private String getVideoLength(String filePath) {
        String timeInMillisec = "0:00";
        try {
            MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(filePath));
            int duration = mp.getDuration();
            mp.release();
            timeInMillisec = String.format("%s:%s ", TimeUnit.MILLISECONDS.toMinutes(duration), DigitPad(TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.
                    toMinutes(duration))));
            return timeInMillisec;
        } catch (Exception e) {

        }
        return timeInMillisec;
    }

    /**
     * Left-pads a single character with a zero: 5 gives "05", while 12 stays "12".
     */
    public String DigitPad(long myNumber) {
        String mNumber = String.valueOf(myNumber);
        if (mNumber.length() < 2) {
            mNumber = "0" + mNumber;
        }
        return mNumber;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (filesData == null) ? 0 : filesData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each record decides its own row type, which onCreateViewHolder and onBindViewHolder then
        // switch on.
        return filesData.get(position).getViewType();
    }

    /**
     * Returns "item" for every position.
     */
    private String getViewType(final int pos) {
        switch (pos) {
            default:
                return "item";

        }
    }


    public boolean isMultiSelected() {
        return this.multi_select_flag;
    }


    /**
     * Looks up every row view once when the holder is created, so binding does no findViewById
     * calls.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        CustomTextView duratio;
        ImageView thumbnail, default_image;
        CustomTextView video_name, size, date, location, resolution;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            duratio = itemLayoutView.findViewById(R.id._time);
            selection_bg = itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = itemLayoutView.findViewById(R.id.video_img);
            default_image = itemLayoutView.findViewById(R.id.default_img);
            video_name = itemLayoutView.findViewById(R.id.video_name);
            size = itemLayoutView.findViewById(R.id.size);
            date = itemLayoutView.findViewById(R.id.date);
            location = itemLayoutView.findViewById(R.id.location);
            resolution = itemLayoutView.findViewById(R.id.resolution);
        }
    }

    /**
     * The ad view is built and its request sent in the constructor. It loads once per created
     * holder, and recycled holders keep the same ad. Any exception during setup is swallowed,
     * which leaves the frame empty.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        Random random = new Random();
        public AdView mAdView;
        public FrameLayout frameLayout;
        NativeExpressAdView nativeExpressAdView;

        public ViewHolderAdMob(View view, Context context) {
            super(view);
            frameLayout = view.findViewById(R.id.nativeframe);

            try {
                nativeExpressAdView = new NativeExpressAdView(context);
                nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
                // The ad fills the frame's full width at a height of 100.
                nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                frameLayout.addView(nativeExpressAdView);

                AdRequest build = new AdRequest.Builder().build();
                nativeExpressAdView.loadAd(build);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Only rebinds. The caller changes the shared list first, then calls this.
     */
    public void addAll() {
        notifyDataSetChanged();
    }


    /**
     * Each unit must be strictly greater than 1 to be chosen, checked from TB down to B, with one
     * decimal place in the default locale. 1,536 bytes gives k = 1.5, shown as "1.5 KB". Exactly
     * 1,048,576 bytes gives m = 1.0, which is not greater than 1, so it shows as "1024.0 KB".
     */
    public String humanReadableByteCount(long bytes) {


        double b = bytes;

        double k = bytes / 1024.0;
        double m = ((bytes / 1024.0) / 1024.0);
        double g = (((bytes / 1024.0) / 1024.0) / 1024.0);
        double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);


        DecimalFormat dec = new DecimalFormat("0.0");
        String hrSize = null;

        if (t > 1) {

            hrSize = dec.format(t).concat(" TB");

        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");

        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");

        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");

        } else {
            hrSize = dec.format(b).concat(" B");

        }

        return hrSize;
    }

}
