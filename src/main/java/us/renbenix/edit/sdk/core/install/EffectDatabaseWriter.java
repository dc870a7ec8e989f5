/*
 * Writes installed effect data into SQLite: it empties the effect, package and display tables,
 * inserts or updates effect rows together with their display info, params and texture through
 * their DAOs, and stores package rows with one display row per language. The clear, insert and
 * update methods take the writable database from the DatabaseHelper singleton and open a
 * transaction only when none is already active. Only in that case do they commit and close it, so
 * a caller that already holds a transaction keeps control of it. Every write method does nothing
 * when no context was supplied.
 */
package us.renbenix.edit.sdk.core.install;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import us.renbenix.edit.sdk.core.db.DisplayInfoDao;
import us.renbenix.edit.sdk.core.install.db.DatabaseHelper;
import us.renbenix.edit.sdk.core.install.db.table.EffectParamsDao;
import us.renbenix.edit.sdk.core.install.db.table.TextureDao;
import us.renbenix.edit.sdk.core.template.EffectGroup;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.LocalizedText;

/**
 * 特效数据库写入
 */
public final class EffectDatabaseWriter {
	/**
	 * Stays null after the no-argument constructor, and then every write method returns without
	 * touching the database.
	 */
	private Context context;

	/**
	 * 获取特效文件路径
	 * @param context Context
	 * @return 特效文件夹路径
	 */
	public static String getEffectDirectory(Context context) {
		// Builds the files directory plus "effect" with a trailing separator, so callers can
		// append file names directly. This is the same string
		// EffectFileHelper.ensureEffectDirectory builds, but this method does not create the
		// directory.
		return context.getFilesDir() + File.separator + "effect" + File.separator;
	}

	/**
	 * 获取人物特效文件夹路径
	 * @param context Context
	 * @return 人物特效文件夹路径
	 */
	public static String getFaceDirectory(Context context) {
		// EffectManager.installBuiltinEffects creates this directory and unzips the first bundled
		// face archive into it.
		return context.getFilesDir() + File.separator + "face" + File.separator;
	}

	/**
	 * 空参构造
	 */
	public EffectDatabaseWriter() {

	}

	/**
	 * 构造
	 * @param context Application context
	 */
	public EffectDatabaseWriter(Context context) {
		this.context = context;
	}

	/**
	 * 清除数据库
	 */
	public final void clearAll() {
		if (context != null) {
			DatabaseHelper helper = DatabaseHelper.getInstance();
			SQLiteDatabase database = helper.getWritableDatabase(context);
			// Records whether a caller already opened a transaction. If one is open, this method
			// neither begins, commits nor closes, and leaves that to whoever opened it.
			boolean flag = database.inTransaction();
			if (!flag) {
				database.beginTransaction();
			}
			/* 删除effect表中的数据 */
			database.delete("eft", null, null);
			// Package rows and their display rows go too, so after this call no effect or package
			// data remains in these tables.
			database.delete("eft_pkg", null, null);
			database.delete("eft_pkg_disp_info", null, null);
			// The DAO-owned tables are cleared as well, so params, textures and display info
			// cannot outlive the effects they belong to.
			new EffectParamsDao(context).clear();
			new TextureDao(context).clear();
			new DisplayInfoDao(context).clearDisplayInfo();
			if (!flag) {
				database.setTransactionSuccessful();
				database.endTransaction();
				database.close();
			}
		}
	}

	/**
	 * 将特效列表插入数据库
	 * @param items 特效列表
	 */
	public final void insertEffects(List<EffectItem> items) {
		if (context != null) {
			DatabaseHelper helper = DatabaseHelper.getInstance();
			SQLiteDatabase database = helper.getWritableDatabase(context);
			boolean flag = database.inTransaction();
			if (!flag) {
				database.beginTransaction();
			}
			EffectParamsDao paramsDao = new EffectParamsDao(context);
			TextureDao textureDao = new TextureDao(context);
			DisplayInfoDao infoDao = new DisplayInfoDao(context);
			// Items must not be null. An empty list just commits an empty transaction.
			for (EffectItem item : items) {
				ContentValues values = new ContentValues();
				values.put("eft_key", item.key);
				values.put("eft_pkg_key", item.packageKey);
				values.put("gpu_cmd", item.gpuCmd);
				values.put("cpu_cmd", item.cpuCmd);
				values.put("preview_cmd", item.preCmd);
				values.put("live_preview", item.livePreview);
				values.put("time_int", item.timeLevel);
				// With CONFLICT_IGNORE, a row that violates a table constraint is skipped and the
				// existing row is kept. The display info, params and texture below are still saved
				// for that item.
				database.insertWithOnConflict("eft", null, values,
						SQLiteDatabase.CONFLICT_IGNORE);
				if (item.displayInfo != null) {
					infoDao.saveDisplayInfo(item.displayInfo);
				}
				if (item.params != null) {
					paramsDao.save(item.params);
				}
				if (item.texture != null) {
					textureDao.save(item.texture);
				}
			}
			if (!flag) {
				database.setTransactionSuccessful();
				database.endTransaction();
				database.close();
			}
		}
	}

	/**
	 * Writes the packages that PkgDao reads: a row each in eft_pkg and one per locale in
	 * eft_pkg_disp_info. A package installed again replaces its rows.
	 * @param groups 特效包列表
	 */
	public final void savePackages(List<EffectGroup> groups) {
		if (context != null) {
			SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
			// The flag returned by begin is handed back to end after the loop, so the whole list
			// is written as one bracketed unit.
			boolean began = DatabaseHelper.begin(database);
			for (EffectGroup group : groups) {
				ContentValues values = new ContentValues();
				values.put("eft_pkg_key", group.key);
				values.put("type", group.type);
				values.put("pkg_group_key", group.packageGroupKey);
				values.put("guid", group.guid);
				values.put("ver_int", group.version);
				// CONFLICT_REPLACE swaps out a conflicting package row instead of skipping it,
				// unlike the effect insert.
				database.insertWithOnConflict("eft_pkg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				// Old display rows for this package are removed first. Without this, a reinstalled
				// package would keep its previous locale rows next to the new ones.
				database.delete("eft_pkg_disp_info", "eft_pkg_key = ?", new String[] {group.key});
				if (group.displayInfo != null) {
					// One row is written per language entry, and color and icon are repeated on
					// each. A package with two languages therefore gets two rows that share the
					// same color and icon.
					for (Object text : group.displayInfo.languages.values()) {
						LocalizedText localizedText = (LocalizedText) text;
						ContentValues info = new ContentValues();
						info.put("eft_pkg_key", group.key);
						info.put("color", group.displayInfo.color);
						info.put("icon", group.displayInfo.icon);
						info.put("name", localizedText.name);
						info.put("desc", localizedText.description);
						info.put("lang", localizedText.locale);
						database.insert("eft_pkg_disp_info", null, info);
					}
				}
			}
			DatabaseHelper.end(database, began);
		}
	}

	/**
	 * 更新数据库
	 * @param items 特效条目列表
	 */
	public final void updateEffects(List<EffectItem> items) {
		if (context != null) {
			DatabaseHelper helper = DatabaseHelper.getInstance();
			SQLiteDatabase database = helper.getWritableDatabase(context);
			boolean flag = database.inTransaction();
			if (!flag) {
				database.beginTransaction();
			}
			EffectParamsDao paramsDao = new EffectParamsDao(context);
			TextureDao textureDao = new TextureDao(context);
			DisplayInfoDao infoDao = new DisplayInfoDao(context);
			for (EffectItem item : items) {
				// An item without a key has no row to match, so it is skipped entirely, side data
				// included.
				if (item.key != null) {
					ContentValues values = new ContentValues();
					// Null fields are left out of the values, so only the columns the item
					// actually carries are changed.
					if (item.packageKey != null) {
						values.put("eft_pkg_key", item.packageKey);
					}
					if (item.gpuCmd != null) {
						values.put("gpu_cmd", item.gpuCmd);
					}
					if (item.cpuCmd != null) {
						values.put("cpu_cmd", item.cpuCmd);
					}
					if (item.preCmd != null) {
						values.put("preview_cmd", item.preCmd);
					}
					// Integer.MAX_VALUE marks an int field as not given. Any other value,
					// including 0, is written.
					if (Integer.MAX_VALUE != item.livePreview) {
						values.put("live_preview", item.livePreview);
					}
					if (Integer.MAX_VALUE != item.timeLevel) {
						values.put("time_int", item.timeLevel);
					}
					String whereClause = "eft_key = ?";
					String[] whereArgs = { item.key };
					// If no row has this key, nothing changes and nothing is inserted, but the
					// display info, params and texture below are still saved.
					database.update("eft", values, whereClause, whereArgs);
					if (item.displayInfo != null) {
						infoDao.saveDisplayInfo(item.displayInfo);
					}
					if (item.params != null) {
						paramsDao.save(item.params);
					}
					if (item.texture != null) {
						textureDao.save(item.texture);
					}
				}
			}
			if (!flag) {
				database.setTransactionSuccessful();
				database.endTransaction();
				database.close();
			}
		}
	}
}
