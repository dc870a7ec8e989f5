package us.renbenix.edit.sdk.base.view;

import android.graphics.drawable.Drawable;

/**
 * Contract for a single selectable item in an edit toolbar.
 */
public interface EditItemView {

    public void setSelected(boolean flag);

    public void setTag(Object obj);

    public Object getTag();

    public void setIcon(Drawable drawable);

    public void setIconForImageUrl(String url);

    public void setNameText(String name);

    public void setValue(String value);

    /**
     * Marks an item that opens a further list, such as an effect package.
     */
    public void setExpandable(boolean expandable);

    public void show();

    public void hide();

    public void reset();
}
