/*
 * Reads the payload's data object into a DatingStats through its readFromJson; any other shape
 * leaves the payload null.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.DatingStats;

import org.json.JSONObject;

public class InfoParser extends BaseParser {

	@Override
	protected Object parseItem(JSONObject jsonDating) {

		DatingStats info = null;
		if (jsonDating != null) {
			info = new DatingStats();
			info.readFromJson(jsonDating);
		}
		return info;
	}
}
