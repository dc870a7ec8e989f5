/*
 * Returns the payload's data value as a string, or null when it is missing or JSON null.
 */
package com.obsatix.mobile.shandianyue.parser;

import org.json.JSONObject;

public class RawDataParser extends BaseParser {

	@Override
	protected Object parseData(JSONObject jsonData) {
		return getString(jsonData, "data");
	}
}
