/*
 * Builds a grid from the path list in the arguments and reports the tapped path to the owning
 * SelectPhotoActivity.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.GridViewAdapter;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;

import java.util.List;

/**
 * The pictures of one folder (arguments "data": their paths); a tapped picture is the chosen
 * photo.
 */
public class DirPhotoDetailFragment extends Fragment {
    private SelectPhotoActivity activity;

    /**
     * Needed when Android recreates the fragment. The arguments, unlike the activity field,
     * survive that.
     */
    public DirPhotoDetailFragment() {
    }

    public DirPhotoDetailFragment(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (SelectPhotoActivity) getActivity();
        }
        // The arguments must hold a "data" list. Without arguments getArguments() is null and this
        // line throws.
        final List<String> paths = getArguments().getStringArrayList("data");
        GridView gridView = (GridView) inflater.inflate(R.layout.dir_photo_detail_fragment_layout, container, false);
        gridView.setAdapter(new GridViewAdapter(activity, paths));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the same list the adapter shows, so the grid position maps straight to
                // the tapped picture's path.
                activity.onPhotoChosen(paths.get(position));
            }
        });
        return gridView;
    }
}
