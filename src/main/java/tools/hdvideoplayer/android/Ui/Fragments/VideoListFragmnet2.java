/*
 * Shows one folder's videos in a single-column list and lets the user select, delete or share them
 * from a bottom toolbar. initView takes the folder's list from the arguments bundle under
 * "FilesList", with its index into Constant.groups under "group_pos", and binds the list to a
 * static FilesGridAdapter. onBottomMenuClickEvent wires the toolbar buttons. Deleting removes
 * MediaStore rows through deleteFiles, and RefreshData then starts NewGetFilesService with a
 * GetFilesResultReceiver. That receiver's callback either reloads getArgument from Constant.groups
 * or sends the screen back to the album list through the shared FragmentChange listener. Song_Data
 * turns a saved colon-separated option list into one preference value per option.
 */
package tools.hdvideoplayer.android.Ui.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import tools.hdvideoplayer.android.Ui.Activityes.MainActivity;
import tools.hdvideoplayer.android.Ui.Adapters.FilesGridAdapter;
import tools.hdvideoplayer.android.Utils.Utils;
import tools.hdvideoplayer.android.fileuploadingoperation.FileOperation;
import tools.hdvideoplayer.android.widgets.CustomTextView;
import tools.hdvideoplayer.android.widgets.DividerItemDecoration;

public class VideoListFragmnet2 extends Fragment implements MainActivity.ButtonBackPressListener {
    /**
     * Static and never assigned in this class. initView and the result receiver attach whatever
     * instance it holds, and onResume refreshes it when it is set.
     */
    public static FilesGridAdapter imagesListAdapter;
    public MainActivity mainActivity;
    public CustomTextView tvLocation;
    /**
     * Index into Constant.groups, kept as a decimal string. It becomes "" once every item has been
     * deleted, and the back handler and the result receiver read that as a folder that was
     * emptied.
     */
    public String group_pos = "0";
    /**
     * The videos now on screen. Adapter selection positions index into this list. initView
     * replaces it from the arguments, and a successful refresh replaces it from Constant.groups.
     */
    public ArrayList<Video_Data> getArgument = new ArrayList<>();
    Context mContext;
    RelativeLayout toolbar_bottom;
    ImageButton menu_allselect;
    ImageButton menu_delete;
    ImageButton menu_share;
    LinearLayout lin_last_play;
    ConnectionDetector cd;
    FileOperation fileOperation;
    private Utils utils;
    private MenuItem menu_removeads;
    Button btn1;
    Boolean isInternetPresent = false;
    private VideoListFragmnet2 videoListFragmnet2;
    private ArrayList<Video_Data> tempPhotoList;
    private RecyclerView Image_recyclerview;
    private GetFilesResultReceiver resultReceiever;
    /**
     * Static, so a later newInstance call or onCreateView replaces the listener for every instance
     * of this fragment.
     */
    private static FragmentChange fragmentChangeListener;
    private static String FromNavigate = "";
    /**
     * Set in onCreateView. The first back press after the folder was emptied clears it, so that
     * the next back press finishes the activity.
     */
    private boolean mUseBackKey;
    /**
     * These six flags are written by Song_Data, which marks the options it found in the saved
     * list.
     */
    boolean thumbnail;
    boolean length;
    boolean file_extention;
    boolean resolution;
    boolean location;
    boolean size = false;

    public VideoListFragmnet2() {

    }

    /**
     * Both values go into static fields, so every instance shares them and the most recent call
     * wins, until onCreateView points the listener at the host activity. Only the path is put
     * into the arguments bundle.
     */
    public static VideoListFragmnet2 newInstance(String path, FragmentChange fragmentChange,
                                                 String from) {
        FromNavigate = from;
        fragmentChangeListener = fragmentChange;
        VideoListFragmnet2 fragment = new VideoListFragmnet2();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // fragment is visible and have created
            AppController.getInstance().setButtonBackPressed(this);
        } else {
            AppController.getInstance().setButtonBackPressed(null);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers early, before the view exists; onCreateView and onResume register again later.
        AppController.getInstance().setButtonBackPressed(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_test2, container, false);
        // Any exception thrown during setup is logged, and the inflated view is still returned,
        // even if it is only partly bound.
        try {
            setHasOptionsMenu(true);
            mContext = getActivity();
            // When the host activity implements FragmentChange, it replaces the listener stored by
            // newInstance, so navigation goes to the live activity.
            if (mContext instanceof FragmentChange) fragmentChangeListener = (FragmentChange) mContext;
            fileOperation = new FileOperation(mContext);
            AppController.getInstance().setButtonBackPressed(this);
            mUseBackKey = true;
            Log.e("TAGG", "onCreate view:-------------- ");
            videoListFragmnet2 = this;
            mContext = getActivity();
            utils = new Utils(getActivity());
            if (mContext instanceof MainActivity) {
                mainActivity = (MainActivity) mContext;
            }
            setHasOptionsMenu(true);
            AppController.getInstance().setButtonBackPressed(this);

            initView(view);

        } catch (Exception e) {
            Log.e("TAG", "onCreateView: ", e);
        }
        return view;
    }

    private void initView(View view) {

        // iv_action_refresh is a static view on MainActivity and must be set before this runs. If
        // it throws here, the catch in onCreateView leaves the rest of the view unbound.
        MainActivity.iv_action_refresh.setVisibility(View.GONE);

        tvLocation = view.findViewById(R.id.location);
        lin_last_play = view.findViewById(R.id.lin_last_play_song_list);

        Image_recyclerview = view.findViewById(R.id.Image_recyclerview_new);
        Image_recyclerview.setHasFixedSize(true);

        // Caching 20 item views and a high-quality drawing cache keeps recently scrolled rows
        // ready to show again without rebinding.
        Image_recyclerview.setItemViewCacheSize(20);
        Image_recyclerview.setDrawingCacheEnabled(true);
        Image_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Image_recyclerview.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.devider)));
        Image_recyclerview.setItemAnimator(new DefaultItemAnimator());

        toolbar_bottom = view.findViewById(R.id.toolbar_bottom);
        // The toolbar stays hidden until the select-all handler finds at least one selected item.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = view.findViewById(R.id.menu_allselect);
        menu_delete = view.findViewById(R.id.menu_delete);
        menu_share = view.findViewById(R.id.menu_share);

        cd = new ConnectionDetector(getActivity());
        // Connectivity is checked once, when the view is built, and is not updated afterwards.
        isInternetPresent = cd.isConnectingToInternet();
        mContext = getActivity();

        // The list is replaced only when the bundle carries "FilesList". newInstance puts only
        // "path" into the bundle, so a fragment built that way keeps the empty list and group_pos
        // "0".
        if (getArguments() != null && getArguments().getSerializable("FilesList") != null) {
            tempPhotoList = new ArrayList<>();
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
            Log.e("TAG", "onCreate: " + getArgument.size() + " >>  " + getArgument.toArray());
            group_pos = getArguments().getString("group_pos");

        }

        // group_pos must be a decimal index into Constant.groups; it defaults to "0" when no
        // argument overrides it. Without a list the title stays as it is.
        if (getArgument.size() > 0) {
            MainActivity.tvTital.setText(Constant.groups.get(Integer.parseInt(group_pos)).getTitle());
        }
        Log.e("TAG", "lin_video_cutter: " + getArgument.size() + " ?? " + group_pos);
        Image_recyclerview.setAdapter(imagesListAdapter);
        Image_recyclerview.setVisibility(View.VISIBLE);
        // A grid layout with a span count of 1 lays the items out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        Image_recyclerview.setLayoutManager(gridLayoutManager);

        // Shows the parent directory of the first entry, when the list has one.
        if (getArgument.size() > 0) {
            tvLocation.setText(new File(getArgument.get(0).path).getParent());
            Log.e("TAGG", " set Adapter :-------------- " + new File(getArgument.get(0).path).getParent());
            tvLocation.setVisibility(View.VISIBLE);
        }

        btn1 = view.findViewById(R.id.button2);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity()," >>>Toast ",Toast.LENGTH_LONG).show();
            }
        });
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity()," >>>Toast ",Toast.LENGTH_LONG).show();
            }
        });
        // Must run after the toolbar buttons are found above, because it sets listeners on them.
        onBottomMenuClickEvent();
    }

    @Override
    public void onButtonBackPressed(int keyCode, KeyEvent event) {

        // While the folder still has items, the first back press returns to the album list. This
        // needs a listener; without one, the press does nothing. Once group_pos is "", the press
        // only shows a hint and disarms mUseBackKey, so the second press finishes the activity.
        // Keys other than KEYCODE_BACK are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && mUseBackKey) {
            if (!(group_pos.equals(""))) {
                if (fragmentChangeListener != null)
                    fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
            } else {
                Toast.makeText(mContext, "Press back again to quit.", Toast.LENGTH_SHORT).show();
                mUseBackKey = false;
            }

        } else if (keyCode == KeyEvent.KEYCODE_BACK && mUseBackKey == false) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume, because setUserVisibleHint may have cleared the
        // registration while the fragment was hidden. Both static adapters are redrawn so that
        // changes made elsewhere show up.
        AppController.getInstance().setButtonBackPressed(this);
        if (imagesListAdapter != null) {
            imagesListAdapter.notifyDataSetChanged();
        }
        if (AlbumListFragment.albumListAdapter != null) {
            AlbumListFragment.albumListAdapter.notifyDataSetChanged();
        }
    }

    public void BottomMenuHandlar(Context mContext) {
    }

    public void onBottomMenuClickEvent() {

        // If every item is already selected, the selection is cleared. Otherwise each item whose
        // view type is 1 is selected. After each step, the toolbar is shown or hidden and the
        // title updated, so with 5 items of type 1 the title ends on "5 selected".
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagesListAdapter.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        if (getArgument.get(i).getViewType() == 1) {
                            imagesListAdapter.selectView(i, true);
                        }
                        boolean hasCheckedItems = imagesListAdapter.getSelectedCount() > 0;// check if atleast one item is checked
                        if (hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE) {    // there are some selected items, show the bottom toolbar
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && toolbar_bottom.getVisibility() == View.VISIBLE) { // there no selected items, hide the bottom toolbar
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
            public void onClick(View arg0) {

                // Confirming deletes the selected rows and starts a refresh; "No" only closes the
                // dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        mContext);
                // set title
                alertDialogBuilder.setTitle(" Delete ");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // delete the selected files and reload the list

                                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                                // position has one slot for each entry in selected, but only
                                // entries flagged true are copied into it and into
                                // temp_array_play.
                                int[] position = new int[selected.size()];
                                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {

                                    if (selected.valueAt(i)) {
                                        position[i] = selected.keyAt(i);
                                        stringBuilder.append(selected.keyAt(i) + ":");
                                        temp_array_play.add(getArgument.get(position[i]));
                                        Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));
                                    }
                                }

                                // If the selection covers the whole list, for example 3 of 3
                                // items, the folder counts as emptied. group_pos then becomes "",
                                // which the receiver and the back handler use to go back to the
                                // album list.
                                if (selected.size() == getArgument.size()) {
                                    group_pos = "";

                                }


                                // A MediaStore row is removed for each selected path that still
                                // exists as a regular file. An exception on one path is swallowed,
                                // so the remaining paths are still handled.
                                for (int i = 0; i < position.length; ++i) {
                                    try {
                                        File mOutPutFile = new File(getArgument.get(position[i]).path);
                                        if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                            deleteSongFromMediaStore(getArgument.get(position[i]).path);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                toolbar_bottom.setVisibility(View.GONE);
                                // The deletes above do not change getArgument, so its size here is
                                // still the size before the delete.
                                if (getArgument.size() > 0) {
                                    imagesListAdapter.removeSelection();
                                } else {
                                    getFragmentManager().popBackStack();
                                    MainActivity.tvTital.setText(getArgument.get(Integer.parseInt(group_pos)).bucket_name);
                                    fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                                }
                                // The reload runs asynchronously, and the new list is applied
                                // later in GetFilesResultReceiver.onReceiveResult.
                                RefreshData();

                            }
                        });

                // Sorts getArgument in place by the saved sort order each time the dialog is
                // opened, whether or not the user confirms.
                shorArraylist(getArgument);
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Collects the selected positions in the same way as the delete handler, then
                // turns each path into a file Uri for an ACTION_SEND_MULTIPLE chooser.
                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {

                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        stringBuilder.append(selected.keyAt(i));
                        stringBuilder.append(":");
                        temp_array_play.add(getArgument.get(position[i]));
                    }
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                ArrayList<Uri> imageUriArray = new ArrayList<>();

                // convert from paths to Android friendly Parcelable Uri's
                for (int i = 0; i < position.length; i++) {
                    String imagePath = getArgument.get(position[i]).path;
                    Log.e("path",imagePath);
                    File imageFileToShare = new File(imagePath);
                    // Uri.fromFile builds a Uri with the file scheme straight from the path.
                    Uri uri = Uri.fromFile(imageFileToShare);
                    imageUriArray.add(uri);
                    Log.e("usi path",String.valueOf(uri));
                    // The extra is put again on each pass of the loop with the same growing list,
                    // so after the loop it holds every selected Uri.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }
                getActivity().startActivity(Intent.createChooser(shareIntent, "share Video!"));
                // The selection is cleared as soon as the chooser starts, whatever the user then
                // picks.
                imagesListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());
            }
        });

    }

    public void deleteSongFromMediaStore(String songFileToDelete) {

        deleteFiles(new File(songFileToDelete));
    }

    public void deleteFiles(File file) {

        // Uses the application's context instead of the fragment's, so the resolver can be reached
        // whether or not the fragment is attached.
        Context appctx = AppController.getInstance().getApplicationContext();
        ContentResolver resolver = appctx.getContentResolver();
        String canonicalPath;


        try {
            // The canonical path resolves symbolic links and "." or ".." segments; the absolute
            // path is used if resolving fails.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        // The "external" Files collection covers every media type, so matching the DATA column
        // removes the row whether it is indexed as a video or as another kind of file.
        final Uri uri = MediaStore.Files.getContentUri("external");

        final int result = resolver.delete(uri,
                MediaStore.Video.Media.DATA + "=?", new String[]{canonicalPath});


        // If no row matched the canonical path, the delete is tried again with the absolute path.
        // This happens only when the two differ, as with a path that goes through a symbolic link.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Video.Media.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    private void RefreshData() {

        // A new receiver is made for each refresh. Its Handler is created on the calling thread,
        // which is the dialog's click thread, so onReceiveResult runs there.
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent mIntent = new Intent(getActivity(), NewGetFilesService.class);
            mIntent.putExtra("receiver", resultReceiever);
            // The "Album" action and the receiver are passed to the service in the intent; any
            // exception from starting the service is ignored.
            mIntent.putExtra("action", "Album");
            getActivity().startService(mIntent);

        } catch (Exception e) {

        }
    }

    public void shorArraylist(ArrayList<Video_Data> allFileDatas) {
        // Maps the saved index to a comparator: 0 title, 1 duration, 2 size, 3 date, 4 resolution,
        // 5 type, 6 location. Any other value leaves the order unchanged. The list is sorted in
        // place.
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

    public void shortFolderList(){
        // Only indexes 0, 2 and 6 have folder comparators; for any other index Constant.groups
        // keeps its order. An exception from the location sort is swallowed.
        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {

            Collections.sort(Constant.groups, NewGetFilesService.stringFolderTitle);
        }else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {

            Collections.sort(Constant.groups, NewGetFilesService.stringFolderSize);
        }else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            try {
                Collections.sort(Constant.groups, NewGetFilesService.strigFolderLocation);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Reads the saved option list on a background thread and writes one preference per option.
     * onPostExecute then runs on the main thread to update the location label and both adapters.
     * It uses the outer fragment's flags and mContext.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run marks only the options in the saved list.
            thumbnail = length = file_extention = resolution = location = size = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String s = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            // Options are saved as decimal indexes joined by ":", such as "0:3:5"; each token is
            // parsed with Integer.parseInt, so a token that is not a number throws.
            String[] tokens = s.split(":");
            Integer[] intList = new Integer[tokens.length];

            for (int j = 0; j < tokens.length; j++) {
                if (tokens[j] != null) {
                    intList[j] = Integer.parseInt(tokens[j]);


                    // Options 0 to 5 are stored as their own index, so with "0:4" the thumbnail is
                    // stored as 0 and the location as 4. Tokens outside 0 to 5 are parsed but not
                    // stored.
                    if (intList[j] == 0) {

                        preferences.saveThumbnail(mContext, "thumbnail", intList[j]);

                        thumbnail = true;

                    } else if (intList[j] == 1) {
                        length = true;
                        preferences.saveLength(mContext, "length", intList[j]);
                    } else if (intList[j] == 2) {
                        file_extention = true;
                        preferences.saveFileExtention(mContext, "file_extention", intList[j]);
                    } else if (intList[j] == 3) {
                        resolution = true;
                        preferences.saveResolution(mContext, "resolution", intList[j]);
                    } else if (intList[j] == 4) {
                        location = true;
                        preferences.saveLocation(mContext, "location", intList[j]);
                    } else if (intList[j] == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", intList[j]);
                    }

                }
            }
            // Options not in the list are saved as 10 to 60 instead. For "0:3:5": thumbnail=0,
            // resolution=3, size=5, length=20, file_extention=30, location=50. The flags are
            // cleared in onPreExecute, so an option dropped from the list is unmarked again.
            if (!thumbnail) {
                preferences.saveThumbnail(mContext, "thumbnail", 10);
            }
            if (!length) {
                preferences.saveLength(mContext, "length", 20);
            }
            if (!file_extention) {
                preferences.saveFileExtention(mContext, "file_extention", 30);
            }
            if (!resolution) {
                preferences.saveResolution(mContext, "resolution", 40);
            }
            if (!location) {
                preferences.saveLocation(mContext, "location", 50);
            }
            if (!size) {
                preferences.saveSize(mContext, "size", 60);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            // location reads 4 only when option 4 was in the saved list, and 50 otherwise. So
            // "0:4" shows the folder label and "0:3" hides it.
            if (preferences.getLocation(mContext, "location") == 4) {
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }
            imagesListAdapter.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }
    }

    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only LOADING_FILES_SUCCESSFULLY is handled; any other code falls through to the
            // superclass.
            switch (resultCode) {
                case GetFilesService.LOADING_FILES_SUCCESSFULLY:
                    // resultData carries the reloaded list under "FilesList". Only its size
                    // decides the branch taken; the list shown next comes from Constant.groups.
                    ArrayList<Video_Data> tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    if (tempList != null && tempList.size() > 0) {
                        if (!group_pos.isEmpty()) {
                            // VideoListFragment.findGroupPos recomputes group_pos from the old
                            // list and the old index, so the lookups below read the reloaded
                            // groups.
                            group_pos = VideoListFragment.findGroupPos(getArgument, group_pos);
                            if (Constant.groups.get(Integer.parseInt(group_pos)).getVideo_datas().size() > 0) {
                                // The group's list becomes getArgument, and the adapter is
                                // attached again. If the group came back empty, the screen returns
                                // to the album list instead.
                                getArgument = Constant.groups.get(Integer.parseInt(group_pos)).getVideo_datas();
                                if (getArgument.size() > 0) {
                                    Image_recyclerview.setAdapter(imagesListAdapter);
                                } else {
                                    fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                                }
                            } else {
                                fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                                Toast.makeText(getActivity(), " No any data ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty group_pos means the last delete removed the whole folder,
                            // so the user is told and sent back to the album list.
                            Toast.makeText(getActivity(), "This folder is empty", Toast.LENGTH_SHORT).show();
                            fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                        }
                    } else {
                        // No files came back, so the current selection is cleared, and the screen
                        // returns to the album list when this folder was emptied.
                        imagesListAdapter.removeSelection();
                        // With no files at all, the album list is opened only if the folder was
                        // emptied; otherwise the screen stays as it is with the selection cleared.
                        if (group_pos.isEmpty()) {
                            fragmentChangeListener.OnFragmentChange(0, AlbumListFragment.ALBUM_FRAGMENTTAG, "", getArgument);
                        }
                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
