/*
 * Builds an Account from the payload object: the string under data becomes the token, and username
 * and password are copied from the nested acc object when it is present and not JSON null.
 */
package com.obsatix.mobile.shandianyue.parser;

import android.text.TextUtils;

import com.obsatix.mobile.shandianyue.model.Account;

import org.json.JSONObject;

public class AccountParser extends BaseParser {

	@Override
	protected Object parseData(JSONObject jsonData) {
		Account account = null;
		String token = jsonData.optString("data");
		// An empty, missing or JSON null token gives null, and no credentials are read at all.
		if (token != null && !TextUtils.isEmpty(token) && !jsonData.isNull("data")) {
			account = new Account();
			account.setToken(token);
			// Credentials are optional, so a token with no acc object still gives an Account with
			// only the token set.
			if (jsonData.has("acc") && !jsonData.isNull("acc")) {
				JSONObject acc = jsonData.optJSONObject("acc");
				if (acc != null) {
					if (acc.has("username") && !acc.isNull("username")) {
						account.setUsername(acc.optString("username"));
					}
					if (acc.has("password") && !acc.isNull("password")) {
						account.setPassword(acc.optString("password"));
					}
				}
			}
		}
		return account;
	}

}
