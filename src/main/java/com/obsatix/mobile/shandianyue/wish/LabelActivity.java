/*
 * Lets the user pick one label from a list loaded for the current user and returns it to the
 * caller. The caller can pass a current label under "LabelActivity-KEY_REQUEST_LABEL"; when that
 * label's level is above zero it is marked in the list and a different menu is shown. Tapping a
 * row returns that label under the same key with RESULT_OK, while the menu action returns
 * RESULT_OK with no label. If loading fails or yields nothing, an error text stays in place of the
 * list.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.AnnounceWishArrayAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.Badge;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.util.List;

import org.apache.http.Header;

public class LabelActivity extends BaseMenuActivity implements
		OnItemClickListener {

	private ListView listView = null;
	private List<Badge> labels = null;
	private AnnounceWishArrayAdapter adapter;
	private TextView emptyText = null;
	/**
	 * Set only from the launching intent; it decides both which label is marked and which menu
	 * getMenuResId returns.
	 */
	private Badge selectedLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			selectedLabel = (Badge) getIntent().getSerializableExtra(
					"LabelActivity-KEY_REQUEST_LABEL");
		}
		setContentView(R.layout.label_activity_layout);
		listView = (ListView) findViewById(R.id.announce_wish_theme_list);
		emptyText = (TextView) findViewById(R.id.announce_wish_theme_list_no_tips);
		listView.setOnItemClickListener(this);		
		loadLabels();
	}
	
	private void loadLabels() {
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.announce_activity_wish_is_loading_label);
		// The user's getSex() value is sent as the category id, so the labels offered depend on
		// that value.
		int categoryId = TriangelApplication.currentUser.getSex();
		ApiRequests.getCategoryWishes(TriangelApplication.currentUser.getUserCode(),
				categoryId, labelHandler);
	}

	private TextHttpResponseHandler labelHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			emptyText.setText(R.string.announce_wish_get_label_error);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			labels = ResponseParser.parseWishTags(LabelActivity.this,
					arg2);
			if (labels != null && labels.size() > 0) {
				emptyText.setVisibility(View.GONE);
				adapter = new AnnounceWishArrayAdapter(LabelActivity.this,
						labels);
				// The passed label is marked only when its level is above zero; with a lower level
				// the list shows nothing selected.
				if (selectedLabel != null && selectedLabel.getLevel() > 0) {
					adapter.setSelectedTheme(selectedLabel);
				}
				listView.setAdapter(adapter);
			} else {
				emptyText.setText(R.string.announce_wish_get_label_error);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps before the labels have loaded are ignored, since labels and adapter are both still
		// null then.
		if (adapter != null) {
			parent.setSelection(position);
			adapter.notifyDataSetChanged();
			// The tapped position indexes labels directly, the same list given to the adapter, so
			// row and label always match.
			Badge label = labels.get(position);
			finishWithLabel(label);
		}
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
	public int getMenuResId() {
		// The offer-reward menu is used only when a label with level above zero was passed in;
		// otherwise the base class menu is used.
		return selectedLabel != null && selectedLabel.getLevel() > 0 ? R.menu.offerreward_activity_menu
				: super.getMenuResId();
	}

	@Override
	public void onMenuAction() {
		// Finishing with null still returns RESULT_OK, but with no label extra, so the caller can
		// tell this apart from a chosen label by the missing key.
		finishWithLabel(null);
	}

	private void finishWithLabel(Badge label) {
		Intent data = new Intent();
		if (label != null) {
			data.putExtra("LabelActivity-KEY_REQUEST_LABEL", label);
		}
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
