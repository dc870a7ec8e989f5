/*
 * Seek-bar panel variant that differs only in the XML it inflates, using the base class's show and
 * hide animations unchanged.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import us.renbenix.edit.sdk.EditResources;

public class PGEditFaceThirdBottomLayout extends PGEditSeekbarLayout {

    public PGEditFaceThirdBottomLayout(Context context) {
        super(context);
    }

    public PGEditFaceThirdBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        // Called from the base constructor, so it runs before any subclass field initializers; the
        // inflated views become direct children of this view.
        LayoutInflater.from(getContext().getApplicationContext()).inflate(
                EditResources.LayoutIds.pg_sdk_edit_face_third_buttom_layout, this, true);
    }
}
