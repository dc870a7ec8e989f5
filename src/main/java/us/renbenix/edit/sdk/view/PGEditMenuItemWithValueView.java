/*
 * Menu item view that adds a value text beside the inherited icon and name, supplying its own
 * layout through getLayoutId. After the base initViews finishes, it looks up the value TextView.
 */
package us.renbenix.edit.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import us.renbenix.edit.sdk.EditResources;
import us.renbenix.edit.sdk.widget.PGEditMenuItemView;

public class PGEditMenuItemWithValueView extends PGEditMenuItemView {
    
    /**
     * Stays null when the layout has no value id, in which case setValue does nothing.
     */
    private TextView valueView;

    public PGEditMenuItemWithValueView(Context context) {
        super(context);
    }
    
    @Override
    protected int getLayoutId(Context context) {
        return EditResources.LayoutIds.pg_sdk_edit_menu_item_with_value;
    }
    
    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        
        // Runs after super.initViews, so the inflated layout is already present when the value
        // view is looked up.
        valueView = (TextView)findViewById(EditResources.ViewIds.value);
    }
    
    @Override
    public void setIcon(Drawable drawable) {
        // iconView is inherited; a null icon view makes this a no-op.
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }
    
    @Override
    public void setValue(String value) {
        if (valueView != null) {
            valueView.setText(value);
            // Setting a value also forces the text visible, whatever visibility the layout gave
            // it.
            valueView.setVisibility(VISIBLE);
        }
    }
    
    public void hideName() {
        // GONE frees the name's space as well as hiding it; this throws if the layout has no name
        // view.
        findViewById(EditResources.ViewIds.name).setVisibility(GONE);
    }
    
    public void setItemBg(int color) {
        findViewById(EditResources.ViewIds.bg_view).setBackgroundColor(color);
    }
    
}
