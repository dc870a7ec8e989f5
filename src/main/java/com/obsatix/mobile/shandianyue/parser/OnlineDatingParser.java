/*
 * Produces a ProfileList that holds the online count and one ProfileItem for each object in the
 * data array. Nickname, time, gift title, gift coin amount and order tag are mapped onto
 * generically named setters.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.ProfileItem;
import com.obsatix.mobile.shandianyue.model.ProfileList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineDatingParser extends BaseParser {

	@Override
	protected Object parseData(JSONObject jsonData) {
		ProfileList profile = new ProfileList();
		profile.setCount(jsonData.optInt("online"));
		JSONArray jsonStatuses = jsonData.optJSONArray("data");
		// Because parseData is overridden, a data object is ignored and only an array is read; in
		// every other case the items stay unset.
		if (jsonStatuses != null) {
			List<ProfileItem> records = (List<ProfileItem>) (parseList(jsonStatuses));
			profile.setItems(records);
		}
		return profile;
	}

	@Override
	protected Object parseList(JSONArray jsonArray) {
		List<ProfileItem> records = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			records = new ArrayList<ProfileItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.optJSONObject(i);
				// Entries that are not objects are skipped, so the list can be shorter than the
				// array or even empty, while an empty array gives null.
				if (item == null) {
					continue;
				}
				ProfileItem record = new ProfileItem();
				record.setIconUrl(item.optString("dating_from_nick_name"));// 昵称
				record.setSubtitle(item.optString("dating_target_nick_name"));
				record.setTitle(item.optString("times"));// 约会时间
				record.setLink(item.optString("gift_title"));// 礼物
				record.setType(item.optInt("gift_money"));// 礼物金币数
				record.setValue(item.optString("order_tag"));
				records.add(record);
			}
		}
		return records;
	}
}
