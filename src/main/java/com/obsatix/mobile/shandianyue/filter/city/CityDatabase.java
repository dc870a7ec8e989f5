/*
 * Serves read-only queries on a city table shipped as an app asset. The first read copies the
 * asset into the app's database path, and that file is then opened through a single shared helper
 * instance. getAllCities and getCityName both go through the overridden getReadableDatabase, which
 * yields null when the copy fails, while getWritableDatabase always throws. onCreate and onUpgrade
 * are empty because the table comes from the copied file.
 */
package com.obsatix.mobile.shandianyue.filter.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDatabase extends SQLiteOpenHelper {
	/**
	 * Created lazily under a class lock and holding the application context, so no activity is
	 * kept alive by the shared instance.
	 */
	private static CityDatabase instance = null;
	private static String databaseName = "dp_cities";
	private static String tableName = "dp_cities";
	private final Context context;

	public static CityDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (CityDatabase.class) {
				if (instance == null) {
					instance = new CityDatabase(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	private CityDatabase(Context context) {
		super(context, databaseName, null, 1);

		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		// Routed through openDatabase, so the first read triggers the copy from the asset.
		return openDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		throw new UnsupportedOperationException("city db don't writable operation");
	}

	private SQLiteDatabase openDatabase() {
		synchronized (this) {
			boolean opened = true;
			File f = context.getDatabasePath(databaseName);
			// A directory at the database path would block the copy; File.delete removes it only
			// if it is empty.
			if (f.isDirectory()) {
				f.delete();
			}

			if (!f.exists()) {
				// The copy happens only when the file is missing, so an existing file is never
				// refreshed from the asset.
				opened = copyAssetDatabase(context, f);
			}

			// Null signals a failed copy, and both query methods check for it before querying.
			return opened ? super.getReadableDatabase() : null;
		}
	}

	private static boolean copyAssetDatabase(Context context, File f) {
		boolean result = false;
		InputStream in = null;
		FileOutputStream output = null;
		try {
			try {
				in = context.getAssets().open(databaseName);
				// The databases directory may not exist yet on first use.
				f.getParentFile().mkdirs();
				output = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int n;
				// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
				while ((n = in.read(buffer)) > 0) {
					output.write(buffer, 0, n);
				}

				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public List<CityInfo> getAllCities() {
		List<CityInfo> cityInfos = null;
		SQLiteDatabase database = getReadableDatabase();
		if (database != null) {
			Cursor cursor = database.query(tableName, null, null, null, null, null, null);
			// With no rows the result stays null rather than becoming an empty list.
			if (cursor != null && cursor.getCount() > 0) {
				cityInfos = new ArrayList<CityInfo>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CityInfo cityInfo = new CityInfo();
					cityInfo.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("city")));
					// Sort letters are stored upper-cased whatever case the table holds.
					cityInfo.setSortLetter(cursor.getString(cursor.getColumnIndexOrThrow("sortletter")).toUpperCase());
					cityInfo.setLetter(cursor.getString(cursor.getColumnIndexOrThrow("letter")));
					cityInfo.setCityCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
					cityInfo.setPinyin(cursor.getString(cursor.getColumnIndexOrThrow("pinyin")));
					cityInfo.setLongitude(cursor.getString(cursor.getColumnIndexOrThrow("lng")));
					cityInfo.setLatitude(cursor.getString(cursor.getColumnIndexOrThrow("lat")));
					cityInfos.add(cityInfo);
					cursor.moveToNext();
				}
			}
		}

		return cityInfos;
	}

	// 根据城市编码查询城市名称
	public String getCityName(String code) {
		String cityName = null;
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			// The code is bound as a parameter; String.valueOf turns a null code into the text
			// "null" for the query.
			Cursor cs = db.query(tableName, null, "code = ?", new String[] { String.valueOf(code) }, null, null, null);
			if (cs != null && cs.getCount() > 0) {
				cs.moveToFirst();
				try {
					// Only the first matching row is read; a missing city column is caught and
					// leaves the name null.
					cityName = cs.getString(cs.getColumnIndexOrThrow("city"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only the cursor is closed: the helper's database is shared, and the city list may
			// be reading from it at the same time.
			if (cs != null) {
				cs.close();
			}
		}
		return cityName;
	}

}
