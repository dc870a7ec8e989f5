/*
 * Maps each object in the data array to a Links record, copying five string fields into setters
 * whose names differ from the keys; entries that are not objects are skipped.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.Links;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListParser extends BaseParser {

	@Override
	protected Object parseList(JSONArray jsonArray) {
		List<Links> blogs = null;
		// An empty array returns null rather than an empty list, and optString turns missing keys
		// into empty strings.
		if (jsonArray.length() > 0) {
			blogs = new ArrayList<Links>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				if (json != null) {
					Links blog = new Links();
					blog.setUrl(json.optString("time_stamps"));
					blog.setOrigin(json.optString("avatar"));
					blog.setRegion(json.optString("nick_name"));
					blog.setWebsite(json.optString("subject"));
					blog.setSource(json.optString("note"));
					blogs.add(blog);
				}
			}
		}
		return blogs;
	}

}
