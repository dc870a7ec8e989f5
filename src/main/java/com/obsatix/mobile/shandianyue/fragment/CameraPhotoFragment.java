/*
 * Delegates its single button to the owning activity's onActionBarRightClick, so both ways of
 * taking a photo run one code path.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;

/**
 * SelectPhotoActivity's camera page: its button takes a photo with the device's camera, as the
 * action bar's camera icon does.
 */
public class CameraPhotoFragment extends Fragment {
    private SelectPhotoActivity activity;

    /**
     * Android recreates fragments through a public no-argument constructor. In that case activity
     * is null until onCreateView takes it from getActivity().
     */
    public CameraPhotoFragment() {
    }

    public CameraPhotoFragment(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers the constructor without an activity. The cast assumes the host is a
        // SelectPhotoActivity.
        if (activity == null) {
            activity = (SelectPhotoActivity) getActivity();
        }
        View rootView = inflater.inflate(R.layout.camera_photo_fragment_layout, container, false);
        rootView.findViewById(R.id.camera_photo_fragment_take_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onActionBarRightClick();
            }
        });
        return rootView;
    }
}
