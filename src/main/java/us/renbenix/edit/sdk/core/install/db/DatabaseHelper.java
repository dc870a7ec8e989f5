package us.renbenix.edit.sdk.core.install.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The effect database "pg_edit_sdk_effect.db", one per process. Every caller gets the same open
 * database, reopened after a DAO closed it, so DAOs can join one another's transaction.
 */
public final class DatabaseHelper {
    /**
     * Built eagerly; the open helper inside is created only on the first getWritableDatabase call.
     */
    private static final DatabaseHelper INSTANCE = new DatabaseHelper();

    private SQLiteOpenHelper helper;

    private DatabaseHelper() {
    }

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking at once create one helper, not two opening the same file.
     */
    public synchronized SQLiteDatabase getWritableDatabase(Context context) {
        if (helper == null) {
            // The application context keeps this process-wide helper from holding on to an
            // Activity. onCreate runs only when the file does not exist yet.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "pg_edit_sdk_effect.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Only eft and eft_pkg have primary keys. The display info, param and texture
                    // tables accept duplicate rows, so writers must delete an effect's old rows
                    // before inserting.
                    db.execSQL("CREATE TABLE eft (eft_key TEXT PRIMARY KEY, eft_pkg_key TEXT, gpu_cmd TEXT,"
                            + " cpu_cmd TEXT, preview_cmd TEXT, live_preview INTEGER, time_int INTEGER)");
                    db.execSQL("CREATE TABLE eft_disp_info (eft_key TEXT, color TEXT, icon TEXT, name TEXT,"
                            + " desc TEXT, lang TEXT)");
                    db.execSQL("CREATE TABLE eft_pkg (eft_pkg_key TEXT PRIMARY KEY, type TEXT, pkg_group_key TEXT,"
                            + " guid TEXT, ver_int INTEGER)");
                    db.execSQL("CREATE TABLE eft_pkg_disp_info (eft_pkg_key TEXT, color TEXT, icon TEXT, name TEXT,"
                            + " desc TEXT, lang TEXT)");
                    db.execSQL("CREATE TABLE eft_param (eft_key TEXT, cmd TEXT, param_key TEXT, type TEXT,"
                            + " def_val TEXT, min TEXT, no_eft_val TEXT, max TEXT, val TEXT, step TEXT)");
                    db.execSQL("CREATE TABLE eft_texture (eft_key TEXT, dir TEXT, rule INTEGER, name TEXT,"
                            + " type INTEGER, texture_index INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Returns the open connection, or opens it again after end closed it.
        return helper.getWritableDatabase();
    }

    /** Starts a transaction unless one is open; true when this call started it. */
    public static boolean begin(SQLiteDatabase database) {
        // A nested DAO call joins the outer transaction and leaves commit and close to the caller
        // that began it.
        if (database.inTransaction()) {
            return false;
        }
        database.beginTransaction();
        return true;
    }

    /** Commits and closes what begin started; a joined transaction is left to its owner. */
    public static void end(SQLiteDatabase database, boolean began) {
        if (began) {
            database.setTransactionSuccessful();
            database.endTransaction();
            // Every outermost call closes the database, so each top-level DAO call opens it anew.
            database.close();
        }
    }
}
