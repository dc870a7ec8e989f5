/*
 * Wraps the list that ListParser.parseData returns into a Cart, together with the status count and
 * the minimum distance, and has ListParser create ListedItem instances through createItem.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.Cart;
import com.obsatix.mobile.shandianyue.model.ListedItem;
import com.obsatix.mobile.shandianyue.model.SearchFilter;

import java.util.List;

import org.json.JSONObject;

public class NearbyListParser extends ListParser {
	@Override
	protected Object parseData(JSONObject data) {
		Cart users = new Cart();
		users.setCount(data.optInt("status"));
		// min_dis becomes NaN when it is missing, because optDouble is used directly.
		users.setTotal(data.optDouble("min_dis"));// 最小距离
		
		List<ListedItem> items = (List<ListedItem>) super.parseData(data);
	
		users.setItems(items);
		return users;
	}
	@Override
	 protected SearchFilter createItem(){
		return new ListedItem();
	 }
}
