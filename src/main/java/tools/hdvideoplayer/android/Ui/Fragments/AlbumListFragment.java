/*
 * Lists video folders from Constant.groups in a single-column RecyclerView through AlbumAdapter,
 * and lets the user select folders to delete their videos from MediaStore or to view their video
 * count and total size. Reloads go through NewGetFilesService with action "Album". Its
 * GetFilesResultReceiver callback then rebuilds the adapter from Constant.groups, not from the
 * list it receives. State is shared through statics: albumListAdapter, Constant.groups, and
 * MainActivity's iv_action_refresh and tvTital. initView must build the adapter before
 * BottomMenuHandlar or any button handler reads it, and onResume requests a fresh load every time
 * the fragment resumes.
 */
package tools.hdvideoplayer.android.Ui.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import tools.hdvideoplayer.android.Advertize.LoadAds;
import tools.hdvideoplayer.android.AppController;
import tools.hdvideoplayer.android.Extra.ConnectionDetector;
import tools.hdvideoplayer.android.Extra.Constant;
import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.Model.MediaFileListModel;
import tools.hdvideoplayer.android.Model.Video_Data;
import tools.hdvideoplayer.android.Model.Video_Folder_Data;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Services.GetFilesService;
import tools.hdvideoplayer.android.Services.NewGetFilesService;
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Activityes.VideoPlayActivity;
import tools.hdvideoplayer.android.Ui.Adapters.AlbumAdapter;
import tools.hdvideoplayer.android.Ui.videoselected.SelectVideoActivity;
import tools.hdvideoplayer.android.Utils.Utils;
import tools.hdvideoplayer.android.widgets.DividerItemDecoration;

/**
 * Implements ButtonBackPressListener so that AppController can forward back key presses to
 * onButtonBackPressed while this fragment is the registered target.
 */
public class AlbumListFragment extends Fragment implements MainActivity.ButtonBackPressListener {

    /**
     * Passed as the fragment name to the listener by setAlbumItemClick, together with state 1.
     */
    public static final String INNER_FRAGMENTTAG = "inneralbum_fragment";
    public static final String ALBUM_FRAGMENTTAG = "album_fragment";
    private static String type;

    private RecyclerView album_recyclerview;
    LinearLayout lin_bottom_menu, lin_fab_button;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Set to true in onCreateView and cleared after the first back press with no selection, so
     * that the following back press finishes the activity.
     */
    private boolean mUseBackKey;
    private ArrayList<MediaFileListModel> testAlbumList;
    private ArrayList<Video_Folder_Data> album_filesList;
    /**
     * Static, and replaced by a new adapter on each reload result, so selection state kept in the
     * adapter is lost whenever the list is rebuilt.
     */
    public static AlbumAdapter albumListAdapter;
    LinearLayout lin_last_play, lin_video_cutter;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    /**
     * Self reference for code inside anonymous and inner classes, where this would name the inner
     * instance; it is passed to every AlbumAdapter built here.
     */
    private AlbumListFragment albumListFragment;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    private Context mContext;
    private Utils utils;
    /**
     * Static and reloaded on each refresh click, so the icon always gets an animation object that
     * has not already run.
     */
    public static Animation startRotateAnimation;

    private static FragmentChange fragmentChangeListener;
    /**
     * A new receiver replaces this one on each load request; every receiver is an inner instance,
     * so each still updates this fragment when its result arrives.
     */
    private GetFilesResultReceiver resultReceiever;

    /**
     * The listener and type are static, so the most recent call sets them for every instance,
     * until onCreateView points the listener at the host activity.
     */
    public static AlbumListFragment newInstance(FragmentChange fragmentChange1) {
        AlbumListFragment fragment = new AlbumListFragment();
        fragmentChangeListener = fragmentChange1;
        type = "album";
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This factory does not set the listener. setAlbumItemClick then uses the host activity when
     * it is a FragmentChange, or else whatever the other factory stored last.
     */
    public static AlbumListFragment newInstance(String fragment) {
        AlbumListFragment fragment1 = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", fragment);
        fragment1.setArguments(args);
        return fragment1;
    }

    /**
     * Registers this fragment as the back-press target while it is visible and clears the target
     * when it is hidden, so back presses reach only the visible page.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AppController.getInstance().setButtonBackPressed(this);
        } else {
            AppController.getInstance().setButtonBackPressed(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        // Registers as the back-press target as soon as the view exists; onResume registers again.
        AppController.getInstance().setButtonBackPressed(this);
        mUseBackKey = true;
        mContext = getActivity();
        // A host activity that implements FragmentChange replaces any listener stored earlier by
        // newInstance.
        if (mContext instanceof FragmentChange) fragmentChangeListener = (FragmentChange) mContext;
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        // Must be set before initView, because initView passes albumListFragment to the
        // AlbumAdapter it builds.
        albumListFragment = this;
        utils = new Utils(getActivity());
        initView(view);
        LoadAds ll = new LoadAds(getActivity());
        ll.LoadFullScreenAdd();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Forwards a group position, as a string, and that group's videos to the listener with state 1
     * and INNER_FRAGMENTTAG. A listener must already be set, either by newInstance(FragmentChange)
     * or by a FragmentChange host in onCreateView.
     */
    public void setAlbumItemClick(String group_pos, ArrayList<Video_Data> video_datas) {
        fragmentChangeListener.OnFragmentChange(1, INNER_FRAGMENTTAG, group_pos, video_datas);
    }

    private void initView(View view) {
        // The refresh icon belongs to MainActivity and is shared, so this fragment shows it and
        // takes over its click handling below.
        MainActivity.iv_action_refresh.setVisibility(View.VISIBLE);
        testAlbumList = new ArrayList<>();
        ArrayList<Video_Folder_Data> filesList = Constant.groups;
        lin_bottom_menu = view.findViewById(R.id.lin_bottom_menu);
        images_loader = view.findViewById(R.id.images_loader);
        noMediaLayout = view.findViewById(R.id.noMediaLayout);
        lin_fab_button = view.findViewById(R.id.lin_fab_button);
        lin_last_play = view.findViewById(R.id.lin_last_play);
        lin_video_cutter = view.findViewById(R.id.lin_video_cutter);
        menu_allselect = view.findViewById(R.id.menu_allselect);
        menu_delete = view.findViewById(R.id.menu_delete);
        menu_share = view.findViewById(R.id.menu_share);
        onBottomMenuClickEvent();
        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        // Fixed size, a 20-item view cache and a high-quality drawing cache cut the rebinding and
        // redrawing done while scrolling.
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.devider)));
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_filesList = new ArrayList<>();
        // Built on Constant.groups, the same list that the select-all, delete and properties
        // handlers index by adapter position.
        albumListAdapter = new AlbumAdapter(albumListFragment,mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes the last played video from the saved position and group, passed with
                // type "lastplay" and request code 200; nothing happens unless at least one saved
                // value is non-empty.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() || !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type", "lastplay");
                    startActivityForResult(intent, 200);
                }
            }
        });

        lin_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), SelectVideoActivity.class);
                    startActivity(mIntent);

            }
        });
        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
        // Replaces any earlier click handler on the shared icon, so refresh always reloads into
        // the most recently created view.
        MainActivity.iv_action_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
                // The Handler is created on the main thread during the click, so the service's
                // result is delivered to onReceiveResult on the main thread.
                resultReceiever = new GetFilesResultReceiver(new Handler());
                // Any failure to start the service is swallowed, and the icon still starts
                // rotating.
                try {
                    Intent startIntent = new Intent(mContext, NewGetFilesService.class);
                    startIntent.putExtra("receiver", resultReceiever);
                    startIntent.putExtra("action", "Album");
                    getActivity().startService(startIntent);
                } catch (Exception e) {
                }
                MainActivity.iv_action_refresh.startAnimation(startRotateAnimation);
            }
        });
        // Sets the starting visibility of the bottom menu and the floating buttons, and the title,
        // from the adapter's current selection count.
        BottomMenuHandlar(getActivity());
    }

    /**
     * Wires the select-all, delete and share buttons of the bottom menu; all three act on the
     * adapter's selection.
     */
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: when every group is already selected it clears the selection,
                // and otherwise it selects each index. For example, with 3 groups and 1 selected,
                // indices 0, 1 and 2 are selected and the title ends as "3 selected".
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        // The menu visibility is checked after each selection, so the bottom menu
                        // appears as soon as the count passes zero.
                        albumListAdapter.selectView(i, true);
                        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE)
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE)
                            lin_bottom_menu.setVisibility(View.GONE);

                        // The title shows the count only while the bottom menu is shown.
                        if (lin_bottom_menu.getVisibility() == View.VISIBLE)
                            MainActivity.tvTital.setText(String.valueOf(albumListAdapter.getSelectedCount()) +" selected");
                    }
                }
            }

        });

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation first; only the Yes handler removes anything.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {

                                // Selected groups come from the adapter's SparseBooleanArray,
                                // whose keys are adapter positions and whose values mark
                                // selection.
                                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                                int[] position = new int[selected.size()];
                                StringBuilder message = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i)) {
                                        position[i] = selected.keyAt(i);
                                        message.append(selected.keyAt(i)).append(":");
                                    }
                                }

                                if (selected.size() == Constant.groups.size()) {
                                }

                                // For each selected group, removes the MediaStore entry of every
                                // video that exists as a regular file and shows a toast for each
                                // one that does not. A failure inside a group is logged and the
                                // loop goes on with the next group.
                                for (int i = 0; i < position.length; i++) {
                                    try{
                                        for (int j=0;j<Constant.groups.get(position[i]).getVideo_datas().size();j++){
                                            File mOutPutFile = new File(Constant.groups.get(position[i]).getVideo_datas().get(j).path);
                                            if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                                deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                            }else {
                                                Toast.makeText(getActivity(), "not exits ", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }catch (Exception e){
                                        Log.e("TAG", "onClick: errror "+e );
                                    }
                                }
                                // After deleting, hides the bottom menu, clears the selection when
                                // any groups remain, and reloads so that the list drops the
                                // removed entries.
                                lin_bottom_menu.setVisibility(View.GONE);
                                if (Constant.groups.size()>0){
                                    albumListAdapter.removeSelection();
                                }
                                RefreshData();
                            }
                        });

                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        menu_share .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Though wired to the share button, this handler shows a properties dialog with
                // the video count and total size of the selected groups.
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];

                ArrayList<Video_Folder_Data> temp_array_play = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(Constant.groups.get(i));
                    }
                }
                long filesize=0;
                int count = 0;
                for (int i = 0; i < position.length; i++) {
                    for (int j=0;j<Constant.groups.get(position[i]).getVideo_datas().size();j++){
                         // Each size is parsed as a decimal string of bytes, and a value that
                         // cannot be parsed throws NumberFormatException. For example, sizes
                         // "1048576" and "524288" sum to 1572864.
                         filesize+= Long.parseLong(Constant.groups.get(position[i]).getVideo_datas().get(j).size);
                    }
                    // Counts the videos in every selected group. For example, groups of 4 and 2
                    // videos give "6 videos".
                    count += Constant.groups.get(position[i]).getVideo_datas().size();
                }

                MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .build();

                View positive = dialog.getActionButton(DialogAction.POSITIVE);
                // The TextViews are in the custom layout and are looked up through the built
                // dialog before it is shown.
                TextView  txt_contains= (TextView) dialog.findViewById(R.id.contain_name);
                TextView  txt_totalsize= (TextView) dialog.findViewById(R.id.totalsize_name);

                DecimalFormat decim = new DecimalFormat("###,###,###");

                String newSize =decim.format(filesize);

                txt_contains.setText(String.valueOf(count) + " videos");
                // Shows the total in readable units, such as "1.5 MB" for 1572864 bytes.
                txt_totalsize.setText(getFileSize(filesize));
                dialog.show();
                // Once the dialog is up, clears the selection and lets BottomMenuHandlar bring
                // back the floating buttons and the app title.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());

            }
        });
    }
    /**
     * Picks the unit from floor(log base 1024 of size). For 1572864 that gives log10 6.197 / 3.010
     * = 2.06, so 2 and "MB", and 1572864 / 1024^2 = 1.5, giving "1.5 MB". For 1023 it gives 0 and
     * "1,023 B". Zero or a negative size returns "0" with no unit, before log10 is applied.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * Passes the path on as a File; the name aside, it applies to any media file.
     */
    public void deleteSongFromMediaStore(String path){
        deleteFiles(new File(path));
    }

    /**
     * Removes the MediaStore row whose DATA column equals the file's canonical path. When no row
     * matches and the absolute path differs, it tries once more with the absolute path. The
     * application context is used, so the delete does not depend on the fragment still being
     * attached.
     */
    public void deleteFiles(File file) {

        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver contentResolver = context.getContentResolver();

        String canonicalPath;
        try {
            // The canonical form resolves symbolic links and "." or ".." parts; when resolving
            // fails, the absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");

        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        // The delete returns the number of rows removed, so 0 means no entry matched the canonical
        // path.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                // Retry with the absolute path when it differs from the canonical one
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }
        }
    }

    /**
     * Sends the same "Album" load request as the refresh icon, without starting the rotation.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent startIntent = new Intent(getActivity(), NewGetFilesService.class);
            startIntent.putExtra("receiver", resultReceiever);
            startIntent.putExtra("action", "Album");
            getActivity().startService(startIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-registers the back target, shows the refresh icon, resets the shared title and
        // requests a fresh load, so the list reloads every time the fragment resumes, for example
        // after returning from playback.
        super.onResume();

        AppController.getInstance().setButtonBackPressed(this);
        MainActivity.iv_action_refresh.setVisibility(View.VISIBLE);
        MainActivity.tvTital.setText(getActivity().getResources().getString(R.string.app_name_new));
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent startIntent = new Intent(mContext, NewGetFilesService.class);
            startIntent.putExtra("receiver", resultReceiever);
            startIntent.putExtra("action", "Album");
            getActivity().startService(startIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the bottom menu and the floating buttons mutually exclusive, based on whether any
     * group is selected, and shows either "N selected" or the app name as the title.
     */
    public void BottomMenuHandlar(Context mContext) {
        if (albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
        if (lin_bottom_menu.getVisibility() == View.VISIBLE)
            MainActivity.tvTital.setText(String.valueOf(albumListAdapter.getSelectedCount()) + " selected");
        else
            MainActivity.tvTital.setText(getResources().getString(R.string.app_name_new));
    }


    /**
     * With a selection, back clears it. With none, the first back shows a toast and clears
     * mUseBackKey, and the next back finishes the activity. mUseBackKey is set back to true only
     * when onCreateView runs again.
     */
    public void onButtonBackPressed(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mUseBackKey) {
            if (albumListAdapter.isMultiSelected()) {
                albumListAdapter.removeSelection();
            } else {
                if (keyCode == KeyEvent.KEYCODE_BACK && mUseBackKey) {
                    Toast.makeText(mContext, "Press back again to quit.", Toast.LENGTH_SHORT).show();
                    mUseBackKey = false;
                } else if (keyCode == KeyEvent.KEYCODE_BACK && !mUseBackKey) {
                    getActivity().finish();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !mUseBackKey) {
            Log.e("TAG", "onButtonBackPressed: Error--------- ");
            getActivity().finish();
        }
    }

    /**
     * Inner class, so every instance holds this fragment and reports into its current fields.
     */
    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only LOADING_FILES_SUCCESSFULLY is handled. Other codes fall through to the base
            // class without touching the UI.
            switch (resultCode) {
                case GetFilesService.LOADING_FILES_SUCCESSFULLY: {
                    // The received list only decides which branch runs; both branches rebuild the
                    // adapter from Constant.groups.
                    ArrayList<Video_Data> tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");

                    if (tempList != null && tempList.size() > 0) {
                        // The new adapter replaces the static one, which drops any selection and
                        // rebinds every row.
                        albumListAdapter = new AlbumAdapter(albumListFragment,mContext, Constant.groups);
                        album_recyclerview.setAdapter(albumListAdapter);
                        albumListAdapter.notifyDataSetChanged();

                    } else {
                        // With no videos left, the list is rebuilt empty as well.
                        albumListAdapter = new AlbumAdapter(albumListFragment,mContext, Constant.groups);
                        album_recyclerview.setAdapter(albumListAdapter);
                        // Reached when the list is missing or empty; the rebuilt adapter still
                        // shows whatever Constant.groups now holds.
                        Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
