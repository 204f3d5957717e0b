/*
 * Shows a list of video folder records as RecyclerView rows with the folder name and video count,
 * and colours the row whose title matches the saved last-played bucket. Taps and long presses
 * share one selection state, a SparseBooleanArray keyed by adapter position. Each selection change
 * rebinds every row and calls the owning fragment's BottomMenuHandlar. A tap outside selection
 * mode marks the tapped entry in Constant.groups as last open, unmarks the previous one, and hands
 * the folder's videos to the fragment.
 */
package tools.hdvideoplayer.android.Ui.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Model.Video_Folder_Data;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Ui.Fragments.AlbumListFragment;
import tools.hdvideoplayer.android.Utils.Utils;
import tools.hdvideoplayer.android.widgets.CustomTextView;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Video_Folder_Data> data = new ArrayList<Video_Folder_Data>();
    Context mContext;
    public AlbumListFragment albumTab;
    public boolean multi_select_flag = false;
    private Utils utils;
    /**
     * Holds only selected positions mapped to true, so its size is the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Position of the folder last opened by a tap; it starts at 0, so the first tap on another row
     * clears entry 0 in Constant.groups.
     */
    int oldLastOpen=0;
    private AlbumListFragment albumListFragment;

    /**
     * Sets only the context; the fragment, utils and selection array stay null.
     */
    public AlbumAdapter(Activity activity) {
        mContext = activity;
    }

    /**
     * Keeps the caller's list reference as the row source; albumTab and albumListFragment both
     * refer to the same fragment.
     */
    public AlbumAdapter(AlbumListFragment albumFragments, Context context,
                        ArrayList<Video_Folder_Data> albums) {
        this.albumTab = albumFragments;
        data = albums;

        mContext = context;
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        albumListFragment = albumFragments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row layout's root layout params are not resolved
        // against the RecyclerView.
        View rowview = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        ViewHolder holder = new ViewHolder(rowview);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        ViewHolder holder = (ViewHolder) holders;
        Video_Folder_Data item = data.get(position);
        // Any exception here skips the rest of the text and colour setup, and binding still goes
        // on to the selection background; for example, a folder with no videos throws at get(0) on
        // the path split.
        try {
            // A folder titled "0" is shown as "Internal Memory".
            if (data.get(position).getTitle().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(data.get(position).getTitle());
            }
            holder.No_of_video.setText(data.get(position).getVideo_datas().size() + " Video");
            // The title is matched literally through Pattern.quote; for
            // "/storage/emulated/0/Movies/a.mp4" and title "Movies", split[0] is
            // "/storage/emulated/0/", and the next step trims it to "/storage/emulated/0".
            String[] split = data.get(position).getVideo_datas().get(0).path.split(Pattern.quote(data.get(position).getTitle()));

            if (split[0] != null && split[0].length() > 0 && split[0].charAt(split[0].length() - 1) == '/') {
                split[0] = split[0].substring(0, split[0].length() - 1);
            }

            // Both branches set colours because holders are recycled; without the reset, a reused
            // row would keep the accent colour.
            if (preferences.getSettings(mContext, "last_played").equals("1")) {
                if (preferences.getSettings(mContext, "last_bucket").equals(data.get(position).getTitle())) {
                    holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                }
            } else {
                holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            }
        } catch (Exception e){

        }

        // SparseBooleanArray.get(int) returns a primitive false for absent keys, so after
        // autoboxing this is never null and unselected rows get a white background.
        Boolean _itemSet = mSelectedItemsIds.get(position);
        if (_itemSet != null) {
            if (_itemSet) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selection_bg
                        .setBackgroundColor(mContext.getResources().getColor(
                                R.color.white));
            }
        }
        // The listeners capture the position from bind time, which is refreshed because every
        // selection change calls notifyDataSetChanged.
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- "+position+" >>> "+oldLastOpen);
                    // Constant.groups is indexed with the adapter position. Tapping row 3 and then
                    // row 5 leaves groups[5]=1, groups[3]=0 and oldLastOpen=5.
                    Constant.groups.get(position).setIsLastOpen(1);
                    if (oldLastOpen != position) Constant.groups.get(oldLastOpen).setIsLastOpen(0);
                    oldLastOpen = position;
                    albumTab.setAlbumItemClick(String.valueOf(position), data.get(position).getVideo_datas());
                }
            }
        });
        // Returning true consumes the long press, so the tap listener does not also fire; this is
        // how selection mode starts.
        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View arg0) {
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * A fresh array clears all selections, and the full rebind paints every row white.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        albumListFragment.BottomMenuHandlar(mContext);
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Deselecting deletes the key rather than storing false, which keeps getSelectedCount exact.
     * The mode turns on for any change and turns off when the count falls to 0. For example,
     * selecting row 2 and toggling it again leaves the count at 0 and ends the mode.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();

        if (!multi_select_flag) {
            multi_select_flag = true;
        }
        if (getSelectedCount() <= 0)
            multi_select_flag = false;

        albumListFragment.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle of a row selects it.
        selectView(position, !mSelectedItemsIds.get(position));

    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array; removeSelection replaces it, so a reference taken before that call
     * no longer tracks the adapter.
     */
    public SparseBooleanArray getSelectedIds() {

        return mSelectedItemsIds;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    // ViewHolder Pattern
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView folder_name, No_of_video;
        RelativeLayout selection_bg;
        FrameLayout rootview;

        public ViewHolder(View itemView) {
            super(itemView);
            rootview = itemView.findViewById(R.id.rootview);
            selection_bg = itemView.findViewById(R.id.selection_bg);
            folder_name = itemView.findViewById(R.id.folder_name);
            No_of_video = itemView.findViewById(R.id.no_video);
        }
    }

    /**
     * Picks the largest unit whose value is strictly greater than 1 and formats it with one
     * decimal. For example, 1536 bytes gives "1.5 KB", but exactly 1024 bytes gives "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {

        double b = bytes;
        double k = bytes / 1024.0;
        double m = ((bytes / 1024.0) / 1024.0);
        double g = (((bytes / 1024.0) / 1024.0) / 1024.0);
        double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");
        String hrSize;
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
