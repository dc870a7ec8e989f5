/*
 * Base for item factories used by LinearHoriScrollView. It holds a raw List of items, one observer
 * slot and a selected position. Subclasses build each item view, and notifyDataSetChanged makes
 * the registered view rebuild its children.
 */
package us.renbenix.edit.sdk.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.List;

public abstract class HoriScrollAdapter {
    //data
    protected List items;

    // ui observer
    private DataSetObserver observer;
    /**
     * Starts at -1. This class only stores it; callers give it meaning.
     */
    private int selectedPosition = -1;

    public int getCount() {
        return items == null ? 0 : items.size();

    }

    public abstract View createItemView(LinearHoriScrollView parent, Context context, int position);

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * There is one observer slot, so a second registration replaces the first.
     */
    public void registerObserver(DataSetObserver o) {
        observer = o;
    }

    /**
     * Clears the slot whatever observer is passed.
     */
    public void unregisterObserver(DataSetObserver o) {
        observer = null;
    }

    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        // An index below 0 or at or past the size returns null instead of throwing.
        if (position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Pressed and focused share one color. The empty state set, added last, is the fallback,
     * because StateListDrawable uses the first entry that matches.
     */
    protected StateListDrawable createSelectorDrawable(int normalColor, int pressedColor) {
        StateListDrawable selector = new StateListDrawable();
        ColorDrawable pressedDrawable = new ColorDrawable(pressedColor);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        ColorDrawable darkDrawable = new ColorDrawable(normalColor);
        selector.addState(new int[]{}, darkDrawable);
        return selector;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Does nothing when no observer is registered.
     */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.onChanged();
        }
    }
}
