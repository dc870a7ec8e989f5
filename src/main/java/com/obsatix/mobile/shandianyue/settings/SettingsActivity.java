/*
 * Settings screen with three tappable rows wired to one shared click listener that dispatches on
 * view id: open the password-change screen, run a version check, or sign out. The version check
 * shows a loading dialog, passes a listener to c.a, then calls c.a with the activity, and closes
 * the dialog from inside that listener; onPause also closes it. onCreate binds the listeners and
 * fills the version label, while onResume and onPause report to MobclickAgent in matching pairs.
 */
package com.obsatix.mobile.shandianyue.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.c;
import com.umeng.update.d;
import com.umeng.update.f;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.jim.tools.JimUtils;
import com.obsatix.mobile.shandianyue.person.ModPwdActivity;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

public class SettingsActivity extends ActionBarActivity {

	private TextView appVersionText = null;
	private LoadingDialog checkVersionDialog = null;

	/**
	 * A single instance serves all three rows; a click from a view whose id is not one of the
	 * three cases falls through the switch with no effect.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case (R.id.settings_modify_password_viewgroup): {
				Intent intent = ModPwdActivity.createIntent(getApplicationContext());
				startActivity(intent);
				break;
			}

			case (R.id.settings_activity_check_version_parent): {
				// Any dialog from an earlier tap is dismissed before the field is replaced, so
				// repeated taps never leave an older dialog stranded on screen with no reference
				// to close it.
				if (checkVersionDialog != null) {
					checkVersionDialog.dismiss();
				}
				checkVersionDialog = new LoadingDialog(SettingsActivity.this);
				checkVersionDialog.setMessage(getResources().getString(R.string.settings_activity_is_checking_version));
				checkVersionDialog.show();
				c.d(false);
				c.a(new d() {
					@Override
					public void a(int updateStatus, f updateInfo) {
						switch (updateStatus) {
						case 0: // has update
							c.a(SettingsActivity.this, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(SettingsActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
							break;
						case 2: // none wifi
							Toast.makeText(SettingsActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
							break;
						case 3: // time out
							Toast.makeText(SettingsActivity.this, "访问超时,请检查网络", Toast.LENGTH_SHORT).show();
							break;
						}
						// Runs after the switch, so the dialog closes for every status, including
						// values outside 0 to 3 that show no toast.
						checkVersionDialog.dismiss();
					}
				});
				c.a(SettingsActivity.this);
				break;
			}

			case (R.id.settings_activity_exit_account_parent): {

				// Stored user info is deleted first so that loadCurrentUser reloads from the
				// emptied storage and the application's current user no longer reflects the
				// signed-out account; only then does JimUtils.logout run and the login screen
				// start.
				UserInfoStorage.deleteUserInfo(SettingsActivity.this);
				((TriangelApplication) getApplication()).loadCurrentUser();
				JimUtils.logout();
				AppHelper.startPhoneLoginWithFlags(SettingsActivity.this, true, false, true);
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);

		findViewById(R.id.settings_modify_password_viewgroup).setOnClickListener(clickListener);
		findViewById(R.id.settings_activity_check_version_parent).setOnClickListener(clickListener);
		findViewById(R.id.settings_activity_exit_account_parent).setOnClickListener(clickListener);
		appVersionText = (TextView) findViewById(R.id.settings_activity_app_version_text);
		inflateActionBar();
	}

	/**
	 * Despite its name, only formats the app version name into the version label's string
	 * resource; it needs appVersionText, so onCreate must call it after the findViewById lookup.
	 */
	private void inflateActionBar() {
		appVersionText.setText(getResources().getString(R.string.settings_activity_check_version_content,
				AppHelper.getAppVersionName(this)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
		// Closes a still-open check dialog when the screen leaves the foreground; the listener's
		// own dismiss call later targets the same instance.
		if (checkVersionDialog != null) {
			checkVersionDialog.dismiss();
		}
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

}
