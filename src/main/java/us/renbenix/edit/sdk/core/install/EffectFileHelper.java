/*
 * Static helpers for effect installation: they create the effect directory, read an index file as
 * text, and check index JSON before reading its install mode. EffectManager calls these in order
 * for each archive: ensure the directory, read the index, then parse the usage. The instance
 * constructors only store a context, and release does nothing.
 */
package us.renbenix.edit.sdk.core.install;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.exception.PackageException;
import us.renbenix.edit.sdk.core.utils.TextFileUtils;

/**
 * 对效果文件的辅助类，主要用于特效的插入
 */
public final class EffectFileHelper {

	private Context context;

	/**
	 * 构造
	 */
	public EffectFileHelper() {

	}

	/**
	 * 构造
	 * @param context 上下文参数
	 */
	public EffectFileHelper(Context context) {
		this.context = context;
	}

	/**
	 * 保证效果文件的存在性，如果没有对应的文件，则会进行创建，同时返回对应的文件路径
	 * @param context Application context
	 * @return 效果文件目录
	 */
	public static String ensureEffectDirectory(Context context) {
		// Same path as EffectDatabaseWriter.getEffectDirectory, but this method also creates the
		// directory before returning it.
		String filePath = context.getFilesDir() + File.separator + "effect" + File.separator;
		TextFileUtils.ensureDirectory(filePath);
		return filePath;
	}

	/**
	 * 读取特效文件
	 * @param jsonPath 文件路径
	 * @return 文件内容
	 * @throws IOException IO异常
	 */
	public static String readFileContent(String jsonPath) throws IOException {
		File file = new File(jsonPath);
		// A missing file raises an IOException that names the path, instead of returning null.
		if (file.exists()) {
			return TextFileUtils.readText(file);
		} else {
			throw new IOException(jsonPath + " do not exists!");
		}
	}

	/**
	 * 解析用途，区分安装时的操作模式
	 * @param content 安装的内容
	 * @return 安装模式
	 * @throws JSONException JSONException
	 */
	public static UsageType parseUsage(String content)
			throws JSONException {
		UsageType usage = null;
		// Content that is not valid JSON throws a JSONException here.
		JSONObject root = new JSONObject(content);
		// All three keys must be present. They are checked in the order version, types, usage, and
		// the first one missing throws a PackageException.
		if (!root.has("version")) {
			throw new PackageException("Missing package version!");
		}
		if (!root.has("types")) {
			throw new PackageException("Missing filter types!");
		}
		if (!root.has("usage")) {
			throw new PackageException("Missing filter usage!");
		}
		// valueOf matches constant names exactly and is case-sensitive: "INSERT" and "All"
		// succeed, while "insert" throws an IllegalArgumentException.
		usage = UsageType.valueOf(root.getString("usage"));
		return usage;
	}

	/**
	 * 对外接口，目前为空实现
	 */
	public final void release() {

	}
}
