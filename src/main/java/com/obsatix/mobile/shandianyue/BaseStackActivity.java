package com.obsatix.mobile.shandianyue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens: each one is on the ActivityStack from its creation to its end,
 * so that finishAll, popUntil and finishActivityOfClass reach it.
 */
public class BaseStackActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with removeActivity in onDestroy. A subclass that overrides either method
        // must call super to keep the pair.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
