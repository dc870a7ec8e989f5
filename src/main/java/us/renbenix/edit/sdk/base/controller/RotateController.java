/*
 * Rotate and flip editing on a separate PGEditRotateView, with no GL renderer. prepareView adds
 * the rotate view and hides the image view and GL surface. buildParams reads the crop rect, index
 * and angle from the view's state, and addLutParam adds the source file's EXIF rotation to that
 * angle. When the rotated bitmap arrives, onBitmapReady swaps it in and posts RotateImageRunnable
 * to refresh the display. dismiss either finishes the activity in simple mode or restores the
 * normal views.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.view.View;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.view.PGEditRotateView;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 旋转效果接口;
 */
public final class RotateController extends BaseEditController {
    /**
     * Created in prepareView; every other method that touches it requires prepareView to have run.
     */
    PGEditRotateView rotateView;
    private View.OnClickListener clickListener;// 对所有按钮添加监听
    /**
     * Holds the bitmap that was current before the rotation, until RotateImageRunnable recycles
     * it.
     */
    Bitmap rotatedBitmap;


    @Override
    protected final View.OnClickListener createClickListener() {
        // Created on first request and reused afterwards, so every button shares one listener.
        if (clickListener == null) {
            clickListener = new RotateClickListener(this);
        }
        return clickListener;
    }

    @Override
    protected final PGRendererMethod createRenderer() {
        // Returns no renderer, because the preview is drawn by the rotate view itself.
        return null;
    }

    @Override
    protected final void onBitmapReady(Bitmap bitmap, ModeSwitcher callback) {
        // The old bitmap is kept, not dropped, so it can be recycled after the view has switched
        // to the new one.
        rotatedBitmap = photo.currentBitmap;
        photo.currentBitmap = bitmap;
        activity.runOnUiThread(new RotateImageRunnable(this, callback));
    }

    @Override
    public final void applyEffect() {
		
	}

    @Override
    protected final void addLutParam(String paramName, ParamSet set) {
        // Adds the file's EXIF rotation to the requested level; the sum wraps modulo 360 (90+270 →
        // 0, 270+180 → 90).
        int angle = BitmapUtils.getExifRotation(paramName) + set.getLevel();
        // Example: EXIF 90 plus level 270 gives 360, stored as 0.
        set.setLevel(angle % 360);
    }

    @Override
    protected final ParamSet buildParams() {

        ParamSet set = new ParamSet();
        // 添加效果名 "Effect=Normal"
        set.setEffectName("Effect=Normal");
        // 切割
        set.setRect(rotateView.getRamib().getRect());

        // 索引
        set.setIndex(rotateView.getRamib().getIndex());

        // 旋转值
        set.setLevel(rotateView.getRamib().getAngle());
        return set;
    }

    @Override
    protected final void prepareView() {
        // The rotate view is sized from the layout's fit and bound dimensions. It copies the image
        // view's layout params so it sits in the same place.
        rotateView = new PGEditRotateView(appContext);
        rotateView.computeFitScale(source.getFitHeight(), source.getFitWidth(), source.getBoundHeight(),
                source.getBoundWidth());
        rotateView.setLayoutParams(panel.getLayoutHost().getImageView().getLayoutParams());

        rotateView.setImageBitmap(photo.currentBitmap);
        panel.getLayoutHost().addView(rotateView);
        // Both other views are hidden so only the rotate view shows while editing.
        panel.getLayoutHost().hideImageView();
        panel.getLayoutHost().hideGLSurfaceView();
    }

    @Override
    public final void resume() {
        // Dismisses only when the panel reports no edit in progress; otherwise it stays open.
        if (!panel.isEditing()) {
            dismiss();
        }

    }

    @Override
    protected final float getDefaultStrength() {
        return 4.0f;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void dismiss() {
        // Marked ready before anything else, so the activity's back handling no longer routes to
        // this controller.
        markReady();
        if (EditPreferences.MENU_MODE_SIMPLE == EditPreferences.getMenuMode(appContext)) {
            // In simple mode rotation is the only feature, so dismissing closes the activity.
            activity.finish();
        } else {
            panel.getLayoutHost().showImageView();
            panel.getLayoutHost().showGLSurfaceView();
            panel.getLayoutHost().removeView(rotateView);
            // The rotate view's bitmap is cleared once the view has been removed, so it no longer
            // holds a reference to the photo.
            rotateView.setImageBitmap(null);
            pauseView();
            resumeView();
        }
    }
}
