/*
 * Parses the payload's data object into a UserInfo only when it has a user_id key; otherwise the
 * payload is null.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.UserInfo;

import org.json.JSONObject;

public class UserParser extends BaseParser {
	@Override
	protected Object parseItem(JSONObject item) {
		UserInfo stats = null;
		if (item != null&&item.has("user_id")) {
			stats = new UserInfo();
			stats.parseJson(item);
		}
		return stats;
	}
}
