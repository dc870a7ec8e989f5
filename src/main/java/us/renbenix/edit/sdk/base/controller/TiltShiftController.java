/*
 * Drives the tilt-shift edit mode around the selected TiltShiftItem. TiltShiftChangeListener
 * receives changes: it either writes the shared filterChain read by imageTransformer, or goes
 * through previewHandler. There the overlay imageView shows a captured frame while applyTiltValues
 * renders a two-pass preview, and then fades out. prepareView creates the views those paths use.
 * Saving runs loadPhoto, ProcessRenderTask, ProcessRunnable with buildParams, ImageLoadCallback,
 * onBitmapReady and SetPhotoRunnable.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.editor.EditHistory;
import us.renbenix.edit.sdk.base.effect.MetadataStore;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.effect.TiltShiftItem;
import us.renbenix.edit.sdk.base.render.BitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.render.FailCallback;
import us.renbenix.edit.sdk.base.render.TwoPassBitmapTask;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.base.view.MaskPanelController;
import us.renbenix.edit.sdk.base.view.PGEditTiltShiftView;
import us.renbenix.edit.sdk.base.view.SimpleCallback;
import us.renbenix.edit.sdk.base.view.TiltShiftListener;

public final class TiltShiftController extends BaseEditController implements SimpleCallback {

    /**
     * Created with the controller, so it runs on the looper of the constructing thread. Message 1
     * takes a map with "values" and optionally "bitmap", and message 2 fades the overlay.
     */
    Handler previewHandler = new PreviewMessageHandler(this);
    /**
     * Item of the current tab, set by showPreview, tab clicks and onStart. The render, change and
     * save paths read it, so it must be set before they run.
     */
    TiltShiftItem selectedConfig;
    /**
     * The same object the constructor gives imageTransformer, so entries put here change the live
     * preview's parameters.
     */
    ParamSet filterChain;
    /**
     * Overlay created in prepareView that holds a captured frame while a new render runs.
     */
    ImageView imageView;
    TiltShiftListener tiltShiftListener = new TiltShiftChangeListener(this);
    PGEditTiltShiftView tiltShiftView;
    EditItemView selectedItem;
    EditItemView clickedItem;
    /**
     * Previous current bitmap, kept by onBitmapReady until SetPhotoRunnable has shown the new one
     * and recycles it.
     */
    Bitmap backupBitmap;
    float[][] tiltValues;

    /**
     * Snapshot of the clicked round tab's center and radii across these four fields, which onStart
     * writes back into the selected config.
     */
    float roundCenterX;

    float roundCenterY;

    float roundRadiusX;

    float roundRadiusY;

    /**
     * Snapshot of the clicked tab's label, restored by onStart.
     */
    String photoPath;

    /**
     * Snapshot of the clicked line tab's focus X and Y, rotation, falloff and feather across these
     * five fields.
     */
    float lineX1;

    float lineY1;

    float lineX2;

    float lineY2;

    float lineWidth;

    /**
     * Snapshot of the clicked tab's aperture, restored by onStart.
     */
    String photoName;

    /**
     * Effect mode of the tab selected before the last click; onStart reselects the first item with
     * this mode.
     */
    Enum lastMode;
    private EffectRenderer renderer = new EffectRenderer();
    private BitmapTask imageTransformer = new BitmapTask();
    private View.OnClickListener clickListener;
    private final MaskPanelController controlPanel;

    public TiltShiftController(final Activity activity, final EditView controlPanelHolder) {
        super();
        // The renderer, task and filterChain are wired together once, so later edits to the chain
        // need no rewiring.
        renderer.setTask(imageTransformer);
        filterChain = new ParamSet();
        imageTransformer.setParams(filterChain);
        controlPanel = controlPanelHolder.getMaskPanel();
        controlPanel.attach(activity);
        controlPanel.setCallback(this);
    }

    /**
     * Swaps the overlay's bitmap and then recycles the one it replaced, and null simply empties
     * the overlay. Passing the bitmap already shown would recycle it.
     */
    void setPreviewBitmap(final Bitmap result) {
        final Drawable drawable = imageView.getDrawable();
        imageView.setImageBitmap(result);
        if (null != drawable && drawable instanceof BitmapDrawable) {
            final Bitmap recycleBmp = ((BitmapDrawable) drawable).getBitmap();
            if (null != recycleBmp) {
                recycleBmp.recycle();
            }
        }
    }

    /**
     * Queues a one-off two-pass preview of the current bitmap at fit size. The blur name gets
     * first-pass entries and the single effect name gets second-pass entries for the same
     * geometry. With null values or values of the wrong shape, only the name, version, effect name
     * and label are set.
     */
    void applyTiltValues(float[][] values, FailCallback callback) {
        EffectRenderer renderer = new EffectRenderer();
        TwoPassBitmapTask task = new TwoPassBitmapTask();
        renderer.setTask(task);
        task.setBitmap(photo.currentBitmap);
        task.setSize(source.getFitWidth(), source.getFitHeight());
        MetadataStore config = new MetadataStore();
        config.setName(selectedConfig.getBlurEffect());
        if (values != null) {
            // Round needs values[0] of length 4. Line needs lengths 2 and 3, so {{0.3, 0.4}, {0.1,
            // 0.2, 0.05}} gives "0.3,0.4" and "0.1,0.2,0.05".
            if (selectedConfig.getEffect() == CropRatio.round && values[0].length == 4) {
                config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getExtraEffect(), joinFloats(values[0][0], values[0][1], values[0][2], values[0][3]));
                config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getExtraEffect(), joinFloats(values[0][0], values[0][1], values[0][2], values[0][3]));
            } else if (selectedConfig.getEffect() == CropRatio.line && values[0].length == 2 && values[1].length == 3) {
                config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getLineParam1(), joinFloats(values[0][0], values[0][1]));
                config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getLineParam2(), joinFloats(values[1][0], values[1][1], values[1][2]));
                config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getLineParam1(), joinFloats(values[0][0], values[0][1]));
                config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getLineParam2(), joinFloats(values[1][0], values[1][1], values[1][2]));
            }
        }
        // The task takes the same config object, so the sample count and label added below still
        // reach it.
        task.setParams(config);
        config.setVersion(selectedConfig.getSampleCount());

        // The sharpen effect and the tag are joined by a bar, giving "s|t" for effect s and tag t.
        config.setEffectName(selectedConfig.getSharpenEffect() + "|" + selectedConfig.getEffectTag());
        // A non-null label is added under the strength key in both passes.
        if (selectedConfig.getLabel() != null) {
            config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getStrength(), selectedConfig.getLabel());
            config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getStrength(), selectedConfig.getLabel());
        }
        // When called from message 1 this is a FadeOutCallback, whose outcome sends message 2.
        task.setFailCallback(callback);
        // Drawn on the GL surface after the renders queued before it.
        executor.renderOnView(renderer);
    }

    /**
     * Appends each value with a comma and trims the final comma, so joinFloats(0.5f, 0.25f) gives
     * "0.5,0.25". Every caller here passes at least two values.
     */
    static String joinFloats(float... params) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            builder.append(params[i]).append(",");
        }
        builder.delete(builder.length() - 1, builder.length());
        return builder.toString();
    }

    private void hideControlPanel() {
        controlPanel.hide();
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        if (clickListener == null) {
            clickListener = new TabClickListener(this);
        }
        return clickListener;
    }

    /**
     * Called by ImageLoadCallback after a save is stored. The result becomes the current bitmap at
     * once, and the old one waits in backupBitmap for SetPhotoRunnable to recycle on the UI
     * thread.
     */
    @Override
    protected final void onBitmapReady(final Bitmap result, final ModeSwitcher callback) {
        backupBitmap = photo.currentBitmap;
        photo.currentBitmap = result;
        activity.runOnUiThread(new SetPhotoRunnable(this, callback));
    }

    /**
     * hasEdits dismisses the mode when the none effect is selected, so nothing is saved then.
     * Otherwise the toolbar is hidden and the save task is queued on the executor.
     */
    @Override
    public final void loadPhoto(final EditHistory photo, final ModeSwitcher callback) {
        if (hasEdits()) {
            panel.hideToolbar();
            executor.render(new ProcessRenderTask(this, photo, callback));
        }
    }

    @Override
    protected final PGRendererMethod createRenderer() {
        return renderer;
    }

    /**
     * Builds the save parameters the way applyTiltValues does, but from the geometry stored in
     * selectedConfig. For the none effect only the name, version, effect name and label are set.
     * ProcessRunnable uses this for the full-resolution render.
     */
    @Override
    protected final ParamSet buildParams() {
        final MetadataStore config = new MetadataStore();
        config.setName(selectedConfig.getBlurEffect());
        if (selectedConfig.getEffect() == CropRatio.round) {
            config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getExtraEffect(), joinFloats(selectedConfig.getCenterX(), selectedConfig.getCenterY(), selectedConfig.getInnerRadius(), selectedConfig.getOuterRadius()));
            config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getExtraEffect(), joinFloats(selectedConfig.getCenterX(), selectedConfig.getCenterY(), selectedConfig.getInnerRadius(), selectedConfig.getOuterRadius()));
        } else if (selectedConfig.getEffect() == CropRatio.line) {
            config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getLineParam1(), joinFloats(selectedConfig.getFocusX(), selectedConfig.getFocusY()));
            config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getLineParam2(), joinFloats(selectedConfig.getRotation(), selectedConfig.getFalloff(), selectedConfig.getFeather()));
            config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getLineParam1(), joinFloats(selectedConfig.getFocusX(), selectedConfig.getFocusY()));
            config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getLineParam2(), joinFloats(selectedConfig.getRotation(), selectedConfig.getFalloff(), selectedConfig.getFeather()));
        }
        config.setVersion(selectedConfig.getSampleCount());
        config.setEffectName(selectedConfig.getSharpenEffect() + "|" + selectedConfig.getEffectTag());
        if (selectedConfig.getLabel() != null) {
            config.putEntry(selectedConfig.getSingleEffectName(), selectedConfig.getStrength(), selectedConfig.getLabel());
            config.putFirstPassEntry(selectedConfig.getBlurName(), selectedConfig.getStrength(), selectedConfig.getLabel());
        }
        return config;
    }

    /**
     * Simple menu mode finishes the activity. Otherwise the added views are removed and the
     * overlay emptied, the host image view is shown, and ShowImageRunnable is posted through it to
     * redraw the original bitmap.
     */
    @Override
    public final void dismiss() {
        markReady();
        if (EditPreferences.MENU_MODE_SIMPLE == EditPreferences.getMenuMode(appContext)) {
            activity.finish();
        } else {
            pauseView();
            resumeView();
            panel.getLayoutHost().removeView(tiltShiftView);
            panel.getLayoutHost().removeView(imageView);
            setPreviewBitmap(null);
            panel.getLayoutHost().showImageView();
            panel.getLayoutHost().getImageView().post(new ShowImageRunnable(this));
            // The transformer drops its bitmap reference, and prepareView sets it again.
            imageTransformer.setBitmap(null);
        }
    }

    /**
     * Round and line send message 1 without a bitmap, so the overlay is emptied and the stored
     * geometry rendered. Their arrays match the lengths applyTiltValues checks: 4 for round, 2 and
     * 3 for line.
     */
    @Override
    public final void applyEffect() {
        if (selectedConfig.getEffect() == CropRatio.round) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("values", new float[][] {{selectedConfig.getCenterX(), selectedConfig.getCenterY(), selectedConfig.getInnerRadius(), selectedConfig.getOuterRadius()}});
            previewHandler.obtainMessage(1, params).sendToTarget();
        } else if (selectedConfig.getEffect() == CropRatio.none) {
            submitRenderer();
        } else if (selectedConfig.getEffect() == CropRatio.line) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("values", new float[][] {{selectedConfig.getFocusX(), selectedConfig.getFocusY()}, {selectedConfig.getRotation(), selectedConfig.getFalloff(), selectedConfig.getFeather()}});
            previewHandler.obtainMessage(1, params).sendToTarget();
        }
    }

    /**
     * After the base init, the current bitmap is rendered at fit size, and LayoutCallback resizes
     * the GL surface once that succeeds.
     */
    @Override
    public final void init() {
        super.init();
        renderBitmap(photo.currentBitmap, new LayoutCallback(this), source.getFitWidth(), source.getFitHeight());
    }

    /**
     * Must run before tab clicks and view changes, since those use the tilt-shift view and overlay
     * made here.
     */
    @Override
    protected final void prepareView() {
        imageTransformer.setBitmap(photo.currentBitmap);
        imageTransformer.setSize(source.getFitWidth(), source.getFitHeight());
        panel.getLayoutHost().setStopTouchListener();
        tiltShiftView = new PGEditTiltShiftView(appContext);
        tiltShiftView.setWidthHeight(panel.getLayoutHost().getWidth(), panel.getLayoutHost().getHeight(), photo.currentBitmap.getWidth(), photo.currentBitmap.getHeight());
        panel.getLayoutHost().addView(tiltShiftView);
        // The overlay takes the host image view's layout params, giving it the same size and
        // placement rules.
        imageView = new ImageView(appContext);
        imageView.setLayoutParams(panel.getLayoutHost().getImageView().getLayoutParams());
        panel.getLayoutHost().addView(imageView);
    }

    /**
     * With the none effect this dismisses the mode as a side effect before returning false.
     */
    @Override
    protected final boolean hasEdits() {
        boolean runResultTask = true;
        if (selectedConfig.getEffect() == CropRatio.none) {
            dismiss();
            runResultTask = false;
        }
        return runResultTask;
    }

    /**
     * Only the first child is used: it is reset and becomes the selected item and config. An empty
     * container leaves both unchanged.
     */
    @Override
    protected final void showPreview() {
        super.showPreview();
        int childCount = panel.getScrollView().getLinearContainer().getChildCount();
        for (int i = 0; i < childCount; i++) {
            EditItemView view = (EditItemView) (panel.getScrollView().getLinearContainer()).getChildAt(i);
            if (i == 0) {
                view.reset();
                selectedItem = view;
                selectedConfig = (TiltShiftItem) view.getTag();
            }
        }
    }

    /**
     * An open mask panel is closed first. The mode is dismissed only when the panel is closed and
     * not editing.
     */
    @Override
    public final void resume() {
        if (controlPanel.isShowing()) {
            controlPanel.hide();
        } else if (!panel.isEditing()) {
            dismiss();
        }
    }

    @Override
    public final void onShow() {

    }

    @Override
    protected final float getDefaultStrength() {
        return 3.0f;
    }

    /**
     * Writes the snapshot from the last tab click back into the clicked item, which discards
     * changes made since. It then empties the chain and reselects the first item whose effect
     * equals lastMode. Going from a line tab to a round tab and then starting returns to the line
     * item with its geometry. With no match, the clicked config stays selected.
     */
    @Override
    public final void onStart() {
        hideControlPanel();
        selectedConfig.setLabel(photoPath);
        selectedConfig.setAperture(photoName);
        if (selectedConfig.getEffect() == CropRatio.round) {
            selectedConfig.setCircleParams(roundCenterX, roundCenterY, roundRadiusX, roundRadiusY);
        } else if (selectedConfig.getEffect() == CropRatio.line) {
            selectedConfig.setLineParams(lineX1, lineY1, lineX2, lineY2, lineWidth);
        }
        int childCount = panel.getScrollView().getLinearContainer().getChildCount();
        filterChain.clearEntries();
        for (int i = 0; i < childCount; i++) {
            EditItemView view = (EditItemView) (panel.getScrollView().getLinearContainer()).getChildAt(i);
            TiltShiftItem effect = (TiltShiftItem) view.getTag();
            if (effect.getEffect() == lastMode) {
                if (lastMode == CropRatio.round) {
                    selectedConfig = effect;
                    filterChain.setEffectName(selectedConfig.getMainEffect());
                    tiltShiftView.setTilfShiftViewListener(tiltShiftListener);
                    tiltShiftView.setCircleParams(new float[] {selectedConfig.getCenterX(), selectedConfig.getCenterY(), selectedConfig.getInnerRadius(), selectedConfig.getOuterRadius()});
                    // Returns at the first match, so later items with the same mode are skipped.
                    return;
                } else if (lastMode == CropRatio.line) {
                    selectedConfig = effect;
                    filterChain.setEffectName(selectedConfig.getMainEffect());
                    tiltShiftView.setTilfShiftViewListener(tiltShiftListener);
                    PGEditTiltShiftView view2 = tiltShiftView;
                    float x1 = selectedConfig.getFocusX();
                    float y1 = selectedConfig.getFocusY();
                    float x2 = selectedConfig.getRotation();
                    float y2 = selectedConfig.getFalloff();
                    float width = selectedConfig.getFeather();
                    view2.setLinearParams(new float[] {x1, y1}, new float[] {x2, y2, width});
                    return;
                } else if (lastMode == CropRatio.none) {
                    selectedConfig = effect;
                    filterChain.setEffectName(selectedConfig.getMainEffect());
                    submitRenderer();
                    if (tiltShiftView != null) {
                        tiltShiftView.setTilfShiftViewListener(null);
                    }
                    return;
                }
            }
        }

    }

    /**
     * Keeps the clicked tab: the old selection is hidden and cleared, and the clicked item is
     * reset, shown with the selected config's aperture and made the selection.
     */
    @Override
    public final void onStop() {
        hideControlPanel();
        if (selectedItem != null) {
            selectedItem.hide();
            selectedItem.setValue(null);
        }
        if (clickedItem != null) {
            clickedItem.reset();
            clickedItem.setValue(selectedConfig.getAperture());
        }
        selectedItem = clickedItem;
    }
}
