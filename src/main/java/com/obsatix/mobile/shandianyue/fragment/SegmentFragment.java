/*
 * Empty support-library Fragment with no view or behaviour of its own.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.support.v4.app.Fragment;

public class SegmentFragment extends Fragment {
}
