package com.obsatix.mobile.shandianyue;

import android.view.Menu;
import android.view.MenuItem;

/**
 * A screen with an options menu: a subclass names its menu in getMenuResId and handles a chosen
 * item in onMenuAction.
 */
public class BaseMenuActivity extends BaseStackActivity {
    /**
     * The menu resource of this screen; 0 for none.
     */
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Runs when an item of the screen's menu is chosen.
     */
    protected void onMenuAction() {
    }

    /**
     * Back pressed: true when the screen has handled it and stays.
     */
    public boolean handleBackKey() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuResId = getMenuResId();
        if (menuResId != 0) {
            getMenuInflater().inflate(menuResId, menu);
        }
        // The menu shows when a superclass asks for it, or when this screen names a menu resource.
        return super.onCreateOptionsMenu(menu) || menuResId != 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // onMenuAction is not told which item was chosen, so every item runs the same action, and
        // every selection counts as handled.
        onMenuAction();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A screen that returns true from handleBackKey stays open; otherwise the normal back
        // behaviour finishes it.
        if (!handleBackKey()) {
            super.onBackPressed();
        }
    }
}
