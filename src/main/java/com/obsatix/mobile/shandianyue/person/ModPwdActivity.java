/*
 * Shows the password-change screen from its layout; createIntent builds the intent that launches
 * it, and getActionBarMode hands the superclass mode 2.
 */
package com.obsatix.mobile.shandianyue.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;

public class ModPwdActivity extends ActionBarActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ModPwdActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modpwd_activity_layout);
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

}
