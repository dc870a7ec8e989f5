/*
 * Stores an effect's texture as rows in "eft_texture", replacing whatever that effect had, within
 * one transaction started here or joined from a caller.
 */
package us.renbenix.edit.sdk.core.install.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import us.renbenix.edit.sdk.core.install.db.DatabaseHelper;
import us.renbenix.edit.sdk.core.template.TextureFile;
import us.renbenix.edit.sdk.core.template.TextureInfo;

/**
 * Writes effect textures to the "eft_texture" table, one row per texture file.
 */
public final class TextureDao {
    private Context context;

    public TextureDao(Context context) {
        this.context = context;
    }

    /**
     * Deletes the texture rows of every effect.
     */
    public final void clear() {
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
        boolean began = DatabaseHelper.begin(database);
        database.delete("eft_texture", null, null);
        DatabaseHelper.end(database, began);
    }

    public final void save(TextureInfo texture) {
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
        boolean began = DatabaseHelper.begin(database);
        // All old rows of the effect are deleted first, so a texture with no files leaves the
        // effect with none.
        database.delete("eft_texture", "eft_key = ?", new String[] {texture.key});
        for (TextureFile file : texture.files) {
            ContentValues values = new ContentValues();
            values.put("eft_key", texture.key);
            // Directory and rule repeat on every row; reading takes them from the row with the
            // lowest texture_index.
            values.put("dir", texture.textureDir);
            values.put("rule", texture.rule);
            values.put("name", file.name);
            values.put("type", file.type);
            values.put("texture_index", file.index);
            // Rows are inserted in list order, but texture_index, not row order, decides their
            // order on reading.
            database.insert("eft_texture", null, values);
        }
        DatabaseHelper.end(database, began);
    }
}
