/*
 * Inflates the layout from getLayoutId into itself, then finds its icon and name views in
 * initViews; a subclass can override either to use another layout. show, hide and reset change the
 * selected state and setExpandable changes the activated state. None of them changes visibility,
 * so the item stays on screen in every state.
 */
package us.renbenix.edit.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.edit.sdk.EditResources;
import us.renbenix.edit.sdk.base.view.EditItemView;

/**
 * A menu item of the editor: an icon, a name and a value, laid out by getLayoutId's layout (views
 * icon, name and value). The current item is shown selected; an expandable one is activated.
 */
public class PGEditMenuItemView extends FrameLayout implements EditItemView {
    protected ImageView iconView;
    private TextView nameView;

    public PGEditMenuItemView(Context context) {
        super(context);
        // Inflation comes before initViews, which looks up the views it adds. Both run from the
        // constructor, so an override runs before the subclass's own fields are set.
        LayoutInflater.from(context).inflate(getLayoutId(context), this, true);
        initViews(context);
    }

    protected int getLayoutId(Context context) {
        return EditResources.LayoutIds.menu_item;
    }

    protected void initViews(Context context) {
        iconView = (ImageView) findViewById(EditResources.ViewIds.icon);
        nameView = (TextView) findViewById(EditResources.ViewIds.name);
    }

    @Override
    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconForImageUrl(String url) {
        // The shared image loader fills the icon from the url.
        ImageLoader.getInstance().displayImage(url, iconView);
    }

    @Override
    public void setNameText(String name) {
        nameView.setText(name);
    }

    @Override
    public void setValue(String value) {
        // The value view is optional: with a layout that lacks it, setValue and setValueVisible do
        // nothing.
        View valueView = findViewById(EditResources.ViewIds.value);
        if (valueView != null) {
            ((TextView) valueView).setText(value);
        }
    }

    public void setValueVisible(boolean visible) {
        View valueView = findViewById(EditResources.ViewIds.value);
        if (valueView != null) {
            valueView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setExpandable(boolean expandable) {
        setActivated(expandable);
    }

    @Override
    public void show() {
        setSelected(true);
    }

    @Override
    public void hide() {
        setSelected(false);
    }

    /** Makes this the current item, its value cleared. */
    @Override
    public void reset() {
        // setText with null shows empty text.
        setValue(null);
        setSelected(true);
    }
}
