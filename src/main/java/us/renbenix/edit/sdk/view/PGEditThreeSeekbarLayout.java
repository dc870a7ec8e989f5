/*
 * Seek-bar panel with three text labels (left, center and right) used as selectable options.
 * onFinishInflate finds the labels after the base lookups. setTextName sets their texts and clears
 * selection, and setTextClickListener wires one listener to all three with a tag each so it can
 * tell which label was tapped.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import us.renbenix.edit.sdk.EditResources;

public class PGEditThreeSeekbarLayout extends PGEditSeekbarLayout {
    private TextView centerTextView;
    private TextView leftTextView;
    private TextView rightTextView;

    private OnClickListener textClickListener;

    public PGEditThreeSeekbarLayout(Context context) {
        super(context);
    }

    public PGEditThreeSeekbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext().getApplicationContext()).inflate(
                EditResources.LayoutIds.pg_sdk_edit_three_seekbar_layout, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // The super call comes first so the base seekbarParent and bottom lookups still happen.
        super.onFinishInflate();

        centerTextView = (TextView)findViewById(EditResources.ViewIds.center_tv);
        leftTextView = (TextView)findViewById(EditResources.ViewIds.left_tv);
        rightTextView = (TextView)findViewById(EditResources.ViewIds.right_tv);
    }

    public void setTextName(String left, String center, String right) {
        centerTextView.setText(center);
        
        leftTextView.setText(left);

        rightTextView.setText(right);
        
        // Every label's selected state is cleared so none appears chosen after the texts change.
        centerTextView.setSelected(false);
        leftTextView.setSelected(false);
        rightTextView.setSelected(false);
        
        // Only the side labels are forced visible; the center label's visibility is left as it is.
        leftTextView.setVisibility(VISIBLE);
        rightTextView.setVisibility(VISIBLE);
    }

    /**
     * One listener serves all three labels; it can use view.getTag() to tell which one was tapped,
     * e.g. the tag passed as leftTag for the left text.
     */
    public void setTextClickListener(OnClickListener lis, String leftTag, String centerTag,
            String rightTag) {
        centerTextView.setOnClickListener(lis);
        centerTextView.setTag(centerTag);

        leftTextView.setOnClickListener(lis);
        leftTextView.setTag(leftTag);

        rightTextView.setOnClickListener(lis);
        rightTextView.setTag(rightTag);
        
        textClickListener = lis;
    }
}
