/*
 * Parses the data array into DatingDetail orders with OrderParser.parseOrder. bindUser then
 * rearranges each order's user fields against the logged-in user held in
 * TriangelApplication.currentUser.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListParser extends OrderParser {

	@Override
	protected Object parseList(JSONArray jsonArray) {
		List<DatingDetail> records = null;
		int len = jsonArray == null ? 0 : jsonArray.length();
		if (len > 0) {
			records = new ArrayList<DatingDetail>(len);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.optJSONObject(i);
				DatingDetail order = new DatingDetail();
				parseOrder(item, order);
				bindUser(order);
				records.add(order);
			}
		}
		return records;
	}

	private void bindUser(DatingDetail order) {
		UserInfo user = order.getBanner();
		UserInfo self = TriangelApplication.currentUser;
		// sid stays 0 when nobody is logged in, so an order whose user_id is 0 is treated as the
		// current user's own.
		int sid = 0;
		if (TriangelApplication.isUserLoggedIn()) {
			sid = self.getUserId();
		}
		int uid = order.getRank();
		// With sid 7, user_id 7 sets cover to the current user. With user_id 3, a user object of
		// id 9 sets cover to that user and banner to the current user, while a user object of id 7
		// leaves both unchanged.
		if (user != null && sid == uid) {
			order.setCover(self);// 发布者信息，绑定到自己身上
		} else if (user != null && sid != user.getUserId()) {
			order.setCover(user);// 发布者信息，绑定到对方身上
			order.setBanner(self);// 约会申请者信息，绑定到我身上
		}
	}
}
