/*
 * Writes the string produced by a render to savedPath with DataFileWriter, passes savedPath and a
 * status code to the optional callback, and finally deletes the file at tempPath.
 */
package us.renbenix.edit.sdk.core;

import java.io.File;

import us.renbenix.edit.sdk.core.effect.RenderListener;
import us.renbenix.edit.sdk.core.utils.DataFileWriter;

public final class TempFileSaver implements RenderListener {
    private String savedPath;
    private ResultCallback callback;
    private String tempPath;
    private Object context;

    public TempFileSaver() {
    }

    TempFileSaver(Object context, String savedPath, ResultCallback callback, String tempPath) {
        this.context = context;
        this.savedPath = savedPath;
        this.callback = callback;
        this.tempPath = tempPath;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        // Casts the render data to String; when the write fails, the callback gets -1 in place of
        // resultCode.
        boolean saved = DataFileWriter.save(this.context, this.savedPath, (String) data);

        if (this.callback != null) {
            this.callback.onResult(saved ? resultCode : -1, this.savedPath);
        }

        //删除临时文件
        File file = new File(this.tempPath);
        // Deletion happens after the callback and regardless of whether saving worked.
        if (file.exists()) {
            file.delete();
        }
    }
}
