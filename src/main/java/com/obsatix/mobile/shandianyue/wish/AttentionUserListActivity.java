/*
 * Shows the current user's followed users as a server-paged list, loading one more page each time
 * the user pulls at the end. pageIndex starts at 1 and advances only after a page that returned
 * items. attentionHandler adds results to the shared items list, updates the title count and the
 * adapter, and switches between the list and the empty or network-error tip. Tapping a row opens
 * TaSpaceActivity for that user.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AttentionUserListActivity extends BaseMenuActivity{

	private String titleText;
	private PullToRefreshListView listView = null;
	private List<Invitation> items = new ArrayList<Invitation>();
	private AttentionUserListAdapter adapter = null;
	
	private LinearLayout emptyTipsParent = null;
	private ImageView emptyImage = null;
	private TextView emptyText = null;
	
	private int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleText = getResources().getString(R.string.person_info_activity_of_number_attention);
		// The title first shows the count from the "total" extra, which defaults to 0. After each
		// non-empty page, it is replaced by the number of loaded items.
		int total = getIntent().getIntExtra("total", 0);
		setTitle(titleText+"("+total+")");
		
		setContentView(R.layout.attention_user_list_activity_layout);
		
		listView = (PullToRefreshListView) findViewById(R.id.common_list_activity_listview);
		emptyTipsParent = (LinearLayout) findViewById(R.id.common_empty_tips_parent);
		emptyImage = (ImageView) findViewById(R.id.common_empty_tips_image);
		emptyText = (TextView) findViewById(R.id.common_empty_tips_text);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull requests the page at pageIndex. Because the index grows only after a
				// non-empty page, a failed or empty page is requested again on the next pull.
				loadPage(pageIndex);
			}
			
		});
		// With only PULL_FROM_END set, onSuccess takes its append branch rather than the prepend
		// one.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//先设置为只能加载下一页
		
		// The tip stays visible until a page arrives. Without a network, no request is made and
		// the tip shows the error text with its image hidden.
		emptyTipsParent.setVisibility(View.VISIBLE);
		if(AppHelper.isNetworkAvailable(this)){
			loadPage(pageIndex);
		}else{
			emptyImage.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error);
		}
	}
	
	private void loadPage(int page){
		// Reads the user code from currentUser, so a user must be logged in when a page loads.
		ApiRequests.getPagedFavorites(TriangelApplication.currentUser.getUserCode(), page, attentionHandler);
	}
	
	private TextHttpResponseHandler attentionHandler = new TextHttpResponseHandler(){

		public void onFailure(int arg0, Header[] arg1,
				String arg2, Throwable arg3) {
			Logger.logInfo("attentionUserListHandler onFailure arg0 = " + arg0);
			emptyTipsParent.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error);
			listView.onRefreshComplete();
		}

		public void onSuccess(int statusCode, Header[] headers,
				String result) {
			InvitationList list = ResponseParser.parseAttentionList(AttentionUserListActivity.this, result);
			// A null parse result and a null item list are both handled like an empty page.
			List<Invitation> datas = list == null ? null : list.getItems();
			if(datas != null && datas.size()>0){
				// In PULL_FROM_START mode new rows go to the front, otherwise they are appended.
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
					items.addAll(0, datas);
				else
					items.addAll(datas);
				setTitle(titleText+"("+items.size()+")");
				
				// The adapter is created on the first non-empty page. Later pages hand it the same
				// list and notify it of the change.
				if(adapter == null){
					adapter = new AttentionUserListAdapter(AttentionUserListActivity.this, items);
					adapter.setShowAttention(false);
					listView.setAdapter(adapter);
				}else{
					adapter.setUsers(items);
					adapter.notifyDataSetChanged();
				}
				// For example, after pages 1 and 2 load, the next pull asks for page 3.
				pageIndex++;
				if(emptyTipsParent.getVisibility() == View.VISIBLE)
					emptyTipsParent.setVisibility(View.INVISIBLE);
				listView.onRefreshComplete();
			}else{
				// An empty page after earlier data only shows a toast. With no data at all, the
				// empty-attention tip is shown instead.
				if(items != null && items.size()>0){
					Toast.makeText(AttentionUserListActivity.this, R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
				}else{
					emptyTipsParent.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.GONE);
					emptyText.setText(R.string.common_empty_attention_tips);
				}
				listView.onRefreshComplete();
			}
		}
		
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Invitation item = (Invitation) parent.getAdapter().getItem(position);
			if(item != null && item.getExtra() != null){
				// Any TaSpaceActivity tracked by ActivityStack is finished before a new one is
				// started with this row's user id.
				ActivityStack.getInstance().finishActivityOfClass(TaSpaceActivity.class);
				Intent intent = new Intent(AttentionUserListActivity.this, TaSpaceActivity.class);
				intent.putExtra("user_id", item.getExtra().getUserId());
				startActivity(intent);
			}
		}
		
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees each visible session of this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
