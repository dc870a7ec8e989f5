/*
 * Turns an HTTP response body into a Request. parseResponse parses the JSON, logs the message and
 * sets the HTTP code, then parseBase copies the envelope fields and passes the nested data object
 * to parseData. Subclasses override parseData, or the parseItem and parseList hooks it picks
 * between when data.data is an object or an array.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {
	public Request parse(int httpCode, String responseText) {
		return parseResponse(httpCode, responseText);
	}

	protected Request parseResponse(int httpCode, String jsonText) {
		Request response = new Request();
		JSONObject o = null;
		try {
			o = new JSONObject(jsonText);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed text stops here with only the size set, so code, message and payload stay
			// unset.
			response.setSize(1100);// json转化接口失败
			return response;
		}
		if (o != null) {
			// 只记录消息，不记录可能含账号密码的返回内容
			Logger.logInfo("recommend wish = " + o.optString("message"));
		}
		response.setCode(httpCode);
		parseBase(o, response);
		return response;
	}

	protected boolean parseBase(JSONObject o, Request response) {
		response.setMessage(o.optString("message"));// 服务器请求结果
		response.setTimestamp(o.optLong("server_time"));// 服务器时间
		int status = o.optInt("ret");
		JSONObject data = o.optJSONObject("data");
		if (data != null) {
			response.setFlags(data.optInt("code"));
			// Size takes data.status only while it still reads 0; for example, 201001 is stored as
			// 100000 and 5 is stored as 5.
			if (response.getSize() == 0) {
				status = data.optInt("status");
				// 这些状态码统一映射为 100000
				if (status == 181001 || status == 1 || status == 201001|| status == 261002) {
					status = 100000;
				}
				response.setSize(status);
				response.setMessage(getString(data, "message"));
			}
			Object pay = parseData(data);
			response.setPayload(pay);
		}
		return true;
	}

	protected Object parseData(JSONObject data) {
		Object obj = null;
		JSONObject jsonObject = data.optJSONObject("data");
		if (jsonObject != null) {
			obj = parseItem(jsonObject);
		}
		// A key holds one value, so at most one branch yields a result, and any other value under
		// data gives null.
		JSONArray jsonArray = data.optJSONArray("data");
		if (jsonArray != null) {
			obj = parseList(jsonArray);
		}
		return obj;
	}

	protected Object parseList(JSONArray jsonArray) {
		return null;
	}

	protected Object parseItem(JSONObject item) {
		return null;
	}

	protected static int getInt(JSONObject data, String name) {

		return data.optInt(name);
	}

	/**
	 * Reads via optLong, so values beyond the int range, such as millisecond timestamps, survive
	 * intact.
	 */
	protected static long getLong(JSONObject data, String name) {

		return data.optLong(name);
	}

	protected static String getString(JSONObject data, String name) {
		// isNull is also true for a missing key, so both cases give null rather than an empty
		// string.
		if (data.isNull(name)) {
			return null;
		} else {
			return data.optString(name);
		}
	}

	protected static float getFloat(JSONObject data, String name) {
		return (float) data.optDouble(name);
	}
}
