package tools.hdvideoplayer.android.Ui.Fragments;

import java.util.ArrayList;

import tools.hdvideoplayer.android.Model.Video_Data;

/**
 * Callback used to switch to another fragment.
 */
public interface FragmentChange
{
    /**
     * @param state Which fragment you want to set
     * @param name Tag of the fragment to show
     * @param pos Group position
     * @param video_datas Videos of the group
     */
    void OnFragmentChange(int state,String name,String pos, ArrayList<Video_Data> video_datas);
}
