package com.obsatix.mobile.shandianyue.message;

import android.os.Bundle;
import android.widget.TextView;

import com.umeng.a.b_2;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;

/**
 * Screen that only shows the message menu title; the layout supplies the rest.
 */
public class MessageActivity extends BaseMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_layout);
        initTitle();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.maintab_actionbar_title_textview))
                .setText(R.string.main_menu_message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every onPause calls b_2.a and every onResume calls b_2.b, so the two stay paired.
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
    }
}
