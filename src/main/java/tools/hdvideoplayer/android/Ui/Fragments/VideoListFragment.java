/*
 * Shows the videos of one folder in a single-column RecyclerView, with multi-select delete and
 * share, sort and display-field dialogs, a "last played" shortcut and a network stream dialog. The
 * list and the folder's index arrive in the arguments as "FilesList" and "group_pos", and
 * group_pos indexes the shared Constant.groups list. Deleting removes rows from MediaStore and
 * then starts NewGetFilesService with a ResultReceiver. Its result either rebuilds the list from
 * Constant.groups or hands control back to the album list through FragmentChange. AppController
 * forwards back presses here while the fragment is registered, and an emptied folder turns off
 * mUseBackKey so the next back press finishes the activity.
 */
package tools.hdvideoplayer.android.Ui.Fragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import tools.hdvideoplayer.android.AppController;
import tools.hdvideoplayer.android.Extra.ConnectionDetector;
import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Services.GetFilesService;
import tools.hdvideoplayer.android.Services.NewGetFilesService;
import tools.hdvideoplayer.android.Ui.Activityes.ActivityAboutUs;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Activityes.SettingActivity;
import tools.hdvideoplayer.android.Ui.Activityes.VideoPlayActivity;
import tools.hdvideoplayer.android.Ui.Adapters.FilesGridAdapter;
import tools.hdvideoplayer.android.Utils.Utils;
import tools.hdvideoplayer.android.widgets.CustomTextView;
import tools.hdvideoplayer.android.widgets.DividerItemDecoration;

/**
 * Implements ButtonBackPressListener so that AppController can pass key events here. Registration
 * happens in onCreate, onCreateView and onResume, and whenever the fragment becomes visible. It is
 * cleared to null when the fragment is hidden.
 */
public class VideoListFragment extends Fragment implements MainActivity.ButtonBackPressListener {

    Context mContext;
    private RecyclerView Image_recyclerview;
    RelativeLayout toolbar_bottom;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Static, so one listener is shared by every instance. newInstance sets it, and onCreateView
     * replaces it with the host activity when that activity implements FragmentChange. It is the
     * route back to the album list.
     */
    private static FragmentChange fragmentChangeListener;
    public MainActivity mainActivity;
    private Utils utils;
    private VideoListFragment videoListFragment;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    private ArrayList<Video_Data> tempPhotoList;
    /**
     * Static adapter, replaced whenever initView, a sort or a rescan builds a new one, so the most
     * recently built adapter is the one every handler here and onResume work on.
     */
    public static FilesGridAdapter imagesListAdapter;
    private GetFilesResultReceiver resultReceiever;
    private static String FromNavigate = "";
    private MenuItem menu_removeads;
    /**
     * Set to true in onCreateView. It becomes false only when back is pressed with an empty
     * group_pos, and after that the next back press finishes the activity.
     */
    private boolean mUseBackKey;
    ConnectionDetector cd;
    public CustomTextView tvLocation;
    Button btn1;
    /**
     * All six flags start false. onOptionsItemSelected resets them before the fields dialog, and
     * Song_Data raises one for each chosen field index from 0 to 5.
     */
    boolean thumbnail, length, file_extention, resolution, location, size = false;
    Boolean isInternetPresent = false;
    /**
     * Decimal index of this folder in Constant.groups. An empty string marks that every entry was
     * selected for deletion, which changes how back presses and rescan results are handled.
     */
    String group_pos = "0";
    /**
     * The videos on screen. This same list object is handed to the adapter, so sorting it in place
     * reorders the rows the adapter reads.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();
    LinearLayout lin_last_play;

    /**
     * Stores the listener and the "from" tag in static fields, so the most recent call decides
     * them for every instance, until onCreateView points the listener at the host activity. The
     * bundle built here holds only "path". initView reads "FilesList" and "group_pos", so the list
     * appears only when those keys are also set in the arguments.
     */
    public static VideoListFragment newInstance(String path, FragmentChange fragmentChange, String from) {
        FromNavigate = from;
        fragmentChangeListener = fragmentChange;
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registers only while the page is visible, so a hidden page gets no back presses. Passing
        // null when the page is hidden clears whichever listener was set.
        if (isVisibleToUser) {
            AppController.getInstance().setButtonBackPressed(this);
        } else {
            AppController.getInstance().setButtonBackPressed(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.getInstance().setButtonBackPressed(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Any exception during setup is logged and the inflated view is still returned. In that
        // case the view may be only partly initialised, for example with no adapter set.
        try {
            setHasOptionsMenu(true);
            mContext = getActivity();
            // The host activity takes over from the listener passed to newInstance, but only when
            // the activity implements FragmentChange.
            if (mContext instanceof FragmentChange) fragmentChangeListener = (FragmentChange) mContext;
            AppController.getInstance().setButtonBackPressed(this);
            mUseBackKey = true;
            Log.e("TAGG", "onCreate view:-------------- ");
            videoListFragment = VideoListFragment.this;
            mContext = getActivity();
            utils = new Utils(getActivity());
            initView(view);
            if (mContext instanceof MainActivity) {
                mainActivity = (MainActivity) mContext;
            }
            setHasOptionsMenu(true);
        } catch (Exception e) {
            Log.e("TAG", "onCreateView: ", e);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().setButtonBackPressed(this);
        // Redraws the rows of both this list and the album list when the fragment returns to the
        // foreground, without reloading any data.
        if (imagesListAdapter != null) {
            imagesListAdapter.notifyDataSetChanged();
        }
        if (AlbumListFragment.albumListAdapter != null) {
            AlbumListFragment.albumListAdapter.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        // Hides the activity's static refresh button while a single folder is shown.
        MainActivity.iv_action_refresh.setVisibility(View.GONE);
        tvLocation = view.findViewById(R.id.location);
        lin_last_play = view.findViewById(R.id.lin_last_play);
        images_loader = view.findViewById(R.id.images_loader);
        noMediaLayout = view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = view.findViewById(R.id.Image_recyclerview);
        // The list stays hidden until an adapter is set below, so it remains hidden when the
        // arguments carry no list.
        Image_recyclerview.setVisibility(View.GONE);
        Image_recyclerview.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back over them does not rebind them.
        Image_recyclerview.setItemViewCacheSize(20);
        Image_recyclerview.setDrawingCacheEnabled(true);
        Image_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Image_recyclerview.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.devider)));
        Image_recyclerview.setItemAnimator(new DefaultItemAnimator());

        toolbar_bottom = view.findViewById(R.id.toolbar_bottom);
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = view.findViewById(R.id.menu_allselect);
        menu_delete = view.findViewById(R.id.menu_delete);
        menu_share = view.findViewById(R.id.menu_share);

        onBottomMenuClickEvent();

        try {
            cd = new ConnectionDetector(getActivity());
            isInternetPresent = cd.isConnectingToInternet();
            mContext = getActivity();
            // The list and group_pos are read only when "FilesList" is present. A failure while
            // reading them is swallowed, and the empty list and "0" remain.
            if (getArguments() != null && getArguments().getSerializable("FilesList") != null) {

                getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
                // group_pos must hold a decimal index into Constant.groups, because
                // Integer.valueOf and Integer.parseInt below throw on anything else. Without a
                // list in the arguments it stays "0".
                group_pos = getArguments().getString("group_pos");
            }
        } catch (Exception e) {
        }
        Log.e("TAG", "lin_video_cutter: " + getArgument.size() + " ?? " + group_pos);
        // A NumberFormatException from Integer.valueOf here reaches the catch in onCreateView. The
        // rest of initView, including the last-play click listener, is then skipped.
        if (getArgument != null && getArgument.size() > 0) {
            imagesListAdapter = new FilesGridAdapter(videoListFragment, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter);
            Image_recyclerview.setVisibility(View.VISIBLE);
            Log.e("TAGG", " set Adapter :-------------- ");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
            Image_recyclerview.setLayoutManager(gridLayoutManager);
            // Shows the parent directory of the first video. For example,
            // "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies".
            tvLocation.setText(new File(getArgument.get(0).path).getParent());
            // The location line is shown only when the saved location preference is 4. Song_Data
            // stores 4 when field index 4 is chosen and 50 when it is not.
            if (preferences.getLocation(mContext, "location") == 4) {
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }
            // The toolbar title becomes the title of the group at group_pos in the shared folder
            // list.
            MainActivity.tvTital.setText(Constant.groups.get(Integer.parseInt(group_pos)).getTitle());
        }else{
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        }
        // Plays the entry whose title is the one saved for its bucket, or the first entry when
        // none matches. The player is started with request code 200, type "lastplay" and the
        // group index.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onBindViewHolder: " + getArgument.size());
             // The loop stops at the first index whose title equals the title saved under its
             // bucket name, or at the last index. With three videos and no match, i ends at 2 and
             // the re-check below fails, so position 0 is played.
             int   i = 0;
                while (i < getArgument.size() - 1 && !preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) i++;
                // This is false only for an empty list. Then size() - 1 is -1, the loop never
                // runs, i stays 0 and nothing is started.
                if (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title + " >> " + i);
                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
                        Log.e("TAG", "onClick:------ " + group_pos);
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", i);
                        // group is passed as the String group_pos, not as an int, so the player
                        // must read it as a string extra.
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000");
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    }
                }
            }
        });
    }

    /**
     * Wires the three bottom toolbar buttons. All three act on the static adapter's selection, and
     * its positions index getArgument.
     */
    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected count equal to the list size means every row is selected, so the
                // button clears the selection. Otherwise the rows whose view type is 1 are
                // selected.
                if (imagesListAdapter.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        if (getArgument.get(i).getViewType() == 1) {
                            imagesListAdapter.selectView(i, true);
                        }

                        // Toolbar visibility and the title are updated inside the loop after each
                        // row, so the title ends up showing the final selected count.
                        boolean hasCheckedItems = imagesListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE) {
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && toolbar_bottom.getVisibility() == View.VISIBLE) {
                            toolbar_bottom.setVisibility(View.GONE);
                        }
                        if (toolbar_bottom.getVisibility() == View.VISIBLE) {
                            MainActivity.tvTital.setText(String.valueOf(imagesListAdapter.getSelectedCount()) + " selected");
                        }
                    }

                }
            }
        });

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until "Yes" is pressed, and "No" just cancels the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                alertDialogBuilder.setTitle(" Delete ");

                alertDialogBuilder
                        .setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The keys of the sparse array are adapter positions into getArgument.
                        // Only keys whose value is true are copied into position.
                        SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                        int[] position = new int[selected.size()];
                        ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                        StringBuilder message = new StringBuilder();

                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i)).append(":");
                                temp_array_play.add(getArgument.get(position[i]));
                                Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));
                            }
                        }
                        // When every entry is selected, group_pos becomes "" to mark that the
                        // folder will be empty. The back handler and GetFilesResultReceiver then
                        // return to the album list.
                        if (selected.size() == getArgument.size()) {
                            group_pos = "";
                        }
                        for (int i = 0; i < position.length; i++) {
                            try {
                                File mOutPutFile = new File(getArgument.get(position[i]).path);
                                // Only paths that still exist as regular files are removed from
                                // MediaStore. An exception on one file is swallowed, so the loop
                                // goes on to the next.
                                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                    deleteSongFromMediaStore(getArgument.get(position[i]).path);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Entries are not removed from getArgument here. The list is replaced when
                        // the rescan result reaches GetFilesResultReceiver.
                        toolbar_bottom.setVisibility(View.GONE);
                        if (getArgument.size() > 0) {
                            imagesListAdapter.removeSelection();
                        } else {
                            getFragmentManager().popBackStack();
                            MainActivity.tvTital.setText(getArgument.get(Integer.parseInt(group_pos)).bucket_name);
                            fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                        }
                        // Starts a rescan whose result arrives in a new GetFilesResultReceiver.
                        RefreshData();
                    }
                });
                // This runs when the dialog is built, before any answer is given, and sorts
                // getArgument in place by the saved sort order.
                shorArraylist(getArgument);
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are gathered the same way as for delete. Each selected file then
                // becomes a file URI in one multi-item send intent.
                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(getArgument.get(i));
                    }
                }
                Intent share = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");
                ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
                for (int i = 0; i < position.length; i++) {
                    String imagePath = getArgument.get(position[i]).path;
                    Log.e("path", imagePath);
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    imageUriArray.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The extra is set again on each pass with the same list object, so after the
                    // last pass it holds every URI.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                // Once the chooser is started, the selection is cleared and BottomMenuHandlar
                // restores the last-play bar and the folder title.
                imagesListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());
            }
        });
    }

    public void deleteSongFromMediaStore(final String path) {
        deleteFiles(new File(path));
    }

    /**
     * Removes the rows of the external Files collection whose DATA column equals the file's path.
     * The application context is used, so this works even when the fragment has no activity.
     */
    public void deleteFiles(final File file) {

        final Context context = AppController.getInstance().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        String canonicalPath;
        try {
            // The canonical path resolves "." and ".." segments and links, and getAbsolutePath is
            // the fallback when that fails.
            canonicalPath = file.getCanonicalPath();
        } catch (final Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // resolver.delete returns the number of rows removed. When that is 0, the absolute path is
        // tried as well, but only when it differs from the canonical one, for example when the
        // path goes through a symbolic link.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Starts NewGetFilesService with action "Album" and a new receiver. The receiver's Handler is
     * created on the calling thread, so onReceiveResult runs there. An exception, for example with
     * no attached activity, is swallowed.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent startIntent = new Intent(getActivity(), NewGetFilesService.class);
            startIntent.putExtra("receiver", resultReceiever);
            startIntent.putExtra("action", "Album");
            getActivity().startService(startIntent);
        } catch (Exception es) {

        }
    }

    @Override
    public void onButtonBackPressed(int keyCode, KeyEvent event) {
        // A back press while mUseBackKey is true undoes one level: it clears a multi-selection, or
        // it returns to the album list when group_pos is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && mUseBackKey) {
            if (imagesListAdapter != null && imagesListAdapter.isMultiSelected()) {
                if (getArgument.size() > 0) {
                    imagesListAdapter.removeSelection();
                }
            } else {
                // An empty group_pos means the folder was emptied, so there is no album to return
                // to. A toast is shown, and the next back press reaches the branch below.
                if (!group_pos.equals("")) {
                    if (fragmentChangeListener != null) {
                        fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                    }
                } else {
                    Toast.makeText(mContext, "Press back again to quit.", Toast.LENGTH_SHORT).show();
                    mUseBackKey = false;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !mUseBackKey) {
            Log.e("TAG", "onButtonBackPressed: Error222--------- ");
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating, so items already in it, such as the activity's
        // own, do not appear next to this fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);

        try {
            // The menu title shows the versionName from the package manager. NameNotFoundException
            // is only printed, and the title then stays as inflated.
            menu.findItem(R.id.version).setTitle("Version (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                return false;
            }
        });

        // Both listeners are set on R.id.help, so this one replaces the one above. Returning false
        // lets the click go on to onOptionsItemSelected.
        MenuItem menu_setting = menu.findItem(R.id.help);
        menu_setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                return false;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.sort_by) {
            // The single-choice dialog preselects the sort index saved under "selected_index".
            new MaterialDialog.Builder(mContext)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(preferences.getSelectedIndex(mContext, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The index is saved first, because shorArraylist and shortFolderList
                            // read it back from preferences. The folders are re-sorted too, so
                            // findGroupPos must find this folder's new index.
                            preferences.saveSelectedIndex(mContext, "selected_index", which);
                            shorArraylist(getArgument);
                            shortFolderList();
                            group_pos = findGroupPos(getArgument, group_pos);
                            // The adapter is rebuilt over the re-sorted list with the folder's
                            // index after the folders were re-sorted.
                            imagesListAdapter = new FilesGridAdapter(videoListFragment, mContext, getArgument, Integer.valueOf(group_pos));
                            Image_recyclerview.setAdapter(imagesListAdapter);
                            imagesListAdapter.notifyDataSetChanged();
                            if (AlbumListFragment.albumListAdapter != null) {
                                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
                            }
                            return true; // allow selection
                        }
                    })
                    .show();
        } else if (id == R.id.fields) {
            // The flags are reset before the dialog, so Song_Data raises only the flags for fields
            // chosen this time.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;

            // The saved string holds indices joined by ':'. For example, "0:3:" splits into ["0",
            // "3"] because split drops trailing empty strings, and those indices are preselected.
            String tokens = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index");
            String[] tempString = tokens.split(":");
            Integer[] intList = new Integer[tempString.length];
            for (int i = 0; i < tempString.length; i++) {
                if (tempString[i] != null) {
                    intList[i] = Integer.parseInt(tempString[i]);
                }
            }

            new MaterialDialog.Builder(mContext)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(intList,
                            new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                    // With alwaysCallMultiChoiceCallback this runs on every tick.
                                    // The string grows one index at a time and is saved after each
                                    // one, so for the choice {0, 3} the final saved value is
                                    // "0:3:".
                                    StringBuilder str = new StringBuilder();
                                    String s;
                                    if (which.length > 0) {
                                        for (int i = 0; i < which.length; i++) {
                                            str.append(which[i]).append(":");
                                            s = str.toString();
                                            preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                        }
                                    } else {
                                        // With nothing ticked, the default "0:1:5" is saved.
                                        s = "0:1:5";
                                        preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                    }
                                    return true;
                                }
                            }
                    )
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // On Ok, Song_Data turns the saved indices into one preference per
                            // field and then redraws the lists.
                            new Song_Data().execute();
                            dialog.dismiss();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).alwaysCallMultiChoiceCallback()
                    .positiveText("Ok")
                    .negativeText("Cancle")
                    .show();
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivityForResult(intent, 100);
        } else if (id == R.id.rate_us) {
            // ACTION_VIEW on the store details URL for this package opens whichever app handles
            // that link.
            String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(getActivity(), ActivityAboutUs.class);
            startActivity(intent);
        } else if (id == R.id.NetworkStream) {
            OpenNetworkStreamDialog();
        }
        // The result of super is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the bottom toolbar and hides the last-play bar when any row is selected, and does the
     * reverse otherwise. The title shows "N selected" or the first video's bucket name, so
     * getArgument must not be empty when nothing is selected.
     */
    public void BottomMenuHandlar(Context context) {
        if (imagesListAdapter.getSelectedCount() > 0) {
            toolbar_bottom.setVisibility(View.VISIBLE);
            lin_last_play.setVisibility(View.GONE);
        } else {
            toolbar_bottom.setVisibility(View.GONE);
            lin_last_play.setVisibility(View.VISIBLE);

        }
        if (toolbar_bottom.getVisibility() == View.VISIBLE) {
            MainActivity.tvTital.setText(String.valueOf(imagesListAdapter.getSelectedCount()) + " selected");
        } else {
            MainActivity.tvTital.setText(getArgument.get(0).bucket_name);
        }
    }

    /**
     * Sorts the given list in place with the NewGetFilesService comparator chosen by the saved
     * index 0 to 6. Any other index leaves the order as it is.
     */
    public void shorArraylist(ArrayList<Video_Data> allFileDatas) {
        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
            Collections.sort(allFileDatas, NewGetFilesService.stringTitle);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 1) {
            Collections.sort(allFileDatas, NewGetFilesService.stringDuration);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
            Collections.sort(allFileDatas, NewGetFilesService.stringSize);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 3) {
            Collections.sort(allFileDatas, NewGetFilesService.stringdate);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 4) {
            Collections.sort(allFileDatas, NewGetFilesService.stringresolution);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 5) {
            Collections.sort(allFileDatas, NewGetFilesService.stringType);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            Collections.sort(allFileDatas, NewGetFilesService.strigLocation);
        }
    }

    /**
     * A rescan or a sort can move a folder to another index of Constant.groups, so its index is
     * found again by the bucket of its videos; group_pos is returned when none matches.
     */
    static String findGroupPos(ArrayList<Video_Data> videos, String group_pos) {
        // The loop has no break, so the last matching group wins. Each group's first video is
        // read, so every group must hold at least one video. For example, with groups [A, B, C]
        // and the videos from bucket C, the result is "2".
        for (int g = 0; g < Constant.groups.size() && videos.size() > 0; g++) {
            if (Constant.groups.get(g).getVideo_datas().get(0).bucket_id.equals(videos.get(0).bucket_id)) {
                group_pos = String.valueOf(g);
            }
        }
        return group_pos;
    }

    /**
     * Reorders the shared Constant.groups only for sort indices 0, 2 and 6. The other orders leave
     * the folders where they are, and a failure in the location sort is swallowed.
     */
    public void shortFolderList() {
        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
            Collections.sort(Constant.groups, NewGetFilesService.stringFolderTitle);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
            Collections.sort(Constant.groups, NewGetFilesService.stringFolderSize);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            try {
                Collections.sort(Constant.groups, NewGetFilesService.strigFolderLocation);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the capitalised model when it already starts with the manufacturer. Otherwise it
     * returns the capitalised manufacturer, a space and the model. For example, "samsung" and
     * "SM-G900" give "Samsung SM-G900". The check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and the first letter after each whitespace
     * character. A non-letter keeps the flag set, so "1plus one" becomes "1Plus One". An empty or
     * null string is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * The dialog stays open until a tap on OK finds a connection. It refreshes the shared cd and
     * isInternetPresent fields.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(getActivity());
        //setting custom layout to dialog
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Each call adds a new ad view to frm, full width and 100 dp high, and makes the frame visible
     * before the ad loads. Any exception is swallowed, and the frame may then be visible and
     * empty.
     */
    public static void loadNativAdd(final FrameLayout frm, Context context) {

        try {
            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);

            nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));

            nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));

            frm.setVisibility(View.VISIBLE);

            frm.addView(nativeExpressAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            nativeExpressAdView.loadAd(adRequest);
        } catch (Exception es) {

        }
    }


    /**
     * Inner AsyncTask. It writes the six field preferences and flags from a background thread,
     * then refreshes the location line and the adapters on the UI thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String tokens = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            String[] tempString = tokens.split(":");
            Integer[] intList = new Integer[tempString.length];

            for (int i = 0; i < tempString.length; i++) {
                if (tempString[i] != null) {
                    intList[i] = Integer.parseInt(tempString[i]);
                    // A chosen index i is stored as the value i under its own key, for example
                    // location as 4. Each field not chosen gets its own value from 10 to 60, so a
                    // check such as getLocation == 4 means the field was chosen.
                    if (intList[i] == 0) {
                        preferences.saveThumbnail(mContext, "thumbnail", intList[i]);
                        thumbnail = true;
                    } else if (intList[i] == 1) {
                        length = true;
                        preferences.saveLength(mContext, "length", intList[i]);
                    } else if (intList[i] == 2) {
                        file_extention = true;
                        preferences.saveFileExtention(mContext, "file_extention", intList[i]);
                    } else if (intList[i] == 3) {
                        resolution = true;
                        preferences.saveResolution(mContext, "resolution", intList[i]);
                    } else if (intList[i] == 4) {
                        location = true;
                        preferences.saveLocation(mContext, "location", intList[i]);
                    } else if (intList[i] == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", intList[i]);
                    }
                }
            }
            // These defaults depend on the flags having been reset before the dialog.
            // doInBackground itself never clears them.
            if (thumbnail == false) {
                preferences.saveThumbnail(mContext, "thumbnail", 10);
            }
            if (length == false) {
                preferences.saveLength(mContext, "length", 20);
            }
            if (file_extention == false) {
                preferences.saveFileExtention(mContext, "file_extention", 30);
            }
            if (resolution == false) {
                preferences.saveResolution(mContext, "resolution", 40);
            }
            if (location == false) {
                preferences.saveLocation(mContext, "location", 50);
            }
            if (size == false) {
                preferences.saveSize(mContext, "size", 60);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();

            // Uses the same location rule as initView, so the change shows without rebuilding the
            // list.
            if (preferences.getLocation(mContext, "location") == 4) {
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }
            // Assumes the static adapter exists, which is true only once a list has been shown.
            imagesListAdapter.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the service's rescan results on the Handler's thread. Only
     * LOADING_FILES_SUCCESSFULLY is acted on, and every code is then passed to super.
     */
    public class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            switch (resultCode) {
                // Result codes other than LOADING_FILES_SUCCESSFULLY fall through to super with
                // nothing done here.
                case GetFilesService.LOADING_FILES_SUCCESSFULLY:
                    ArrayList<Video_Data> tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    if (tempList != null && tempList.size() > 0) {
                        // A non-empty group_pos means the folder may still have videos. Its index
                        // is found again because the rescan may have reordered Constant.groups.
                        if (!group_pos.isEmpty()) {
                            group_pos = findGroupPos(getArgument, group_pos);
                            if (Constant.groups.get(Integer.parseInt(group_pos)).getVideo_datas().size() > 0) {
                                // getArgument becomes the group's own list object, so later
                                // in-place sorts change the shared group as well.
                                getArgument = Constant.groups.get(Integer.parseInt(group_pos)).getVideo_datas();
                                if (getArgument.size() > 0) {
                                    imagesListAdapter = new FilesGridAdapter(videoListFragment, mContext, getArgument, Integer.valueOf(group_pos));
                                    Image_recyclerview.setAdapter(imagesListAdapter);
                                } else {
                                    fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                                }
                            } else {
                                fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                                Toast.makeText(getActivity(), " No any data ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty group_pos means every entry was deleted, so the user is
                            // told and sent back to the album list.
                            Toast.makeText(getActivity(), "This folder is empty", Toast.LENGTH_SHORT).show();
                            fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                        }
                    } else {
                        // An empty or missing result clears the current selection, and returns to
                        // the album list when this folder was emptied.
                        imagesListAdapter.removeSelection();
                        if (group_pos.isEmpty()) {
                            fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                        }
                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Each tap on OK checks connectivity again. A valid URL opens the player with type "URL" and
     * the address in "VURL", and an invalid one shows a toast, and either way the dialog closes.
     * Without a connection this dialog stays open and NetNotConnected is shown on top of it.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        //setting custom layout to dialog
        dialog.setContentView(R.layout.dialog_network_stream);

        TextView view = dialog.findViewById(R.id.text);

        final EditText eturl = dialog.findViewById(R.id.et_url);
        final TextView dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        final TextView dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String videoPath = eturl.getText().toString();
                    if (isValidURL(videoPath)) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("VURL", videoPath);
                        intent.putExtra("type", "URL");
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Null or empty input gives false, and anything else is checked by URLUtil.isValidUrl, which
     * looks only at the scheme prefix.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return URLUtil.isValidUrl(url);
    }
}
