/*
 * Sets the same fixed width and side margins on NumberPicker views found inside a container. The
 * constructor reads three pixel sizes from resources. applyPickerLayout collects pickers from the
 * view tree and gives each one new LinearLayout parameters, wide or normal.
 */
package com.obsatix.mobile.shandianyue.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.obsatix.mobile.shandianyue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Resize the NumberPicker Width.
 */
public class NumberPickerSizer {
    /**
     * These defaults are always replaced by resource values in the constructor.
     */
    private int wideWidth = 72;
    private int width = 48;
    private int margin = 10;

    public NumberPickerSizer(Context context) {
        // getDimensionPixelSize converts the dimension to whole pixels for this device.
        width = context.getResources().getDimensionPixelSize(R.dimen.announce_activity_numberpicker_width);
        margin = context.getResources().getDimensionPixelSize(R.dimen.announce_activity_numberpicker_margin);
        wideWidth = context.getResources().getDimensionPixelSize(R.dimen.announce_activity_numberpicker_width1);
    }

    public void applyPickerLayout(ViewGroup parent, boolean wide) {
        List<NumberPicker> list = findNumberPickers(parent);
        for (NumberPicker picker : list) {
            applyLayoutParams(picker, wide);
        }
    }

    /**
     * As soon as a nested LinearLayout yields any pickers, those alone are returned. Pickers found
     * earlier at the current level are dropped, and later siblings are not searched.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> list = new ArrayList<NumberPicker>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    list.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Replaces the picker's layout params outright. The height wraps its content, and the same
     * margin is set on the left and right.
     */
    public void applyLayoutParams(NumberPicker picker, boolean wide) {
        LinearLayout.LayoutParams params = null;
        if (wide) {
            params = new LinearLayout.LayoutParams(wideWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(margin, 0, margin, 0);
        picker.setLayoutParams(params);
    }
}
