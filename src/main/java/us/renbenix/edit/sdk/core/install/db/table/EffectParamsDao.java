/*
 * Stores parameter rows for effects, one per effect key and parameter key. Each call runs in one
 * transaction, started here or joined from a caller.
 */
package us.renbenix.edit.sdk.core.install.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import us.renbenix.edit.sdk.core.install.db.DatabaseHelper;
import us.renbenix.edit.sdk.core.template.ParamItem;

/**
 * Writes effect parameters to the "eft_param" table, one row per parameter.
 */
public final class EffectParamsDao {
    private Context context;

    public EffectParamsDao(Context context) {
        this.context = context;
    }

    /**
     * Deletes every parameter row of every effect.
     */
    public final void clear() {
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
        boolean began = DatabaseHelper.begin(database);
        database.delete("eft_param", null, null);
        DatabaseHelper.end(database, began);
    }

    public final void save(Map<String, ParamItem> params) {
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
        boolean began = DatabaseHelper.begin(database);
        // An empty map changes nothing; each entry is written under its own effectKey and key, not
        // its map key.
        for (ParamItem item : params.values()) {
            ContentValues values = new ContentValues();
            values.put("eft_key", item.effectKey);
            values.put("cmd", item.cmd);
            values.put("param_key", item.key);
            values.put("type", item.type);
            values.put("def_val", item.defaultValue);
            values.put("min", item.min);
            values.put("no_eft_val", item.noEffectValue);
            values.put("max", item.max);
            values.put("val", item.value);
            values.put("step", item.step);
            // The table has no primary key, so deleting any row with the same effect and parameter
            // key first keeps a re-save from adding a duplicate; deleting after the insert would
            // remove the new row.
            database.delete("eft_param", "eft_key = ? AND param_key = ?", new String[] {item.effectKey, item.key});
            database.insert("eft_param", null, values);
        }
        DatabaseHelper.end(database, began);
    }
}
