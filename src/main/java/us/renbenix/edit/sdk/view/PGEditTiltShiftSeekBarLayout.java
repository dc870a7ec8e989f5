/*
 * Seek-bar panel for the tilt-shift controls that replaces only the inflated XML and inherits show
 * and hide unchanged.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import us.renbenix.edit.sdk.EditResources;

public class PGEditTiltShiftSeekBarLayout extends PGEditSeekbarLayout {

    public PGEditTiltShiftSeekBarLayout(Context context) {
        super(context);
    }

    public PGEditTiltShiftSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        // Invoked from the base constructor before this class's initializers; the inflated views
        // attach directly beneath this view.
        LayoutInflater.from(getContext().getApplicationContext()).inflate(
                EditResources.LayoutIds.pg_sdk_edit_tiltshift_seekbar_layout, this, true);
    }
}
