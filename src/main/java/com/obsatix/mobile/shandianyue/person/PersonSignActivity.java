/*
 * Edits the current user's personal signature and returns it to the caller. The field is prefilled
 * from TriangelApplication.currentUser with the cursor at the end. Saving from the action bar's
 * right button or the menu runs onMenuAction: more than 50 characters shows a toast and keeps the
 * screen open. A non-empty value is returned with RESULT_OK under "person_sign", and an empty one
 * closes without setting a result. Umeng analytics sessions are opened and closed in onResume and
 * onPause.
 */
package com.obsatix.mobile.shandianyue.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;

import org.apache.http.util.TextUtils;

/**
 * 个性签名设置
 */
public class PersonSignActivity extends ActionBarActivity {

    /**
     * 个性签名设置EditText
     */
    private EditText signEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.person_sign_activity_layout);

        signEditText = (EditText) findViewById(R.id.person_sign_activity_edit);
        if (TriangelApplication.currentUser != null
                && TriangelApplication.currentUser.getSignature() != null) {
            // The signature is only prefilled when a user and a signature exist, and setSelection
            // places the cursor after the last character.
            signEditText.setText(TriangelApplication.currentUser
                    .getSignature());
            signEditText.setSelection(TriangelApplication.currentUser
                    .getSignature().length());
        }

        setRightText(R.string.edit_profile_activity_menu_save_text);

    }

    @Override
    public int getMenuResId() {
        return R.menu.edit_profile_activity_menu;
    }

    /**
     * 保存
     */
    @Override
    public void onMenuAction() {
        String sign = signEditText.getText().toString();
        // Counts UTF-16 chars: 50 characters are accepted and 51 are rejected. Returning early
        // keeps the screen open so the user can shorten the text.
        if (sign.length() > 50) {
            Toast.makeText(PersonSignActivity.this, R.string.person_sign_activity_text_too_maray,
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            // An empty signature sets no result, so the caller receives Android's default
            // RESULT_CANCELED and cannot use this to clear the signature.
            if (sign != null && !TextUtils.isEmpty(sign)) {
                Intent intent = new Intent();
                intent.putExtra("person_sign", sign);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    @Override
    protected boolean onActionBarRightClick() {
        // Saving from the action bar follows the same path as the menu item.
        onMenuAction();
        return true;
    }
}
