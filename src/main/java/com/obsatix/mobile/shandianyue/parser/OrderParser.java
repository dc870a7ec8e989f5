/*
 * Supplies the shared parseOrder step for the order parsers. It copies the order, payment and
 * timing fields into a DatingDetail, sets an empty UserInfo as cover and a UserInfo parsed from
 * the user object as banner, and adds an Options address from the dating object through
 * ShopParser.parseAddress.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.Options;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import org.json.JSONObject;

public class OrderParser extends ShopParser {

	static boolean parseOrder(JSONObject item, DatingDetail detail) {

		detail.setName(getString(item, "order_id"));// 订单号
		detail.setMinAge(getInt(item, "order_status"));
		detail.setMinHeight(getInt(item, "pay_status"));
		detail.setMaxHeight(getInt(item, "pay_id"));
		detail.setRemark(getString(item, "pay_name"));
		detail.setWeight(getFloat(item, "amount"));
		detail.setCity(getString(item, "order_tag"));
		detail.setScore(getInt(item, "wish_id"));
		detail.setCreateTime(getLong(item, "time_stamps"));// 时间
		detail.setMaxAge(getInt(item, "order_type"));
		detail.setLevel(getInt(item, "goods_cat"));
		detail.setRank(getInt(item, "user_id"));
		detail.setCover(new UserInfo());
		// The banner is set even when the user object is missing, as an empty UserInfo, so the
		// banner set here is never null.
		UserInfo user = new UserInfo();
		JSONObject nick = item.optJSONObject("user");// 取用户信息
		if (nick != null) {
			user.parseJson(nick);
		}
		detail.setBanner(user);
		JSONObject addr = item.optJSONObject("dating");// 地址信息
		if (addr != null) {
			Options address = new Options();
			parseAddress(addr, address);
			detail.setOptions(address);
		}
		return true;
	}
}
