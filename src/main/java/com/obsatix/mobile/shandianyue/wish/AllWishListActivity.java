/*
 * Lists the wishes returned for the current user and opens MyWishActivity for a tapped row.
 * onCreate titles the screen with the count from the "total" extra and, when the network is up,
 * requests page 1 of the list. wishListHandler then either fills the ListView through
 * AllWishListAdapter or shows the shared empty-tips layout. That layout also reports no network, a
 * failed request, or an empty or unparseable list, with its image hidden only for the two error
 * cases.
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

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.adapter.AllWishListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.util.List;

import org.apache.http.Header;

public class AllWishListActivity extends BaseMenuActivity 
	implements AdapterView.OnItemClickListener {
	
	private ListView listView;
	private String title = "";
	/**
	 * Null until a response parses, so taps before then do nothing in onItemClick.
	 */
	private List<SearchFilter> wishes;
	private AllWishListAdapter adapter = null;
	
	/** 空的布局，用于没有心愿或请求失败时的提示 */
  private LinearLayout emptyTipsLayout = null;
  
  /** 空的布局上的图片 */
  private ImageView emptyTipsImage = null;
  
  /** 空的布局上的提示文字 */
  private TextView emptyTipsText = null;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.all_wish_list_activity_layout);
	    listView = (ListView) this.findViewById(R.id.all_wish_list_activity_listview);
	    listView.setOnItemClickListener(this);
	    // 找到空的布局
      emptyTipsLayout = (LinearLayout)this.findViewById(R.id.common_empty_tips_parent);
      emptyTipsImage  = (ImageView)this.findViewById(R.id.common_empty_tips_image);
      emptyTipsText   = (TextView)this.findViewById(R.id.common_empty_tips_text);
	    
	    title = this.getResources().getString(R.string.all_wish_list_activity_name);
	    int allWishCount = getIntent().getIntExtra("total", 0);
	    // A total of 5 gives the screen name followed by "(5)"; a missing extra shows "(0)".
	    this.setTitle(title + "(" + allWishCount + ")");
	    
	    if (AppHelper.isNetworkAvailable(this))
	    {
	    	// wishListHandler is a field initializer, so it already exists when onCreate runs.
	    	// Only page 1 is requested; nothing here asks for later pages.
	    	ApiRequests.getPagedNotices(TriangelApplication.currentUser.getUserCode(), 
	    			1, wishListHandler);
	    }
    else
    {
      emptyTipsLayout.setVisibility(LinearLayout.VISIBLE);
      // INVISIBLE hides the image but keeps its space, so the error text stays in the same
      // position.
      emptyTipsImage.setVisibility(ImageView.INVISIBLE);
      emptyTipsText.setText(R.string.network_error);
    }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (wishes != null && wishes.size() > 0)
		{
			Intent intent = new Intent(this, MyWishActivity.class);
			// The row position indexes straight into the parsed list, so the row handed over is
			// the one built from wishes at that index.
			intent.putExtra("wishinfo", wishes.get(position));
			this.startActivity(intent);
		}
	}
	
	/**
	 * The analytics pause and resume calls are paired with the lifecycle so the session follows
	 * this screen's visibility.
	 */
	@Override
  protected void onPause() {
      super.onPause();
      //统计
      MobclickAgent.onPause(this);
	}
	
	@Override
  protected void onResume() {
      super.onResume();
      //统计
      MobclickAgent.onResume(this);
	}
	
	/** 获取所有许愿列表的响应 */
	private TextHttpResponseHandler wishListHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// Any failure status shows the fetch-error text with the image hidden; nothing is
			// retried.
			Logger.logInfo("userAllWishHandler onFailure arg0 = " + arg0);
			emptyTipsLayout.setVisibility(LinearLayout.VISIBLE);
            emptyTipsImage.setVisibility(ImageView.INVISIBLE);
            emptyTipsText.setText(R.string.all_wish_list_activity_get_error);
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// A null result and an empty list are handled the same way below, both showing the
			// empty-wish tips with the image.
			wishes = ResponseParser.parseWishList(
					AllWishListActivity.this, arg2);
			
			if (wishes != null) {
				if (wishes.size() > 0) {
					emptyTipsLayout.setVisibility(LinearLayout.INVISIBLE);
					// Each successful response builds a new adapter over the freshly parsed list.
					adapter = new AllWishListAdapter(
							AllWishListActivity.this, wishes);
					listView.setAdapter(adapter);
				} else {
					emptyTipsLayout.setVisibility(LinearLayout.VISIBLE);
					emptyTipsImage.setVisibility(ImageView.VISIBLE);
					emptyTipsText.setText(R.string.common_empty_wish_tips);
				}
			} else {
				emptyTipsLayout.setVisibility(LinearLayout.VISIBLE);
				emptyTipsImage.setVisibility(ImageView.VISIBLE);
				emptyTipsText.setText(R.string.common_empty_wish_tips);
			}
		}

	};
}
