/*
 * Drives the crop mode. init builds a crop overlay sized from the source's view and fit
 * dimensions, prepareView adds it to the panel, and showPreview selects the first ratio item
 * through the shared click listener. On apply, buildParams turns the overlay's rectangle into
 * render parameters under a normal effect, with no renderer supplied. onBitmapReady swaps the
 * result into the shared photo data and hands the rest to CropApplyRunnable on the UI thread.
 * dismiss either finishes the activity in simple menu mode or removes the overlay and restarts the
 * view.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.view.PGEditCropView;

/**
 * Image crop controller
 *
 */
public final class CropController extends BaseEditController{
    /**
     * Holds the crop rectangle; read by buildParams and hasEdits and switched between ratio modes
     * by CropOptionClickListener.
     */
    PGEditCropView cropView;
    /**
     * Ratio item currently marked selected; CropOptionClickListener moves the highlight.
     */
    View selectedView;
    private View.OnClickListener clickListener;
    /**
     * Bitmap displaced by the last crop, kept until CropApplyRunnable recycles it.
     */
    Bitmap previousBitmap;

    @Override
    protected final PGRendererMethod createRenderer() {
        return null;
    }

    @Override
    protected final ParamSet buildParams() {
        ParamSet params = new ParamSet();
        params.setEffectName("Effect=Normal");
        RectF cropRect  = cropView.getCropRectF();
        // Without a crop rectangle the method returns null rather than a half-filled parameter
        // set.
        if (cropRect == null) {
            params = null;
        } else {
            params.setRect(new PGRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom));
        }
        return params;
    }

    @Override
    protected final boolean hasEdits() {
        boolean ret = true;
        // No crop rectangle means nothing to apply, so the mode is dismissed and false is
        // returned.
        if(cropView.getCropRectF() == null){
            dismiss();
            ret = false;
        }
        return ret;
    }

    @Override
    public final void onShow() {
        resume();
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        // Created once and reused, so showPreview and the item views share one listener instance.
        if (clickListener == null){
            clickListener = new CropOptionClickListener(this);
        }
        return clickListener;
    }

    @Override
    protected final void onBitmapReady(Bitmap bitmap, ModeSwitcher switcher) {
        previousBitmap = photo.currentBitmap;
        photo.currentBitmap = bitmap;
        activity.runOnUiThread(new CropApplyRunnable(this, switcher));
    }

    @Override
    public final void init() {
        cropView = new PGEditCropView(appContext);
        cropView.setWidthHeight(
                source.getViewWidth(),
                source.getViewHeight(),
                source.getFitWidth(),
                source.getFitHeight(),
                source.getMetrics()
        );
        super.init();

    }

    @Override
    public final void dismiss() {
        markReady();
        if (EditPreferences.MENU_MODE_SIMPLE == EditPreferences.getMenuMode(appContext)) {
            activity.finish();
        } else {
            panel.getParentView().removeView(cropView);
            pauseView();
            resumeView();
        }
    }

    @Override
    public final void applyEffect() {
    }

    @Override
    public final void resume() {
        // Leaves crop mode when the panel is not editing.
        if (!panel.isEditing()) {
            dismiss();
        }
    }

    @Override
    protected final void prepareView() {
        panel.getParentView().addView(cropView);
    }

    @Override
    protected final void showPreview() {
        super.showPreview();
        // Clicks the first ratio item so a crop mode is active as soon as the preview appears.
        createClickListener().onClick(panel.getScrollView().getChildView(0));
    }
}
