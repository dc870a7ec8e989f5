/*
 * Hosts a feedback FeedbackFragment for a conversation id taken from the launching intent. The
 * fragment is added to its container only on first creation, so a recreated activity keeps the one
 * the fragment manager restores. Each new intent is passed on to that fragment, and the home
 * button closes the screen.
 */
package com.obsatix.mobile.shandianyue.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.umeng.fb.ConversationActivity;
import com.umeng.fb.f.d;
import com.umeng.fb.f.e;
import com.umeng.fb.fragment.FeedbackFragment;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends ActionBarActivity {
	private FeedbackFragment fragment;
	private final String conversationClass = ConversationActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(e.a(this));
		// Skipped when restoring state, because the fragment manager re-adds the saved fragment;
		// adding here as well would put a second copy in the container.
		if (savedInstanceState == null) {
			String id = getIntent().getStringExtra("conversation_id");
			// The conversation_id extra wins when present; only when it is null is the id obtained
			// through com.umeng.fb.a_2 instead.
			fragment = FeedbackFragment.a(
					id==null?new com.umeng.fb.a_2(this).b().b():id);
			getSupportFragmentManager().beginTransaction()
					.add(d.o(this), fragment).commit();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The fragment field is set only in onCreate when there is no saved state, so after
		// recreation the restored fragment is looked up from its container.
		if (fragment == null) {
			fragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(d.o(this));
		}
		fragment.a();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, but returning true still lets the empty options menu be
		// displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The action bar's home button closes this screen directly instead of navigating to a
		// parent activity.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected int getActionBarMode() {
		return 2;
	}
}
