/*
 * Seek-bar panel for the lighting controls that changes only the inflated XML and keeps the base
 * class's views and animations.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import us.renbenix.edit.sdk.EditResources;

public class PGEditLightingSeekbarLayout extends PGEditSeekbarLayout {

    public PGEditLightingSeekbarLayout(Context context) {
        super(context);
    }

    public PGEditLightingSeekbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        // Runs inside super(...), before subclass fields exist; attachToRoot true adds the
        // inflated views directly under this LinearLayout.
        LayoutInflater.from(getContext().getApplicationContext()).inflate(
                EditResources.LayoutIds.pg_sdk_edit_lighting_seekbar_layout, this, true);
    }
}
