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
import us.renbenix.edit.sdk.core.template.EffectItem;

/**
 * 特效数据库写入
 */
public final class EffectDatabaseWriter {
	/**
	 * Null only with the no-argument constructor; then every write method does nothing.
	 */
	private Context context;

	/**
	 * 获取特效文件路径
	 * @param context Context
	 * @return 特效文件夹路径
	 */
	public static String getEffectDirectory(Context context) {
		// Builds the same path as EffectFileHelper.ensureEffectDirectory but does not create the
		// directory.
		return context.getFilesDir() + File.separator + "effect" + File.separator;
	}

	/**
	 * 获取人物特效文件夹路径
	 * @param context Context
	 * @return 人物特效文件夹路径
	 */
	public static String getFaceDirectory(Context context) {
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
			// If a caller already holds a transaction, this method joins it and leaves commit and
			// close to that caller; otherwise it opens, commits and closes its own.
			boolean flag = database.inTransaction();
			if (!flag) {
				database.beginTransaction();
			}
			/* 删除effect表中的数据 */
			database.delete("eft", null, null);
			new EffectParamsDao(context).clear();
			new TextureDao(context).clear();
			new DisplayInfoDao(context).clearDisplayInfo();
			if (!flag) {
				// Reached only if nothing above threw; an exception skips endTransaction, leaving
				// the transaction open.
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
			for (EffectItem item : items) {
				ContentValues values = new ContentValues();
				values.put("eft_key", item.key);
				values.put("eft_pkg_key", item.packageKey);
				values.put("gpu_cmd", item.gpuCmd);
				values.put("cpu_cmd", item.cpuCmd);
				values.put("preview_cmd", item.preCmd);
				values.put("live_preview", item.livePreview);
				values.put("time_int", item.timeLevel);
				// CONFLICT_IGNORE keeps an existing row when it conflicts, so INSERT does not
				// overwrite effects already installed; the side tables are saved either way.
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
				// Items without a key are skipped, because the key selects the row to update.
				if (item.key != null) {
					ContentValues values = new ContentValues();
					// Null fields and Integer.MAX_VALUE ints mean "leave unchanged", so only the
					// given columns are written.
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
					if (Integer.MAX_VALUE != item.livePreview) {
						values.put("live_preview", item.livePreview);
					}
					if (Integer.MAX_VALUE != item.timeLevel) {
						values.put("time_int", item.timeLevel);
					}
					String whereClause = "eft_key = ?";
					String[] whereArgs = { item.key };
					// A key with no existing row updates nothing; no row is inserted, though
					// display info, params and texture are still saved.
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
