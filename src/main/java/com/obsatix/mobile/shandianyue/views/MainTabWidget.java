/*
 * Adds nothing to TabWidget: the constructors and the focusCurrentTab override only forward to the
 * superclass.
 */
package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

public class MainTabWidget extends TabWidget {
    public MainTabWidget(Context context) {
        super(context);
    }

    public MainTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void focusCurrentTab(int index) {
        // Forwards unchanged, so tab focus works exactly as in TabWidget.
        super.focusCurrentTab(index);
    }
}
