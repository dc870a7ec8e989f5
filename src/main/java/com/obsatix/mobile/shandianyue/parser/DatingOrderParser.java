/*
 * Parses a dating order list into an ItemPage. parseData fills the total and the money rate, reads
 * two ids from the extra object, then lets BaseParser.parseData send the data array to parseList.
 * Each array entry becomes a Notice that carries a UserInfo parsed from the same entry, plus the
 * status fields copied by parseStatus.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.ItemPage;
import com.obsatix.mobile.shandianyue.model.Notice;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatingOrderParser extends UserParser {

	@Override
	protected Object parseList(JSONArray jsonArray) {
		int len = jsonArray == null ? 0 : jsonArray.length();
		List<Notice> notices = null;
		// An empty array gives null rather than an empty list.
		if (len > 0) {
			notices = new ArrayList<Notice>(len);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.optJSONObject(i);
				Notice notice = new Notice();
				UserInfo info = new UserInfo();
				info.parseJson(item);
				notice.setUser(info);
				parseStatus(item, notice);
				notices.add(notice);
			}
		}
		return notices;
	}

	@Override
	protected Object parseData(JSONObject data) {
		ItemPage page = new ItemPage();
		page.setTotal(getInt(data, "total_num"));
		page.setRate(getFloat(data, "money"));
		JSONObject extra = JsonUtil.getJsonObject(data, "extra");
		if (extra != null) {
			page.setPage(JsonUtil.getInt(extra, "dating_owner_status"));// 约会状态
			page.setPageSize(JsonUtil.getInt(extra, "dating_user_id"));// 约会ID
		}
		// Items stay null when data.data is missing, so the page still carries the totals.
		List<Notice> records = (List<Notice>) super.parseData(data);
		page.setItems(records);
		return page;
	}

	/**
	 * Missing numeric keys become 0, and a missing or JSON null order_id becomes null.
	 */
	public static boolean parseStatus(JSONObject data, Notice notice) {
		notice.setFlags(getInt(data, "status"));
		notice.setPriority(getInt(data, "follow_and_follower"));
		notice.setSequence(getInt(data, "paid_status"));
		notice.setDuration(getLong(data, "time_stamps"));
		notice.setText(getString(data, "order_id"));
		return true;
	}

}
