/*
 * Handles a render result by writing the data string to savedPath through DataFileWriter,
 * reporting savedPath to the callback, and then removing the temporary file at tempPath.
 */
package us.renbenix.edit.sdk.core;

import java.io.File;

import us.renbenix.edit.sdk.core.effect.RenderListener;
import us.renbenix.edit.sdk.core.utils.DataFileWriter;

public final class ResultFileSaver implements RenderListener {
    private String tempPath;
    private ResultCallback callback;
    private Object context;
    private String savedPath;

    public ResultFileSaver() {
    }

    ResultFileSaver(Object context, String savedPath, ResultCallback callback, String tempPath) {
        this.context = context;
        this.savedPath = savedPath;
        this.callback = callback;
        this.tempPath = tempPath;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        // The render data must be a String; a failed save reports -1 in place of the render's own
        // result code.
        boolean saved = DataFileWriter.save(this.context, this.savedPath, (String) data);

        if (this.callback != null) {
            this.callback.onResult(saved ? resultCode : -1, this.savedPath);
        }

        //删除临时文件
        File file = new File(this.tempPath);
        // The temp file is removed whether or not the save succeeded.
        if (file.exists()) {
            file.delete();
        }
    }
}
