/*
 * Turns the data array into a list of DatingInfo records, each built by parseItem. Basic fields
 * come from readFromJson, then the optional gift and user objects are attached along with their
 * ids, and a non-empty order_id is wrapped in a DatingDetail. Entries that are not objects are
 * skipped, and an empty array yields null.
 */
package com.obsatix.mobile.shandianyue.parser;

import android.text.TextUtils;

import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftRecordListParser extends BaseParser {

	@Override
	protected Object parseList(JSONArray jsonArray) {

		List<DatingInfo> details = null;

		if (jsonArray != null && jsonArray.length() > 0) {
			int len = jsonArray.length();
			details = new ArrayList<DatingInfo>();
			for (int i = 0; i < len; i++) {
				JSONObject item = jsonArray.optJSONObject(i);
				if (item != null) {
					details.add((DatingInfo) parseItem(item));
				}
			}
		}
		return details;
	}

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
				// The user_id is stored through setApplyCount, while the full UserInfo goes to
				// setPrimaryApplyCounter.
				detail.setApplyCount(getInt(user, "user_id"));
				master.parseJson(user);
				detail.setPrimaryApplyCounter(master);
			}
			String orderId = item.optString("order_id");
			// optString returns an empty string for a missing key, so this check leaves out the
			// detail for records with no order id.
			if (!TextUtils.isEmpty(orderId)) {
				DatingDetail order = new DatingDetail();
				order.setName(orderId);
				detail.setDetail(order);
			}

		}
		return detail;
	}
}
