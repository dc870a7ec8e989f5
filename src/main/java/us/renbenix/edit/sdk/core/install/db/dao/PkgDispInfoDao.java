/*
 * Picks an input handler from the runtime type of the input image, and reads one package's display
 * info from eft_pkg_disp_info. The query builds a single DisplayInfo whose languages map holds one
 * LocalizedText for each matching row, keyed by its lang column. It needs the Context constructor
 * and joins a transaction that is already open instead of starting its own.
 */
package us.renbenix.edit.sdk.core.install.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import java.util.Map;

import us.renbenix.edit.sdk.core.effect.input.BitmapInput;
import us.renbenix.edit.sdk.core.effect.input.ByteArrayInput;
import us.renbenix.edit.sdk.core.effect.input.InputHandler;
import us.renbenix.edit.sdk.core.effect.input.StringInput;
import us.renbenix.edit.sdk.core.effect.input.SurfaceTextureInput;
import us.renbenix.edit.sdk.core.install.db.DatabaseHelper;
import us.renbenix.edit.sdk.core.template.DisplayInfo;
import us.renbenix.edit.sdk.core.template.LocalizedText;

public final class PkgDispInfoDao {

    private Context context;

    public PkgDispInfoDao() {

    }

    public PkgDispInfoDao(Context context) {
        this.context = context;
    }

    /**
     * Accepts Bitmap, String, byte[] or SurfaceTexture instances, tested in that order; any other
     * type throws IllegalArgumentException. ImageRenderer.setInput picks its handler here.
     */
    public static InputHandler createDataHandler(Object inputData) {
        if (inputData instanceof Bitmap) {
            return new BitmapInput();
        } else if (inputData instanceof String) {
            return new StringInput();
        } else if (inputData instanceof byte[]) {
            return new ByteArrayInput();
        } else if (inputData instanceof SurfaceTexture) {
            return new SurfaceTextureInput();
        } else {
            throw new IllegalArgumentException("Unsupported data format:" + inputData.getClass().getSimpleName());
        }
    }

    /**
     * Query display info, with one localized text per matching row.
     *
     * @return the display info, or null if nothing matches or no context is set
     */
    public DisplayInfo queryDispInfo(ContentValues whereCondition) {
        DisplayInfo info = null;
        if (context != null) {
            SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase(context);
            // When a transaction is already open, for example one started by PkgDao.queryPkgs, it
            // is left to its owner and the database stays open.
            boolean transacted = database.inTransaction();
            if (!transacted) {
                database.beginTransaction();
            }

            // PkgDao passes only {eft_pkg_key: "k1"}, which gives selection "eft_pkg_key = ?" with
            // args ["k1"]; with several entries they are joined by AND.
            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = new String[whereCondition.size()];
            int count = 0;
            for (Map.Entry<String, Object> condition : whereCondition.valueSet()) {
                selection.append(condition.getKey());
                selection.append(" = ?");
                selectionArgs[count] = String.valueOf(condition.getValue());
                count++;

                if (count < whereCondition.keySet().size()) {
                    selection.append(" AND ");
                }
            }

            Cursor cursor = database.query("eft_pkg_disp_info", null, selection.toString(), selectionArgs, null, null, null);

            // No matching rows leaves info null, so callers get null rather than an empty
            // DisplayInfo.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                // The key, color and icon come from the first row only; later rows add just their
                // localized text.
                info = new DisplayInfo();
                info.key = cursor.getString(cursor.getColumnIndex("eft_pkg_key"));
                info.color = cursor.getString(cursor.getColumnIndex("color"));
                info.icon = cursor.getString(cursor.getColumnIndex("icon"));

                do {
                    LocalizedText text = new LocalizedText();
                    text.name = cursor.getString(cursor.getColumnIndex("name"));
                    text.description = cursor.getString(cursor.getColumnIndex("desc"));
                    text.locale = cursor.getString(cursor.getColumnIndex("lang"));

                    // Keyed by locale, so two rows with the same lang keep only the last one read.
                    info.languages.put(text.locale, text);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            if (!transacted) {
                // Commits and closes only when this method opened the transaction itself.
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
        }

        return info;
    }

}
