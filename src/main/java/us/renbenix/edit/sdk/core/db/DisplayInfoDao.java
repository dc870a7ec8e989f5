/*
 * Writes effect display metadata into the eft_disp_info table through the shared DatabaseHelper.
 * Both methods do nothing when the dao was built without a Context. Each one joins a transaction
 * already open on the database, or else opens, commits and closes its own.
 */
package us.renbenix.edit.sdk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Set;

import us.renbenix.edit.sdk.core.install.db.DatabaseHelper;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.template.LocalizedText;

public final class DisplayInfoDao {
    private Context context;

    public DisplayInfoDao() {
    }

    public DisplayInfoDao(Context context) {
        this.context = context;
    }

    public final void clearDisplayInfo() {
        if (this.context != null) {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getWritableDatabase(this.context);
            // When the caller already holds a transaction, this method neither commits nor closes,
            // leaving both to the caller.
            boolean inTransaction = database.inTransaction();
            if (!inTransaction) {
                database.beginTransaction();
            }
            // A null where clause deletes every row in the table.
            database.delete("eft_disp_info", null, null);
            if (!inTransaction) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
        }
    }

    public final void saveDisplayInfo(FallbackDisplayInfo displayInfo) {
        if (this.context != null) {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
            SQLiteDatabase database = databaseHelper.getWritableDatabase(this.context);
            boolean inTransaction = database.inTransaction();
            if (!inTransaction) {
                database.beginTransaction();
            }

            // One ContentValues is reused: key, color and icon stay fixed while name, desc and
            // lang are overwritten for each locale, so every language becomes its own row.
            ContentValues values = new ContentValues();
            values.put("eft_key", displayInfo.key);
            values.put("color", displayInfo.color);
            values.put("icon", displayInfo.icon);
            Set localeSet = displayInfo.languages.keySet();
            Iterator localeIterator = localeSet.iterator();
            while (localeIterator.hasNext()) {
                String oneLocale = (String) localeIterator.next();
                LocalizedText localizedText = (LocalizedText) displayInfo.languages.get(oneLocale);
                values.put("name", localizedText.name);
                values.put("desc", localizedText.description);
                values.put("lang", localizedText.locale);
                // For example, an effect with two languages inserts two rows that share eft_key,
                // color and icon but differ in name, desc and lang.
                database.insert("eft_disp_info", null, values);
            }

            if (!inTransaction) {
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
        }
    }
}
