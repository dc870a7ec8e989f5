/*
 * Singleton that installs effect zip archives and serves lookups of installed effects and
 * packages. setContext must be called with an Application first, because every DAO, helper and
 * writer here uses that context. For each zip, installZips unzips it into the effect directory,
 * reads the matching Index.json, takes the usage mode and item list from it, and then drives
 * EffectDatabaseWriter by that mode. The lookup methods read through three in-memory maps that are
 * filled lazily from the DAOs, and a fully successful install batch empties them.
 */
package us.renbenix.edit.sdk.core.install;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import us.renbenix.edit.sdk.core.install.db.query.EffectItemDao;
import us.renbenix.edit.sdk.core.install.db.dao.PkgDao;
import us.renbenix.edit.sdk.core.install.parser.IndexParser;
import us.renbenix.edit.sdk.core.template.EffectGroup;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.EffectType;
import us.renbenix.edit.sdk.core.utils.AssetUtils;
import us.renbenix.edit.sdk.core.utils.Logger;
import us.renbenix.edit.sdk.core.utils.TextFileUtils;
import us.renbenix.edit.sdk.core.utils.ZipExtractor;

/**
 * 特效安装管理器
 * 
 */
public class EffectManager {
	private static final String LOG_TAG = EffectManager.class.getSimpleName();
	private static final EffectManager INSTANCE = new EffectManager();

	/**
	 * Null until setContext succeeds.
	 */
	private Context context;
	/**
	 * Caches keyed by type, package key and effect key; installZips clears all three after a
	 * successful batch.
	 */
	private Map<EffectType, List<EffectGroup>> typeCache;
	private Map<String, List<EffectItem>> packageCache;
	/**
	 * Filled both by getEffect and by package lookups. getEffect caches whatever queryOne returns,
	 * so a key looked up before its install keeps that answer until installZips clears the caches.
	 */
	private Map<String, EffectItem> keyCache;

	private EffectManager() {
		typeCache = new HashMap<EffectType, List<EffectGroup>>();
		packageCache = new HashMap<String, List<EffectItem>>();
		keyCache = new HashMap<String, EffectItem>();
	}
	
	/**
	 * 提取assets文件中特效压缩文件
	 * @param target 资源文件夹
	 * @param context Context
	 * @return 提取后的文件
	 */
	private static List<String> extractZipAssets(String target, Context context) {
		List<String> zipFiles = new ArrayList<String>();
		String zipPath = context.getFilesDir() + File.separator + "install_file" + File.separator;
		TextFileUtils.ensureDirectory(zipPath);
		try {
			// Every asset under the folder is copied out, but only names ending in ".zip" are
			// returned.
			String[] list = context.getAssets().list(target);
			for (String name : list) {
				String zipName = zipPath + File.separator + name;
				AssetUtils.copyAsset(context, target + File.separator + name, new File(zipName));
				if (zipName.endsWith(".zip")) {
					zipFiles.add(zipName);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return zipFiles;
	}

	/**
	 * 获取特效管理器
	 * @return 特效管理器
	 */
	public static EffectManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 根据包名称获取对应的包下所有特效的展示信息
	 * @param packageKey 包名称
	 * @return 展示信息集合
	 */
	public final List getEffectPathsByPackage(String packageKey) {
		List paths = new ArrayList();
		List<EffectItem> packageList;
		// containsKey is used, so a package already cached with an empty list is served from
		// memory without a new query.
		if (packageCache.containsKey(packageKey)) {
			packageList = packageCache.get(packageKey);
		} else {
			EffectItemDao effectDao = new EffectItemDao(context);
			ContentValues condition = new ContentValues();
			condition.put("eft_pkg_key", packageKey);
			// A single query fills both caches: each effect is also stored by its own key for
			// getEffect.
			List<EffectItem> items = effectDao.query(condition);
			for (EffectItem item : items) {
				keyCache.put(item.key, item);
			}
			packageCache.put(packageKey, items);
			packageList = items;
		}
		for (EffectItem item : packageList) {
			// The list holds each effect's displayInfo in query order, not file paths.
			paths.add(item.displayInfo);
		}

		return paths;
	}

	/**
	 * 根据特效类型获取特效包的展示信息集合
	 * @param type 特类类型
	 * @return 特效包展示信息集合
	 */
	public final List getEffectPathsByType(EffectType type) {
		List paths = new ArrayList();
		List<EffectGroup> typeList;
		if (typeCache.containsKey(type)) {
			typeList = typeCache.get(type);
		} else {
			PkgDao pkgDao = new PkgDao(context);
			ContentValues condition = new ContentValues();
			// The enum name is the value matched against the type column, for example FILTER gives
			// type = "FILTER".
			condition.put("type", type.name());
			List<EffectGroup> groups = pkgDao.queryPkgs(condition);
			typeCache.put(type, groups);
			typeList = groups;
		}
		for (EffectGroup group : typeList) {
			paths.add(group.displayInfo);
		}

		return paths;
	}

	/**
	 * 设置Application上下文
	 * @param ct Application上下文
	 */
	public final void setContext(Context ct) {
		// Only an Application instance is kept. Any other context, and null, throws.
		if (ct instanceof Application) {
			context = ct;
		} else {
			throw new IllegalArgumentException("Require application context!");
		}
	}

	/**
	 * 安装特效压缩文件
	 * @param zipPaths 要安装的特效压缩文件集合
	 * @return true:安装成功；false安装失败
	 * @throws IOException IO异常
	 * @throws JSONException JSON解析异常
	 */
	public final boolean installZips(List<String> zipPaths) throws IOException, JSONException {
		Logger.verbose(LOG_TAG, "Start batch install!");
		// A null list returns false. An empty list returns true and clears the caches.
		if (zipPaths != null) {
			for (String zipPath : zipPaths) {
				Logger.info(LOG_TAG, "Start install zip:" + zipPath);
				// 创建要解压的压缩文件的路径
				String effectDir = EffectFileHelper.ensureEffectDirectory(context);
				Logger.verbose(LOG_TAG, "Start install effect resource");
				ZipExtractor.unzip(zipPath, effectDir);
				Logger.verbose(LOG_TAG, "Finish install effect resource");
				// 获取Index.json中的usage字段
				// 计算解压Json的路径
				Logger.info(LOG_TAG, "Start read index.json");
				String jsonName;
				// Example: "/sdcard/pack.zip" gives lastIndex 7 and endIndex 12, so jsonName is
				// "/pack" and the index path is effectDir + "/packIndex.json". A path without a
				// separator leaves jsonName null.
				int lastIndex = zipPath.lastIndexOf(File.separator);
				if (-1 == lastIndex) {
					jsonName = null;
				} else {
					// This finds the first ".zip" in the path, ignoring case. A path without it
					// uses the whole tail after the last separator.
					int endIndex = zipPath.toLowerCase().indexOf(".zip");
					if (-1 == endIndex) {
						endIndex = zipPath.length();
					}
					jsonName = zipPath.substring(lastIndex, endIndex);
				}
				String jsonPath = effectDir + jsonName + "Index.json";
				String jsonContent = EffectFileHelper.readFileContent(jsonPath);
				Logger.info(LOG_TAG, "Start parse index.json for usage");
				UsageType usage = EffectFileHelper.parseUsage(jsonContent);
				// Returning here or below leaves earlier zips in the batch installed and the
				// caches uncleared. Exceptions thrown by reading or parsing also stop the batch
				// the same way.
				if (usage == null) {
					Logger.error(LOG_TAG, "Batch install error, parse usage failed!");
					return false;
				}
				// 获取Index.json中的信息
				Logger.info(LOG_TAG, "Start parse index.json");
				IndexParser parser = new IndexParser();
				List<EffectItem> effectList = parser.parse(jsonContent);
				if (effectList.size() <= 0) {
					Logger.error(LOG_TAG, "Batch install error, parse install data failed!");
					return false;
				}
				Logger.verbose(LOG_TAG, "Start update database");
				// 开始更新数据库
				EffectDatabaseWriter writer = new EffectDatabaseWriter(context);
				// All empties every table before inserting. INSERT keeps existing rows, skipping
				// any that conflict. UPDATE changes existing rows by key. DELETE writes nothing to
				// the effect table here.
				if (usage == UsageType.All) {
					Logger.info(LOG_TAG, "Start install operation");
					writer.clearAll();
					writer.insertEffects(effectList);
				} else if (usage == UsageType.INSERT) {
					Logger.info(LOG_TAG, "Start insert operation");
					writer.insertEffects(effectList);
				} else if (usage == UsageType.UPDATE) {
					Logger.info(LOG_TAG, "Start update operation");
					writer.updateEffects(effectList);
				} else if (usage == UsageType.DELETE) {
					Logger.info(LOG_TAG, "Start uninstall operation");
				}
				// Package rows are written for every mode except DELETE.
				if (usage != UsageType.DELETE) {
					writer.savePackages(parser.packages);
				}
				Logger.verbose(LOG_TAG, "Finish update database");
			}
			// Reached only after every zip has succeeded, so later lookups reread the database.
			typeCache.clear();
			packageCache.clear();
			keyCache.clear();
			Logger.verbose(LOG_TAG, "Finish batch install!");
			return true;
		} else {
			Logger.error(LOG_TAG, "Batch install error, no zip package found!");
			return false;
		}
	}

	/**
	 * 根据特效名称获取
	 * @param key 特效名称
	 * @return EffectItem实体
	 */
	public final EffectItem getEffect(String key) {
		EffectItem effectItem;
		// containsKey means even a cached miss is returned without a new query.
		if (keyCache.containsKey(key)) {
			effectItem = keyCache.get(key);
		} else {
			EffectItemDao effectDao = new EffectItemDao(context);
			ContentValues condition = new ContentValues();
			condition.put("eft_key", key);
			effectItem = effectDao.queryOne(condition);
			keyCache.put(key, effectItem);
		}

		return effectItem;
	}

	/**
	 * 安装内置Zip压缩文件
	 * @return 安装成功，返回true
	 */
	public final boolean installBuiltinEffects() {
		//安装人脸特效
		List<String> zipPaths = extractZipAssets("face", context);
		// Only the first bundled face zip is unzipped into the face directory. It is never
		// registered in the database.
		if (zipPaths.size() != 0) {
			String diskPath = EffectDatabaseWriter.getFaceDirectory(context);
			TextFileUtils.ensureDirectory(diskPath);
			String zipPath = zipPaths.get(0);
			ZipExtractor.unzip(zipPath, diskPath);
		}
		//安装人脸特效以外的所有特效
		zipPaths = extractZipAssets("effects", context);
		try {			
			// Because this is a singleton, INSTANCE is this same object. Checked IO and JSON
			// failures become false, while an empty asset list makes installZips return true.
			return INSTANCE.installZips(zipPaths);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
