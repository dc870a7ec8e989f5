/*
 * Holds static helpers that copy address, gift and gold fields from JSON objects into Options,
 * GiftItem and Rating objects. Each helper returns true and leaves missing keys as 0, NaN or null,
 * following BaseParser's getters.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.Options;
import com.obsatix.mobile.shandianyue.model.Rating;

import org.json.JSONObject;

public class ShopParser extends BaseParser {

	/**
	 * 读取用户地址信息
	 */
	public static boolean parseAddress(JSONObject data, Options addr) {
		addr.setCount(getInt(data, "addr_id"));// 地址ID
		addr.setTag(getString(data, "address"));// 地址信息
		// amount and rent_price are read through getFloat, so absent values arrive as NaN.
		addr.setRatio(getFloat(data, "amount"));
		addr.setLabel(getString(data, "city"));// 城市
		addr.setHint(getString(data, "country"));// 国家
		addr.setMode(getInt(data, "id"));
		addr.setTimeout(getLong(data, "meet_times"));// 见面次数
		addr.setRetries(getInt(data, "need_time"));// 最少花费时间
		addr.setScale(getFloat(data, "rent_price"));// 约会费用
		addr.setFooter(getString(data, "store_name"));// 地址名
		return true;
	}

	public static boolean parseGift(JSONObject data, GiftItem gift) {
		gift.parseFromJson(data);
		return true;
	}

	public static boolean parseGold(JSONObject data, Rating card) {
		card.setPosition(getInt(data, "gold_id"));
		card.setRating(getFloat(data, "gold_money"));
		card.setCount(getInt(data, "gold_total"));
		card.setWeight(getInt(data, "gold_addtional"));
		return true;
	}
}
