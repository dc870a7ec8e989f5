/*
 * Builds a Catalog from the payload's data object. parseItem collects the gift items through
 * parseList, the times array as integers, and the gold array as Rating cards through
 * ShopParser.parseGold. Each list is set only when its array is present and non-empty, so an
 * absent array leaves that Catalog field unset.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.Catalog;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.Rating;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftInfoParser extends ShopParser {
	@Override
	protected Object parseItem(JSONObject data) {
		Catalog charm = new Catalog();
		JSONArray gifts = data.optJSONArray("gifts");// 取出所有礼物列表
		if (gifts != null && gifts.length() > 0) {
			List<GiftItem> order = (List<GiftItem>) parseList(gifts);
			charm.setGifts(order);
		}
		JSONArray times = data.optJSONArray("times");// 约会时间点
		if (times != null) {
			int len = times.length();
			if (len > 0) {
				List<Integer> its = new ArrayList<Integer>();
				for (int i = 0; i < len; i++) {
					// optInt gives 0 for an entry that is not a number, so [9, "x", 21] becomes
					// [9, 0, 21].
					its.add(times.optInt(i));
				}
				charm.setTagIds(its);
			}
		}
		JSONArray golds = data.optJSONArray("gold");
		int len = golds == null ? 0 : golds.length();
		List<Rating> cards = null;
		if (len > 0) {
			cards = new ArrayList<Rating>(len);
			for (int i = 0; i < golds.length(); i++) {
				JSONObject item = golds.optJSONObject(i);
				Rating card = new Rating();
				parseGold(item, card);
				cards.add(card);
			}
			charm.setCards(cards);
		}
		return charm;
	}

	/**
	 * This is also BaseParser's array hook, so a data array in place of an object yields the bare
	 * gift list with no Catalog around it.
	 */
	@Override
	protected Object parseList(JSONArray jsonArray) {
		int len = jsonArray == null ? 0 : jsonArray.length();
		List<GiftItem> orders = null;
		if (len > 0) {
			orders = new ArrayList<GiftItem>(len);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.optJSONObject(i);
				GiftItem drink = new GiftItem();
				parseGift(item, drink);
				orders.add(drink);
			}
		}
		return orders;
	}

}
