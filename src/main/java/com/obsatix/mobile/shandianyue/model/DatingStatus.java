/*
 * Snapshot of a dating entry's application state that parseJson fills from a server JSON object,
 * read back through getters.
 */
package com.obsatix.mobile.shandianyue.model;

import com.obsatix.mobile.shandianyue.util.JsonUtil;

import org.json.JSONObject;

public class DatingStatus {

	private int applyNum = 0;
	private int applied = 0;
	private int datingOwnerStatus = 0;
	private int datingUserId;

	public int getApplyNum() {
		return applyNum;
	}

	public int getDatingOwnerStatus() {

		return datingOwnerStatus;
	}

	public int getDatingUserId() {
		return datingUserId;
	}

	public int getApplied() {
		return applied;
	}

	/**
	 * Reads four integer keys through JsonUtil.getInt. A null object leaves every field at its
	 * current value, initially 0.
	 */
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			this.applyNum = JsonUtil.getInt(jsonObj, "apply_num");
			this.applied = JsonUtil.getInt(jsonObj, "is_apply");
			this.datingOwnerStatus = JsonUtil.getInt(jsonObj,
					"dating_owner_status");
			this.datingUserId = JsonUtil.getInt(jsonObj,
					"dating_user_id");

		}
	}
}
