/*
 * Parses the payload's data object into a DatingStatus through parseJson; an array or a missing
 * value yields null.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.DatingStatus;

import org.json.JSONObject;

public class ItemParser extends BaseParser {
	@Override
	protected Object parseItem(JSONObject data) {
		DatingStatus stats=null;
		if(data!=null){
			 stats = new DatingStatus();
			 stats.parseJson(data);
		}
		return stats;
	}

}
