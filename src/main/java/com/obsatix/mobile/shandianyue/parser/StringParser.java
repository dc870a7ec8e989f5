/*
 * Returns the payload's data string, mapping missing, JSON null and empty values to null; an
 * object or a number under data comes back as its text.
 */
package com.obsatix.mobile.shandianyue.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public class StringParser extends BaseParser {
	@Override
	protected Object parseData(JSONObject data) {
		String item = data.optString("data");
		if (item == null || TextUtils.isEmpty(item) || data.isNull("data")) {
			item = null;
		}
		return item;
	}

}
