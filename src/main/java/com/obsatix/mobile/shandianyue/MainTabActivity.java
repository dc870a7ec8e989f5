/*
 * Builds a three-tab host whose tabs show MainActivity, MessageActivity and PersonInfoActivity as
 * content. Each tab has an inflated indicator with an icon selector and a label from a string
 * array. When BaseActivity reports a translucent status bar, all setContentView overloads route
 * through the two-argument form, which makes the content fill the window and fit system windows.
 */
package com.obsatix.mobile.shandianyue;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.message.MessageActivity;
import com.obsatix.mobile.shandianyue.person.PersonInfoActivity;
import com.obsatix.mobile.shandianyue.util.AppHelper;

/**
 * 主框架Activity
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintab_activity);
		BaseActivity.setTranslucentStatus(this);
		
		// 初始化Tabs
		TabHost tabHost = getTabHost();
		// 为每一个Tab按钮设置图标、文字和内容
		Intent intent = new Intent().setClass(this, MainActivity.class);
		View tabView = createTabIndicator(0);
		// 将Tab按钮添加进Tab选项卡中
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(tabView).setContent(intent));
		Intent intent1 = new Intent().setClass(this, MessageActivity.class);
		View tabView1 = createTabIndicator(1);
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(tabView1).setContent(intent1));
		Intent intent2 = new Intent().setClass(this, PersonInfoActivity.class);
		View tabView2 = createTabIndicator(2);
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(tabView2).setContent(intent2));
		
		// Opens on tag "0", the MainActivity tab.
		setDefaultTab(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View createTabIndicator(int index) {
		// index picks both the icon and the label. Outside 0 to 2, id stays 0 so no top drawable
		// is set, and the label lookup must still fall within the array.
		View view = getLayoutInflater().inflate(R.layout.maintab_item, getTabWidget(), false);
		TextView textView = (TextView) view.findViewById(R.id.maintab_item_text_textview);
		int id = 0;
		
		switch (index) {
		case 0:
			id =  R.drawable.maintab_item_wish_selector;
			break;
			
		case 1:
			id =  R.drawable.maintab_item_message_selector;
			break;
			
		case 2:
			id = R.drawable.maintab_item_mine_selector;
			break;
		}
		
		textView.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
		textView.setText(getResources().getStringArray(R.array.maintab_text_array)[index]);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		// Only the announce view's id is handled; other ids are ignored.
		switch (view.getId()) {
		case R.id.maintab_item_announce_textview:
			AppHelper.openAnnounceWishOrLogin(this);
			break;
		}
	}
	
	@Override
	public void setContentView(View view) {
		if (BaseActivity.isTranslucentStatus()) {
			setContentView(view, null);
		} else {
			super.setContentView(view);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		if (BaseActivity.isTranslucentStatus()) {
			// Inflated with a null parent, so the root's layout params are not kept. The
			// two-argument overload then supplies MATCH_PARENT.
			View view = getLayoutInflater().inflate(layoutResID, null);
			setContentView(view, null);
		} else {
			super.setContentView(layoutResID);
		}
	}
	
	/**
	 * 透明状态栏时，让ContentView全屏
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (BaseActivity.isTranslucentStatus()) {
			// Null params become MATCH_PARENT in both directions, so the content fills the window
			// under the translucent status bar.
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			view.setFitsSystemWindows(true);
			super.setContentView(view, params);
		} else {
			super.setContentView(view, params);
		}
	}
}
