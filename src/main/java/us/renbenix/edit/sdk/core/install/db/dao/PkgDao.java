/*
 * Does two separate jobs: a static factory that picks an output handler from the runtime type of
 * the output target, and a query that loads effect packages from the eft_pkg table. The query
 * matches all given column values and attaches each package's display info through PkgDispInfoDao.
 * Queries need the Context constructor. The method joins a transaction the caller already has
 * open, otherwise it opens its own, then commits and closes it.
 */
package us.renbenix.edit.sdk.core.install.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.effect.output.BitmapOutput;
import us.renbenix.edit.sdk.core.effect.output.OutputHandler;
import us.renbenix.edit.sdk.core.effect.output.RectOutput;
import us.renbenix.edit.sdk.core.effect.output.StringOutput;
import us.renbenix.edit.sdk.core.install.db.DatabaseHelper;
import us.renbenix.edit.sdk.core.template.EffectGroup;

public final class PkgDao {

    /**
     * Null when the object is built with the no-arg constructor; queryPkgs then returns null
     * without touching the database.
     */
    private Context context;

    public PkgDao() {

    }

    public PkgDao(Context context) {
        this.context = context;
    }

    /**
     * Accepts Rect, String or Bitmap instances, tested in that order; any other type throws
     * IllegalArgumentException naming its class.
     */
    public static OutputHandler createOutputHandler(Object outputData) {
        if (outputData instanceof Rect) {
            return new RectOutput();
        } else if (outputData instanceof String) {
            return new StringOutput();
        } else if (outputData instanceof Bitmap) {
            return new BitmapOutput();
        } else {
            throw new IllegalArgumentException("Unsupported data format:" + outputData.getClass().getSimpleName());
        }
    }

    /**
     * Returns null without a context, and an empty list when no row matches.
     */
    public List queryPkgs(ContentValues whereCondition) {
        List<EffectGroup> pkgs = null;
        if (context != null) {
            SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
            // When the caller already holds a transaction, this method neither begins nor ends one
            // and leaves the database open.
            boolean transacted = database.inTransaction();
            if (!transacted) {
                database.beginTransaction();
            }

            // Keys become column names and values are bound as strings: {type: "filter", ver_int:
            // 3} gives "type = ? AND ver_int = ?" with args ["filter", "3"], in the order
            // ContentValues yields them.
            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = new String[whereCondition.size()];
            int count = 0;
            for (Map.Entry<String, Object> condition : whereCondition.valueSet()) {
                selection.append(condition.getKey());
                selection.append(" = ?");
                selectionArgs[count] = String.valueOf(condition.getValue());
                count++;

                // The separator is skipped after the last entry. An empty whereCondition leaves
                // the selection empty, so the query has no WHERE clause and returns every row.
                if (count < whereCondition.keySet().size()) {
                    selection.append(" AND ");
                }
            }

            // One display-info DAO is created and reused for every row.
            PkgDispInfoDao infoDao = new PkgDispInfoDao(context);
            pkgs = new ArrayList<>();
            Cursor cursor = database.query("eft_pkg", null, selection.toString(), selectionArgs, null, null, null);
            // With zero rows the list stays empty; the do-while below is entered only when a first
            // row exists.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    EffectGroup group = new EffectGroup();
                    group.key = cursor.getString(cursor.getColumnIndex("eft_pkg_key"));
                    group.type = cursor.getString(cursor.getColumnIndex("type"));
                    group.packageGroupKey = cursor.getString(cursor.getColumnIndex("pkg_group_key"));
                    group.guid = cursor.getString(cursor.getColumnIndex("guid"));
                    group.version = cursor.getInt(cursor.getColumnIndex("ver_int"));

                    ContentValues values = new ContentValues();
                    values.put("eft_pkg_key", group.key);
                    // Display info is looked up by eft_pkg_key alone and is null when no display
                    // row matches.
                    group.displayInfo = infoDao.queryDispInfo(values);
                    pkgs.add(group);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            if (!transacted) {
                // Marking success before endTransaction commits the work; the database is closed
                // only when this method opened the transaction.
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
        }

        return pkgs;
    }


}
