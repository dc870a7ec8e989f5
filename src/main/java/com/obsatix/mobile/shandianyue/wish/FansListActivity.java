/*
 * Shows a paged list of the current user's fans, loading the next page each time the list is
 * pulled up from the bottom. Pages are fetched with markWishFlag and parsed into Invitation items,
 * which are added to fans; the page counter advances only after a non-empty page. The same
 * empty-tips views show the no-network, request-failure and no-fans messages. Tapping a fan opens
 * TaSpaceActivity for that user.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.ActivityStack;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.AttentionUserListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.Invitation;
import com.obsatix.mobile.shandianyue.model.InvitationList;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FansListActivity extends BaseMenuActivity {

	private PullToRefreshListView listView = null;
	private List<Invitation> fans = new ArrayList<Invitation>();
	private AttentionUserListAdapter adapter = null;
	private LinearLayout emptyTipsLayout = null;
	private ImageView emptyTipsImage = null;
	private TextView emptyTipsText = null;
	private String title = null;
	/**
	 * The next page number to request, starting at 1; it goes up only when a page returns items,
	 * so an empty or failed page is requested again on the next pull.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getResources().getString(
				R.string.person_info_activity_of_number_fans);
		// The title first shows the "total" extra, or 0 if it is absent, and after each loaded
		// page it is replaced by the number of fans loaded so far.
		setTitle(title+"("+getIntent().getIntExtra("total", 0)+")");
		setContentView(R.layout.attention_user_list_activity_layout);
		this.listView = (PullToRefreshListView) findViewById(R.id.common_list_activity_listview);
		listView.setOnItemClickListener(itemClickListener);
		// Refresh is only allowed from the end of the list, so each pull asks for the next page
		// instead of reloading the first one.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFans(page);
			}

		});
		
		this.emptyTipsLayout = (LinearLayout) findViewById(R.id.common_empty_tips_parent);
		this.emptyTipsImage = (ImageView) findViewById(R.id.common_empty_tips_image);
		this.emptyTipsText = (TextView) findViewById(R.id.common_empty_tips_text);
		// The tips layout is visible from the start and is hidden only after the first non-empty
		// page arrives.
		emptyTipsLayout.setVisibility(View.VISIBLE);
		// Without a network neither a request nor a login happens; a signed-out user is sent to
		// phone login and no page is requested.
		if (AppHelper.isNetworkAvailable(this)) {
			if (TriangelApplication.isUserLoggedIn()) {
				loadFans(page);
			} else {
				AppHelper.startPhoneLogin(this);
			}
		} else {
			emptyTipsImage.setVisibility(View.GONE);
			emptyTipsText.setText(R.string.network_error);
		}
	}
	
	/**
	 * The page parameter shadows the field; callers pass the field's current value.
	 */
	private void loadFans(int page) {
		ApiRequests.markWishFlag(TriangelApplication.currentUser.getUserCode(), String.valueOf(TriangelApplication.currentUser.getUserId()), page, fansListHandler);
	}
	
	private TextHttpResponseHandler fansListHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Logger.logInfo("fansListHandler onFailure arg0 = " + arg0);
			emptyTipsLayout.setVisibility(View.VISIBLE);
			emptyTipsImage.setVisibility(View.GONE);
			emptyTipsText.setText(R.string.network_error);
			listView.onRefreshComplete();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Logger.logInfo("fansListHandler onSuccess");
			List<Invitation> fns;
			// A null parse result is treated the same as a page with no items.
			InvitationList list = ResponseParser.parseAttentionList(FansListActivity.this, arg2);
			fns = list == null ? null : list.getItems();
			if (fns != null && fns.size() > 0) {
				// When the current mode is pull-from-start the new page goes in front of the
				// loaded fans; otherwise it is appended.
				if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
					fans.addAll(0, fns);
				} else {
					fans.addAll(fns);
				}
				// For example, after two pages of 20 fans the title ends in "(40)" no matter what
				// "total" said.
				setTitle(title+"("+fans.size()+")");
				if (adapter == null) {
					// The adapter is built once around the fans list itself; later pages pass the
					// same list back with setUsers and notifyDataSetChanged.
					adapter = new AttentionUserListAdapter(FansListActivity.this, fans);
					adapter.setShowAttention(true);
					listView.setAdapter(adapter);
				} else {
					adapter.setUsers(fans);
					adapter.notifyDataSetChanged();
				}
				page++;
				listView.onRefreshComplete();
				if (emptyTipsLayout.getVisibility() == View.VISIBLE) {
					emptyTipsLayout.setVisibility(View.INVISIBLE);
				}
			} else { 
				// An empty page after earlier ones only shows a "no more" toast and keeps the
				// list; an empty first page shows the empty-fans text instead.
				if (fans != null && fans.size() > 0) {
					Toast.makeText(FansListActivity.this, 
							R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
				} else {
					emptyTipsLayout.setVisibility(View.VISIBLE);
					emptyTipsImage.setVisibility(View.GONE);
					emptyTipsText.setText(R.string.common_empty_fans_tips);
				}
				// onRefreshComplete runs on every success path to stop the spinner; onFailure
				// calls it too.
				listView.onRefreshComplete();
				}
		}

	};
	
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Invitation fanInfo = (Invitation) arg0.getAdapter().getItem(arg2);
			// Items without extra data are ignored, because the user id for TaSpaceActivity comes
			// from that extra.
			if (fanInfo != null && fanInfo.getExtra() != null) {
			
				ActivityStack.getInstance().finishActivityOfClass(TaSpaceActivity.class);
				
				Intent fanDetail = new Intent(FansListActivity.this, TaSpaceActivity.class);
				fanDetail.putExtra("user_id", fanInfo.getExtra().getUserId());
				startActivity(fanDetail);
			}
		}
		
	};
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent's onPause here and onResume below are called as a pair so it can
		// track time spent on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
