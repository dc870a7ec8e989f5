/*
 * Builds an Invitation for a nearby-user response. parseItem accepts the data object only when it
 * carries a non-empty distance. parseData then adds the follow state, the knock-door count and the
 * fee from the sibling user object, plus a UserInfo parsed by UserParser.parseItem.
 */
package com.obsatix.mobile.shandianyue.parser;

import android.text.TextUtils;

import com.obsatix.mobile.shandianyue.model.Invitation;
import com.obsatix.mobile.shandianyue.model.UserInfo;

import org.json.JSONObject;

public class NearbyUserParser extends UserParser {
	@Override
	protected Object parseItem(JSONObject user) {
		Invitation stats = null;
		String location = getString(user, "distance");
		if (!TextUtils.isEmpty(location)) {
			stats = new Invitation();
			stats.setTitle(location);
			stats.setDescription(getString(user, "login_time"));
			stats.setCount(getInt(user, "publish_num"));
		}
		return stats;
	}
	
	@Override
	protected Object parseData(JSONObject data) {
		Invitation ivt = (Invitation) super.parseData(data);
		if (ivt!=null&&!TextUtils.isEmpty(ivt.getTitle())) {
			JSONObject rootItem = data.optJSONObject("user");
			if (rootItem != null) {
				ivt.setState(getInt(rootItem, "follow_and_follower"));
				ivt.setMaxCount(getInt(rootItem, "knock_door"));
				ivt.setRatio(getFloat(rootItem, "knock_door_fee"));
			
				// UserParser.parseItem returns null when user_id is absent, so the extra may be
				// null.
				UserInfo self = (UserInfo) super.parseItem(rootItem);
				ivt.setExtra(self);
			}
		}
		
		return ivt;
	}

}
