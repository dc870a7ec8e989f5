/*
 * Helpers for request signing: counting 512 KiB chunks of a file, Base64-encoding a map as JSON,
 * and building a signature from sorted parameters.
 */
package com.g.a.a.util;

import cn.jpush.im.android.utils.k;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签名工具
 */
public final class SignUtil
{
	/**
	 * 按 512KB 分块计算文件块数
	 */
	public static int chunkCount(final File file)
			throws Exception
	{
		// Ceiling division: 1,572,865 bytes gives 3 full chunks plus 1, and an empty file gives 0.
		final int count = file.length() % (512 * 1024) != 0 ? 1 : 0;
		return (int) (file.length() / (512 * 1024)) + count;
	}

	public static String toBase64Json(final Map<String, Object> parameters)
			throws Exception
	{
		final JSONObject object = new JSONObject(parameters);
		return Base64.encode(object.toString());
	}

	public static String sign(final Map<String, Object> parameters, final String key)
	{
		final Object[] fields = parameters.keySet().toArray();
		// Sorting gives a fixed order, so equal maps yield the same string; the keys must be
		// mutually comparable.
		Arrays.sort(fields);

		final StringBuffer buffer = new StringBuffer("");
		for (final Object field : fields)
		{
			buffer.append(field).append(parameters.get(field));
		}

		// The key goes last, after name-value pairs joined with no separators; a null value
		// appends as "null".
		String source = buffer.append(key).toString();
		return k.a(source.getBytes()).toLowerCase();
	}
}
