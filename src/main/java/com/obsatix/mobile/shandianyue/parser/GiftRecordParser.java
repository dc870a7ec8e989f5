/*
 * Parses a single gift record from the data object into a DatingInfo, following the same steps as
 * GiftRecordListParser.parseItem: readFromJson for the base fields, then an optional gift, an
 * optional user and an order id wrapped in a DatingDetail.
 */
package com.obsatix.mobile.shandianyue.parser;

import android.text.TextUtils;

import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import org.json.JSONObject;

public class GiftRecordParser extends BaseParser {
	/**
	 * A data array in place of an object reaches the default parseList, so the payload is null.
	 */
	@Override
	protected Object parseItem(JSONObject item) {

		DatingInfo detail = null;
		if (item != null) {
			detail = new DatingInfo();
			detail.readFromJson(item);// 读取基本属性

			JSONObject gift = item.optJSONObject("gift");
			if (gift != null) {
				GiftItem drink = new GiftItem();
				detail.setGiftId(getInt(gift, "gift_id"));
				drink.parseFromJson(gift);// 设置礼物信息
				detail.setGift(drink);
			}
			JSONObject user = item.optJSONObject("user");
			if (user != null) {
				UserInfo master = new UserInfo();
				detail.setApplyCount(getInt(user, "user_id"));
				master.parseJson(user);
				detail.setPrimaryApplyCounter(master);
			}
			String orderId = item.optString("order_id");
			// An empty or missing order_id leaves the detail unset.
			if (!TextUtils.isEmpty(orderId)) {
				DatingDetail order = new DatingDetail();
				order.setName(orderId);
				detail.setDetail(order);
			}

		}
		return detail;
	}
}
