/*
 * Single-field text editor screen. A caller launches it with a title and starting text, and the
 * menu action or the action-bar right button returns the trimmed text under KEY_TEXT with
 * RESULT_OK. Empty or whitespace-only input is refused with a toast naming the title, and the
 * screen stays open.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;

import org.apache.http.util.TextUtils;

public class TextInputActivity extends ActionBarActivity {

    private EditText inputEditText = null;

    /**
     * The public entry always asks for single-line input; multi-line is reachable only through
     * buildIntent.
     */
    public static Intent createIntent(Context context, String title, String defaultText) {
        return buildIntent(context, title, defaultText, true);
    }

    private static Intent buildIntent(Context context, String title, String defaultText,
            boolean isSingleLine) {

        Intent intent = new Intent(context, TextInputActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TEXT, defaultText);
        intent.putExtra(KEY_SINGLELINE, isSingleLine);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textinput_activity_layout);

        inputEditText = (EditText) findViewById(R.id.textinput_input_edittext);
        applyIntentExtras(getIntent());
        setRightText(R.string.edit_profile_activity_menu_save_text);
    }

    /**
     * A null intent or missing extras fall back to no title, no text and single-line mode.
     */
    private void applyIntentExtras(Intent intent) {
        String title = null;
        String text = null;
        boolean isSingleLine = true;
        if (intent != null) {
            title = intent.getStringExtra(KEY_TITLE);
            text = intent.getStringExtra(KEY_TEXT);
            isSingleLine = intent.getBooleanExtra(KEY_SINGLELINE, true);
        }
        setTitle(title);
        inputEditText.setText(text);
        inputEditText.setSingleLine(isSingleLine);
    }

    @Override
    public
            int
            getMenuResId() {
        return R.menu.edit_profile_activity_menu;
    }

    @Override
    public void
            onMenuAction() {
        // Only the trimmed value is returned, so "  hi " comes back as "hi". The result uses the
        // same KEY_TEXT key that carried the starting text in.
        String inputText = inputEditText.getText().toString();
        if (null != inputText) {
            inputText = inputText.trim();
            if (!TextUtils.isEmpty(inputText)) {
                Intent intent = new Intent();
                intent.putExtra(KEY_TEXT, inputText);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        }
        // Reached when the trimmed text is empty; the activity stays open so the user can try
        // again.
        Toast.makeText(TextInputActivity.this,
                getString(R.string.textinput_toast_input_must_not_empty, getTitle().toString()),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected
            void
            onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected
            void
            onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Keys shared by the launch intent and the result intent.
     */
    private static final String KEY_TEXT = "TextInputActivity-KEY_TEXT";
    private static final String KEY_TITLE = "TextInputActivity-KEY_TITLE";
    private static final String KEY_SINGLELINE = "TextInputActivity-SINGLELINE";

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    /**
     * The action-bar right button runs the same save path as the menu action.
     */
    @Override
    protected boolean onActionBarRightClick() {
        onMenuAction();
        return true;
    }
}
