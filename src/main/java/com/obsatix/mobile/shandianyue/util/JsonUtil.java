/*
 * Reads typed values from an org.json JSONObject with the opt methods, so a missing key yields a
 * default instead of an exception. The string and object getters map an absent or JSON-null key to
 * Java null, and the list getter splits a string field.
 */
package com.obsatix.mobile.shandianyue.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * Obtain int from JsonObject
	 */
	public static int getInt(JSONObject jsonObject, String key) {
		// Returns 0 when the key is missing or cannot be read as a number.
		return jsonObject.optInt(key);
	}

	public static long getLong(JSONObject jsonObject, String key) {
		return jsonObject.optLong(key);
	}
	
	
	public static String getString(JSONObject jsonObject, String key) {
		// isNull is true for a missing key and for JSON null, so the caller gets null rather than
		// the text "null".
		return jsonObject.isNull(key) ? null : jsonObject.optString(key);
	}
	
	public static List getStringList(JSONObject jsonObject, String key, String separator){
		String labels = JsonUtil.getString(jsonObject, key);
		if(labels != null){
			labels = labels.trim();
		}
		// The separator is a regular expression. A blank or absent value returns null, not an
		// empty list.
		return (TextUtils.isEmpty(labels) ? null : Arrays.asList(labels.split(separator)));
	}

	public static float getFloat(JSONObject jsonObject, String key) {
		// Returns NaN when the key is missing.
		return (float) jsonObject.optDouble(key);
	}
	
	public static JSONObject getJsonObject(JSONObject jsonObject, String key){
		return jsonObject.isNull(key) ? null : jsonObject.optJSONObject(key);
	}
}
