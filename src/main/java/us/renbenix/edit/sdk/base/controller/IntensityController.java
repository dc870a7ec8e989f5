/*
 * Drives effects whose strength is set with a slider: the slider panel reports start, progress and
 * stop through ProgressCallback, and each change is written into one shared ParamSet that the
 * controller's single renderer reads when it draws to the view. On stop, the effect's value is
 * kept in one of six layer slots chosen by the effect's precision, or the slot is cleared when the
 * value is back at its base. buildParams merges every filled slot into one ParamSet for saving,
 * and onBitmapReady swaps the saved result into the photo while keeping the previous bitmap in
 * savedBitmap.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collection;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.effect.FloatItem;
import us.renbenix.edit.sdk.base.effect.NameValuePair;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.base.view.ImageEffectController;
import us.renbenix.edit.sdk.base.view.ProgressCallback;

public final class IntensityController extends BaseEditController implements ProgressCallback {
    private View.OnClickListener clickListener;
    String effectMode;
    String normalMode;
    Bitmap savedBitmap;
    FloatItem effect;
    float intensity;
    final ImageEffectController editPanel;
    /**
     * One slot per effect, indexed by getPrecision, which must be 0 to 5; a null slot means that
     * effect is at its base value and is left out of buildParams and hasEdits.
     */
    ParamSet layers[] = new ParamSet[6];
    private EffectRenderer renderer;
    private ImageView snapshotView;
    ParamSet effectParams;
    EditItemView valueView;
    BitmapTask renderRequest;

    public IntensityController(Activity act, EditView view) {
        // The renderer, its BitmapTask and effectParams are linked once here and reused, so later
        // changes to effectParams reach the next render without rebuilding anything.
        renderer = new EffectRenderer();
        renderRequest = new BitmapTask();
        renderer.setTask(renderRequest);
        effectParams = new ParamSet();
        renderRequest.setParams(effectParams);
        editPanel = view.getEffectController();
        // The slider panel is tied to the activity and reports back to this controller through the
        // ProgressCallback methods below.
        editPanel.attach(act);
        editPanel.setCallback(this);
    }

    private void showValue(float value) {
        // Shows nothing at the base value, otherwise the value in whole steps: a value of 0.6 with
        // a step of 0.2 shows 3.
        if (effect.getBaseValue() == value) {
            valueView.setValue("");
        } else {
            valueView.setValue(String.valueOf(Math.round(value / effect.getStepValue())));
        }
    }

    /**
     * Drops the reference to the previous bitmap; it returns null in every case.
     */
    static Bitmap clearSavedBitmap(IntensityController controller) {
        controller.savedBitmap = null;
        return null;
    }

    private void closePanel() {
        editPanel.reset();
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        // Created on first use and reused, so showPreview hands the strip the same listener each
        // time.
        if (clickListener == null) {
            clickListener = new IntensityItemClickListener(this);
        }
        return clickListener;
    }

    @Override
    protected final void onBitmapReady(Bitmap bitmap, ModeSwitcher handler) {
        // The previous bitmap is kept before the photo takes the new one; the view update then
        // runs on the UI thread.
        savedBitmap = photo.currentBitmap;
        photo.currentBitmap = bitmap;
        activity.runOnUiThread(new PhotoSetRunnable(this, handler));
    }

    @Override
    protected final PGRendererMethod createRenderer() {
        return renderer;
    }

    @Override
    protected final ParamSet buildParams() {
        ParamSet param = new ParamSet();
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                // Each filled slot adds its param string and a bar and copies its entries into the
                // merged set; with slots 1 and 3 holding A and B the buffer becomes A|B|, and the
                // trailing bar is removed below, giving A|B.
                buffer.append(layers[i].toParamString()).append("|");
                for (NameValuePair nameValuePair : (Collection<NameValuePair>) layers[i].getEntries().values()) {
                    param.putEntry(nameValuePair.getGroup(), nameValuePair.getKey(), nameValuePair.getValue());
                }
            }
        }
        buffer.delete(buffer.length() - 1, buffer.length());
        param.setEffectName(buffer.toString());
        return param;
    }

    @Override
    public final void dismiss() {
        markReady();
        // In simple menu mode dismissing ends the activity; otherwise the panel is restarted and
        // the snapshot overlay added by prepareView is taken down.
        if (EditPreferences.MENU_MODE_SIMPLE == EditPreferences.getMenuMode(appContext)) {
            activity.finish();
        } else {
            pauseView();
            resumeView();
            panel.getLayoutHost().removeView(snapshotView);
            // Clearing the snapshot's bitmap and the task's bitmap drops both references this
            // controller holds to the photo bitmap.
            snapshotView.setImageBitmap(null);
            panel.getLayoutHost().showImageView();
            // Posted to the image view so it runs later on the UI thread, after this call returns,
            // rather than straight away.
            panel.getLayoutHost().getImageView().post(new SurfaceShowRunnable(this));
            renderRequest.setBitmap((Bitmap) null);
        }
    }

    @Override
    public final void applyEffect() {
        // With an effect chosen, the shared renderer draws it with the current params; with none,
        // the photo is drawn plain at the fit size.
        if (effect != null) {
            submitRenderer();
        } else {
            renderBitmap(photo.currentBitmap, null, source.getFitWidth(), source.getFitHeight());
        }
    }

    @Override
    public final void init() {
        super.init();
        // After the base setup, the current photo is drawn plain, with EffectRenderListener
        // registered on the task.
        renderBitmap(photo.currentBitmap, new EffectRenderListener(this), source.getFitWidth(), source.getFitHeight());
    }

    @Override
    protected final void prepareView() {
        renderRequest.setBitmap(photo.currentBitmap);
        renderRequest.setSize(source.getFitWidth(), source.getFitHeight());
        // A static copy of the current photo takes the image view's layout params and is added at
        // index 0, so it is drawn beneath the host's other children.
        snapshotView = new ImageView(appContext);
        snapshotView.setLayoutParams(panel.getLayoutHost().getImageView().getLayoutParams());
        snapshotView.setImageBitmap(photo.currentBitmap);
        panel.getLayoutHost().addView(snapshotView, 0);
    }

    @Override
    protected final boolean hasEdits() {
        boolean modified = false;
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                modified = true;
                break;
            }
        }
        // With no filled slot there is nothing to save, so the controller dismisses itself and
        // loadPhoto skips rendering.
        if (!modified) {
            dismiss();
        }
        return modified;
    }

    @Override
    public final void resume() {
        // Unlike the base resume, this does not set ready: it shows the slider again if it is
        // active, or dismisses when the panel is not editing.
        if (editPanel.isActive()) {
            editPanel.show();
        } else if (!panel.isEditing()) {
            dismiss();
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onProgressChanged(float progress, float stepValue) {
        effect.setCurrentValue(progress);
        submitRenderer();
        // The hint shows the value in whole steps, as showValue does.
        panel.getHintView().setTextForShow(String.valueOf(Math.round(progress / stepValue)));
        panel.getTitleView().setTextForShow(effect.getTitle());
        // Enhance and skin switch effect names: at the base value effectMode is used with the
        // effect's own params, away from it normalMode is used with the slider value.
        if (effect.getEffect() == CropRatio.enhance || effect.getEffect() == CropRatio.skin) {
            if (progress == effect.getBaseValue()) {
                effectParams.setEffectName(effectMode);
                effect.applyTo(effectParams);
            } else {
                effectParams.setEffectName(normalMode);
                effect.applyTo(effectParams, progress);
            }
        } else {
            effect.applyTo(effectParams, progress);
        }
    }

    @Override
    public final void onStart() {
        closePanel();
        // Puts the value stored in intensity back into the effect and the shared params before
        // rendering.
        effect.setCurrentValue(intensity);
        if (effect.getEffect() == CropRatio.enhance || effect.getEffect() == CropRatio.skin) {
            if (intensity == effect.getBaseValue()) {
                effectParams.setEffectName(effectMode);
                effect.applyTo(effectParams);
            } else {
                effectParams.setEffectName(normalMode);
                effect.applyTo(effectParams, intensity);
            }
        } else {
            effect.applyTo(effectParams, intensity);
        }
        showValue(intensity);
        submitRenderer();
    }

    @Override
    public final void onStop() {
        closePanel();
        // The precision picks the slot; for example, if it is 2 and the value is back at its base,
        // layers[2] is cleared and buildParams skips it.
        int index = effect.getPrecision();
        if (effect.getBaseValue() == effect.getCurrentValue()) {
            layers[index] = null;
        } else {
            if (layers[index] == null) {
                layers[index] = new ParamSet();
                // A new slot is named with the effect's tag only once; later stops just update its
                // values.
                layers[index].setEffectName(effect.getEffectTag());
            }
            effect.applyTo(layers[index], effect.getCurrentValue());
        }
        showValue(effect.getCurrentValue());
    }
}
