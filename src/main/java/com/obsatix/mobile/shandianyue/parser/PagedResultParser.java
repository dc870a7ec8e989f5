/*
 * Wraps the item list that ListParser.parseData returns into a ListedItemPage with total_num as
 * its count, and supplies ListedItem as the element type through createItem.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.ListedItem;
import com.obsatix.mobile.shandianyue.model.ListedItemPage;
import com.obsatix.mobile.shandianyue.model.SearchFilter;

import java.util.List;

import org.json.JSONObject;

public class PagedResultParser extends ListParser {

	@Override
	protected Object parseData(JSONObject jsonData) {
		
		ListedItemPage page = new ListedItemPage();
		// A missing total_num reads as 0.
		page.setCount(jsonData.optInt("total_num"));
		List<ListedItem> items = (List<ListedItem>)super.parseData(jsonData);
		page.setItems(items);
		return page;
	}

	@Override
	protected SearchFilter createItem() {
		return new ListedItem();
	}
}
