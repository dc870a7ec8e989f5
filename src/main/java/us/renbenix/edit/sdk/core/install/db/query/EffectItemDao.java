/*
 * Builds EffectItem objects from the effect tables. query turns the condition into an AND-joined
 * WHERE clause on "eft". For each matching row it fills the item from its columns, then runs three
 * more queries for that eft_key: display info, parameters and texture rows. All of it runs inside
 * one transaction on the shared database, started here or joined from a caller that already holds
 * one, so reads see that caller's uncommitted writes.
 */
package us.renbenix.edit.sdk.core.install.db.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.core.install.EffectDatabaseWriter;
import us.renbenix.edit.sdk.core.install.db.DatabaseHelper;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.template.LocalizedText;
import us.renbenix.edit.sdk.core.template.ParamItem;
import us.renbenix.edit.sdk.core.template.TextureFile;
import us.renbenix.edit.sdk.core.template.TextureInfo;

/**
 * Reads installed effects from the "eft" table, each with its display info, parameters and
 * texture; texture directories come back under the effect directory.
 */
public final class EffectItemDao {
    /**
     * Used to open the shared database and to find the effect directory for texture paths.
     */
    private Context context;

    public EffectItemDao(Context context) {
        this.context = context;
    }

    /** The first effect matching every column = value condition, or null. */
    public EffectItem queryOne(ContentValues whereCondition) {
        // Runs the full query, loading every match with its related rows, and keeps only the
        // first.
        List<EffectItem> items = query(whereCondition);
        return items.isEmpty() ? null : items.get(0);
    }

    /** Every effect matching every column = value condition, in install order. */
    public List<EffectItem> query(ContentValues whereCondition) {
        List<EffectItem> items = new ArrayList<EffectItem>();
        // For keys a and b the clause becomes "a = ? AND b = ?", with the two values bound as
        // strings in the same order.
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = new String[whereCondition.size()];
        int count = 0;
        // Keys go into the SQL text as written, so each must be a column of "eft".
        for (String key : whereCondition.keySet()) {
            selection.append(count == 0 ? "" : " AND ").append(key).append(" = ?");
            selectionArgs[count++] = whereCondition.getAsString(key);
        }
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
        // Joins a transaction the caller holds; only when this call began one does end commit it
        // and close the database.
        boolean began = DatabaseHelper.begin(database);
        // An empty condition leaves the selection empty, so the query has no WHERE clause and
        // returns every effect.
        Cursor cursor = database.query("eft", null, selection.toString(), selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            EffectItem item = new EffectItem();
            item.key = cursor.getString(cursor.getColumnIndex("eft_key"));
            item.packageKey = cursor.getString(cursor.getColumnIndex("eft_pkg_key"));
            item.gpuCmd = cursor.getString(cursor.getColumnIndex("gpu_cmd"));
            item.cpuCmd = cursor.getString(cursor.getColumnIndex("cpu_cmd"));
            item.preCmd = cursor.getString(cursor.getColumnIndex("preview_cmd"));
            item.livePreview = cursor.getInt(cursor.getColumnIndex("live_preview"));
            item.timeLevel = cursor.getInt(cursor.getColumnIndex("time_int"));
            // The related tables are read while this cursor is still open, through the same
            // database and transaction.
            readDisplayInfo(database, item);
            readParams(database, item);
            readTexture(database, item);
            items.add(item);
        }
        // The cursor is closed before end, which may close the database.
        cursor.close();
        DatabaseHelper.end(database, began);
        return items;
    }

    private void readDisplayInfo(SQLiteDatabase database, EffectItem item) {
        Cursor cursor = database.query("eft_disp_info", null, "eft_key = ?", new String[] {item.key}, null, null, null);
        while (cursor.moveToNext()) {
            // Color and icon come from whichever row is returned first; later rows only add their
            // text.
            if (item.displayInfo == null) {
                item.displayInfo = new FallbackDisplayInfo();
                item.displayInfo.key = item.key;
                item.displayInfo.color = cursor.getString(cursor.getColumnIndex("color"));
                item.displayInfo.icon = cursor.getString(cursor.getColumnIndex("icon"));
            }
            LocalizedText text = new LocalizedText();
            text.name = cursor.getString(cursor.getColumnIndex("name"));
            text.description = cursor.getString(cursor.getColumnIndex("desc"));
            text.locale = cursor.getString(cursor.getColumnIndex("lang"));
            // Each row adds one localized name and description under its lang value.
            item.displayInfo.languages.put(text.locale, text);
        }
        cursor.close();
    }

    private void readParams(SQLiteDatabase database, EffectItem item) {
        Cursor cursor = database.query("eft_param", null, "eft_key = ?", new String[] {item.key}, null, null, null);
        while (cursor.moveToNext()) {
            ParamItem param = new ParamItem();
            param.effectKey = item.key;
            param.cmd = cursor.getString(cursor.getColumnIndex("cmd"));
            param.key = cursor.getString(cursor.getColumnIndex("param_key"));
            param.type = cursor.getString(cursor.getColumnIndex("type"));
            param.defaultValue = cursor.getString(cursor.getColumnIndex("def_val"));
            param.min = cursor.getString(cursor.getColumnIndex("min"));
            param.noEffectValue = cursor.getString(cursor.getColumnIndex("no_eft_val"));
            param.max = cursor.getString(cursor.getColumnIndex("max"));
            param.value = cursor.getString(cursor.getColumnIndex("val"));
            param.step = cursor.getString(cursor.getColumnIndex("step"));
            // Parameters are keyed by param_key, not kept as a list.
            item.params.put(param.key, param);
        }
        cursor.close();
    }

    private void readTexture(SQLiteDatabase database, EffectItem item) {
        Cursor cursor = database.query("eft_texture", null, "eft_key = ?", new String[] {item.key}, null, null,
                "texture_index");
        while (cursor.moveToNext()) {
            if (item.texture == null) {
                item.texture = new TextureInfo();
                item.texture.key = item.key;
                // The stored dir is appended to the effect directory as it is, with no separator
                // added: a directory D and a dir X give DX.
                item.texture.textureDir = EffectDatabaseWriter.getEffectDirectory(context)
                        + cursor.getString(cursor.getColumnIndex("dir"));
                item.texture.rule = cursor.getInt(cursor.getColumnIndex("rule"));
            }
            TextureFile file = new TextureFile();
            // Every file shares the texture's full directory.
            file.textureDir = item.texture.textureDir;
            file.name = cursor.getString(cursor.getColumnIndex("name"));
            file.type = cursor.getInt(cursor.getColumnIndex("type"));
            file.index = cursor.getInt(cursor.getColumnIndex("texture_index"));
            item.texture.files.add(file);
        }
        cursor.close();
    }
}
