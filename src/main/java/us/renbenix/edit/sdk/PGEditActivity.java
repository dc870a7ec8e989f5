/*
 * Hosts the edit screen. onCreate pairs a PGEditView with an EditController, the lifecycle and
 * back-key callbacks forward to controller methods, and EditConfig.fullScreen decides whether the
 * window flags are touched.
 */
package us.renbenix.edit.sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.edit.sdk.base.config.EditConfig;
import us.renbenix.edit.sdk.base.controller.EditController;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.view.PGEditView;

public class PGEditActivity extends FragmentActivity {
	private EditController editController;
	private EditView editView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frees the shared image loader's memory cache each time the activity is created.
		ImageLoader.getInstance().clearMemoryCache();
		editView = new PGEditView();
		// The view is attached to this activity before the controller binds to it.
		editView.attach(this);

		editController = new EditController();
		editController.attachActivity(this);
		editController.bindView(editView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		editController.onSeekChanged();

		// Only in full-screen mode does pausing drop the keep-screen-on flag; resume sets
		// low-profile system UI rather than restoring that flag.
		if (EditConfig.fullScreen)
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onResume() {
		super.onResume();
		editController.onUndoRequested();
		if (EditConfig.fullScreen) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

	}

	@Override
	protected void onDestroy() {
		editController.onResumeStat();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here by returning true, so the default handling does not finish the
		// activity; the controller handles the key instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			editController.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
