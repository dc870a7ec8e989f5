/*
 * Builds a map from j_user to UserInfo out of the data array. Each UserInfo is created with the
 * Context given to the constructor and filled with its id, nickname and avatar.
 */
package com.obsatix.mobile.shandianyue.parser;

import android.content.Context;

import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMapParser extends BaseParser {
	private Context context = null;

	public UserMapParser(Context context) {
		this.context = context;
	}

	@Override
	protected Object parseList(JSONArray jsonArray) {
		Map<String, UserInfo> blogs = null;
		if ((jsonArray) != null && (jsonArray.length() > 0)) {
			blogs = new HashMap<String, UserInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				UserInfo blog = new UserInfo(context);
				JSONObject json = jsonArray.optJSONObject(i);
				if (json != null) {
					blog.setUserId(JsonUtil.getInt(json, "user_id"));
					blog.setNickName(JsonUtil.getString(json, "nick_name"));
					blog.setAvatar(JsonUtil.getString(json, "avatar"));
					blog.setExternalId(JsonUtil.getString(json, "j_user"));
				}
				// Only users with a non-null external id are kept, and when two entries share a
				// j_user, the later one replaces the earlier one in the map.
				if (blog.getExternalId() != null)// 以 j_user 作为KEY缓存用户信息
					blogs.put(blog.getExternalId(), blog);
			}
		}
		return blogs;
	}

}
