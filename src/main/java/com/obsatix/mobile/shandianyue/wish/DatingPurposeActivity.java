/*
 * Lists words taken from the PayOrder passed as "rent_info" and returns the tapped word under the
 * "skill" result key. Words from getTradeNo come first, followed by those from getOrderNo. Each
 * string is split on single spaces. A missing order leaves the list empty.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.PayOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatingPurposeActivity extends BaseMenuActivity implements AdapterView.OnItemClickListener{
	private PayOrder rentInfo = null;
	
	private ListView themeList = null;
	private TextView noTipsView = null;
	/**
	 * Each map holds one entry under the "skill" key, which the adapter binds to the row's text
	 * view.
	 */
	private List<Map<String,String>> skillItems = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.label_activity_layout);
		
		rentInfo = (PayOrder) getIntent().getSerializableExtra("rent_info");
		
		themeList = (ListView) findViewById(R.id.announce_wish_theme_list);
		noTipsView = (TextView) findViewById(R.id.announce_wish_theme_list_no_tips);
		themeList.setOnItemClickListener(this);
		
		skillItems = new ArrayList<Map<String,String>>();
		if(rentInfo != null){
			if(rentInfo.getTradeNo() != null){
				// Splitting on one space turns "a b" into two rows. "a  b" gives "a", "", "b", so
				// an empty row appears, while trailing empty strings are dropped by split.
				String[] skills = rentInfo.getTradeNo().split(" ");
				if(skills != null){
					for(int i=0; i<skills.length; i++){
						Map<String, String> mapItem = new HashMap<String, String>();
						mapItem.put("skill", skills[i]);
						skillItems.add(mapItem);
					}
				}
			}
			// These words are appended after the getTradeNo ones, in their own order.
			if(rentInfo.getOrderNo() != null){
				String[] skills = rentInfo.getOrderNo().split(" ");
				if(skills != null){
					for(int i=0; i<skills.length; i++){
						Map<String, String> mapItem = new HashMap<String, String>();
						mapItem.put("skill", skills[i]);
						skillItems.add(mapItem);
					}
				}
			}
		}
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, skillItems, R.layout.announce_activity_theme_list_item, new String[]{"skill"}, new int[]{R.id.announce_wish_theme});
		
		themeList.setAdapter(simpleAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(skillItems != null){
			Intent intent = new Intent();
			// The position indexes skillItems directly because the adapter was built on this same
			// list.
			intent.putExtra("skill", skillItems.get(position).get("skill"));
			setResult(RESULT_OK, intent);
			finish();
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
}
