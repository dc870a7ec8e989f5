package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.SearchFilter;

import org.json.JSONObject;

/**
 * Builds a single SearchFilter using the two-argument parseItem from WishItemParser.
 */
public class WishParser extends WishItemParser {
	@Override
	protected Object parseItem(JSONObject data) {
		// The boolean result is not needed, since the two-argument parseItem always returns true.
		SearchFilter badge = new SearchFilter();
		// Calls the two-argument overload, not this method, so there is no recursion.
		parseItem(data, badge);
		return badge;
	}

	@Override
	protected SearchFilter createItem() {
		return new SearchFilter();
	}

}
