/*
 * Gathers two string lists from the data object into one UserTags: the knock array as plain
 * strings, and the price array as parallel lists of ids and descriptions.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.UserTags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnockPriceParser extends BaseParser {

	@Override
	protected Object parseItem(JSONObject rootItem) {
		UserTags tags = null;
		JSONArray ages = rootItem.optJSONArray("knock");// 抢单费用数组
		if (ages != null && ages.length() > 0) {
			if (tags == null) {
				tags = new UserTags();
			}
			List<String> costs = new ArrayList<String>();
			for (int i = 0; i < ages.length(); i++) {
				// For a JSON null entry, opt returns JSONObject.NULL, and its toString adds the
				// text "null".
				costs.add(ages.opt(i).toString());
			}
			tags.setTags(costs);
		}
		JSONArray prices = rootItem.optJSONArray("price");// 价格信息数组
		// Unlike knock, an empty price array still creates a UserTags with empty lists; entries
		// without an id are dropped from both lists, so the lists stay aligned by index.
		if (prices != null) {
			if (tags == null) {
				tags = new UserTags();
			}
			List<String> items = new ArrayList<String>();
			List<String> images = new ArrayList<String>();
			for (int i = 0; i < prices.length(); i++) {
				JSONObject item = prices.optJSONObject(i);
				if (item != null && item.opt("id") != null) {
					items.add(item.opt("id").toString());
					images.add(item.optString("description"));
				}
			}
			tags.setPhotos(items);
			tags.setHobbies(images);
		}

		return tags;
	}
}
