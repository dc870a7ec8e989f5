/*
 * Shows the message screen on top of the shared menu activity base: it inflates the message
 * layout, titles the action bar with the message menu string, and reports pause and resume to the
 * Umeng analytics agent.
 */
package com.obsatix.mobile.shandianyue.message;

import android.os.Bundle;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;

public class MessageActivity extends BaseMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_layout);
        // initTitle must run after setContentView, because it looks up the title view inside the
        // inflated layout.
        initTitle();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.maintab_actionbar_title_textview))
                .setText(R.string.main_menu_message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every onPause calls MobclickAgent.onPause and every onResume calls MobclickAgent.onResume, so the two stay paired.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
