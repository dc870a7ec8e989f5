/*
 * Turns the editor's integer message codes into view work on the handler's thread, so background
 * runnables never touch views directly. Codes 1, 4, 8 and 9 destroy the edit view and then
 * reinitialise, attach or detach its context. Codes 2 and 3 show the first photo, 5 swaps in an
 * undo or redo bitmap, 6 applies a pending effect and 7 is forwarded to the editor.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import us.renbenix.edit.sdk.base.BitmapUtils;

/**
 * The {@link EditController} related message handler
 *
 */
final class EditHandler extends Handler {
    private EditController editor;

    EditHandler(EditController editor) {
        this.editor = editor;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Because dispatchMessage is overridden, every message goes through this switch instead of
        // handleMessage; unknown codes are ignored.
        switch (msg.what) {
            case 1:
                editor.editView.onDestroy();
                editor.editView.initWithContext(editor.context, BitmapUtils.isStorageEmpty());
                break;
            case 2:
                editor.showFirstPhoto();
                editor.updateViewState();
                break;
            case 3:
                editor.setFirstShowPhoto();
                break;
            case 4:
                editor.editView.onDestroy();
                editor.editView.attachContext(editor.context);
                break;
            case 5:
                editor.editView.setBitmap((Bitmap)msg.obj);
                editor.updateViewState();
                // The old bitmap is recycled only after the view and photo data point at the new
                // one; clearing msg.obj removes the message's reference.
                Bitmap tmp = editor.photoData.currentBitmap;
                editor.photoData.currentBitmap = (Bitmap)msg.obj;
                tmp.recycle();
                msg.obj = null;
                // The fit is recomputed because the restored step may have other dimensions, for
                // example after a crop.
                editor.sizeCalculator.computeFit(editor.photoData.currentBitmap.getWidth(), editor.photoData.currentBitmap.getHeight());
                editor.editView.setSize(editor.sizeCalculator.getFitWidth(), editor.sizeCalculator.getFitHeight());
                break;
            case 6:
                // If an effect controller exists and isReady reports false, its effect is applied;
                // otherwise the first photo is shown again.
                if (editor.effectController != null && !editor.effectController.isReady()) {
                    editor.effectController.applyEffect();
                } else {
                    editor.showFirstPhoto();
                }
                break;
            case 7:
                editor.onHandleMessage(msg);
                break;
            case 8:
                editor.editView.onDestroy();
                editor.editView.detachContext(editor.context);
                break;
            case 9:
                editor.editView.onDestroy();
                editor.editView.initWithContext(editor.context, BitmapUtils.isStorageEmpty());
                break;
            default:
                break;
        }
    }
}
