/*
 * Runs the lighting mode in two levels, packages and the effects inside them. showPreview lists
 * the packages, whose taps go to EffectClickListener, or lists the effects of a single package
 * directly. Choosing an effect fills effectState, opacityParam and angleParam, and
 * ParamClickListener opens lightingPanel, whose SeekCallback methods here edit effectState and
 * resubmit the render. onStop saves the opacity and angle per effect in paramValues, so picking
 * the same effect again restores them.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.base.view.EffectPanelController;
import us.renbenix.edit.sdk.base.view.SeekCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.template.DisplayInfo;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.template.ParamItem;
import us.renbenix.edit.sdk.core.utils.LanguageUtil;

/**
 * 打光功能，分为打光包和效果两层
 */
public final class LightingController extends BaseEditController implements SeekCallback {
    /**
     * Created in prepareView and removed in dismiss, so dismiss relies on prepareView having run
     * first.
     */
    private ImageView photoView;
    /**
     * Set by EffectClickListener; onHide reads its name, so a package must have been tapped before
     * then.
     */
    DisplayInfo selectedPackage;
    private EffectRenderer renderer;
    BitmapTask imageDisplay;

    /**
     * Null until an effect is chosen; the SeekCallback methods dereference it, so they assume an
     * effect was picked.
     */
    ParamSet effectState;
    FallbackDisplayInfo selectedInfo;
    /**
     * Set when a package's effects are shown. resume consumes it once, while the panel is not
     * editing, to re-initialise the panel instead of dismissing.
     */
    boolean pendingRefresh;

    private View.OnClickListener clickListener;
    View.OnClickListener itemClickListener = new LightingItemClickListener(this);
    View.OnClickListener paramClickListener = new ParamClickListener(this);

    /**
     * Descriptors of the chosen effect's "Opacity" and "textureAngle" parameters, filled in by
     * LightingItemClickListener.
     */
    ParamItem opacityParam;
    ParamItem angleParam;
    /**
     * Values in force when the effect was chosen; onStart writes them back into effectState.
     */
    float opacityValue;
    float angleValue;
    Bitmap previousBitmap;
    /**
     * Maps the effect key joined with the parameter key to a saved Float; onStop writes it and the
     * click listeners read it back with casts.
     */
    Map paramValues;
    private Random random;
    /**
     * Angle range in slider steps. For example, with min 0, max 360 and step 30 these become 0 and
     * 12.
     */
    int minAngle;
    int maxAngle;

    /**
     * Slider panel taken from the EditView; the constructor registers this controller as its
     * callback.
     */
    final EffectPanelController lightingPanel;

    /**
     * The renderer draws through imageDisplay, and lightingPanel is attached to the activity
     * before this controller becomes its callback.
     */
    public LightingController(Activity activity, EditView panel) {
        renderer = new EffectRenderer();
        imageDisplay = new BitmapTask();
        renderer.setTask(imageDisplay);
        random = new Random();
        paramValues = new HashMap();
        lightingPanel = panel.getPanel();
        lightingPanel.attach(activity);
        lightingPanel.setCallback(this);
    }

    private void hidePanel() {
        lightingPanel.hide();
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        if (clickListener == null) {
            clickListener = new EffectClickListener(this);
        }
        return clickListener;
    }

    /**
     * Opacity is stored as a rounded whole number; the hint shows value/stepValue rounded, the
     * value in slider steps (a step of 1 shows the value itself).
     */
    @Override
    public final void onProgressChanged(float value, float stepValue) {
        effectState.putEntry(opacityParam.cmd, opacityParam.key, String.valueOf(Math.round(value)));
        // The title always shows the effect's en_US name, whatever the current language.
        panel.getTitleView().setTextForShow(selectedInfo.getName("en_US"));
        panel.getHintView().setTextForShow(String.valueOf(Math.round(value / stepValue)));
        submitRenderer();
    }

    /**
     * As in the frame mode, the old bitmap is kept for PhotoApplyTask to handle on the UI thread.
     */
    @Override
    protected final void onBitmapReady(Bitmap result, ModeSwitcher callback) {
        previousBitmap = photo.currentBitmap;
        photo.currentBitmap = result;
        activity.runOnUiThread(new PhotoApplyTask(this, callback));
    }

    @Override
    protected final PGRendererMethod createRenderer() {
        return renderer;
    }

    @Override
    protected final ParamSet buildParams() {
        return effectState;
    }

    @Override
    public final void dismiss() {
        // markReady runs in both modes, before the simple-mode early exit.
        markReady();
        if (EditPreferences.MENU_MODE_SIMPLE == EditPreferences.getMenuMode(appContext)) {
            activity.finish();
            return;
        }

        pauseView();
        resumeView();
        panel.getLayoutHost().removeView(photoView);
        photoView.setImageBitmap(null);
        panel.getLayoutHost().showImageView();
        // Posting defers the GL surface setup to SurfaceSetupTask on the image view's queue.
        panel.getLayoutHost().getImageView().post(new SurfaceSetupTask(this));
        // Returns from the effect level to the package level: the second list and bottom view are
        // hidden, and the content and first list are shown.
        panel.getSecondScrollView().setVisibility(View.GONE);
        panel.getBottomView().setVisibility(View.GONE);
        panel.getContentView().setVisibility(View.VISIBLE);
        panel.getScrollView().setVisibility(View.VISIBLE);
        imageDisplay.setBitmap(null);
    }

    /**
     * With an effect chosen, this re-renders with effectState. Otherwise it renders the current
     * bitmap at the fit size with no callback.
     */
    @Override
    public final void applyEffect() {
        if (effectState != null) {
            submitRenderer();
            return;
        }

        renderBitmap(photo.currentBitmap, null, source.getFitWidth(), source.getFitHeight());
    }

    @Override
    public final void init() {
        super.init();
        // ResultCallback receives the outcome of this first render.
        renderBitmap(photo.currentBitmap, new ResultCallback(this), source.getFitWidth(), source.getFitHeight());
    }

    @Override
    protected final void prepareView() {
        imageDisplay.setBitmap(photo.currentBitmap);
        imageDisplay.setSize(source.getFitWidth(), source.getFitHeight());
        panel.getLayoutHost().setGlSurfaceViewDownHideTouchListener();

        photoView = new ImageView(appContext);
        photoView.setLayoutParams(panel.getLayoutHost().getImageView().getLayoutParams());
        photoView.setImageBitmap(photo.currentBitmap);
        panel.getLayoutHost().addView(photoView, 0);
    }

    /**
     * Besides answering, this dismisses the mode when no effect was chosen.
     */
    @Override
    protected final boolean hasEdits() {
        if (effectState != null) {
            return true;
        }

        dismiss();
        return false;
    }

    @Override
    protected final void showPreview() {
        panel.getScrollView().setVisibility(View.VISIBLE);
        List<DisplayInfo> displays = PGEditCoreAPI.loadLightingPkgs();

        // 只有一个打光包的时候，不显示包标签，加载全部效果
        if (displays.size() == 1) {
            List effects = PGEditCoreAPI.loadEffects(displays.get(0).key);
            // Effects are listed without package tabs; taps go to a separate ItemClickListener,
            // and paramClickListener is passed with them.
            panel.showItemsWithTitle(effects, 0f, new ItemClickListener(this), paramClickListener, "pg_sdk_edit_effect_scroll");
        } else {
            // Package taps go to the shared EffectClickListener.
            panel.updateItems(displays, 0f, createClickListener());
        }
    }

    /**
     * Picks one of three cases. If the slider panel is showing, it is shown again. Otherwise, if
     * pendingRefresh is set and the panel is not editing, the flag is cleared and the panel is
     * re-initialised. Otherwise, if the panel is not editing, the mode is dismissed; a pending
     * refresh during editing leaves the flag set and changes nothing.
     */
    @Override
    public final void resume() {
        if (lightingPanel.isShowing()) {
            lightingPanel.show();
        } else if (pendingRefresh) {
            if (!panel.isEditing()) {
                pendingRefresh = false;
                panel.init();
                panel.onPause();
                panel.enableUi();
            }
        } else if (!panel.isEditing()) {
            dismiss();
        }
    }

    @Override
    public final void onShow() {
        resume();
    }

    /**
     * Hides the slider, writes back the angle and opacity stored when the effect was chosen, and
     * re-renders with them.
     */
    @Override
    public final void onStart() {
        hidePanel();
        effectState.putEntry(angleParam.cmd, angleParam.key, String.valueOf(angleValue));
        effectState.putEntry(opacityParam.cmd, opacityParam.key, String.valueOf(opacityValue));
        submitRenderer();
    }

    @Override
    public final void onHide() {
        String language = LanguageUtil.getLanguage();
        // Restores the package name as the title text, using an underscore form of the language
        // tag.
        panel.getTextView().setText(selectedPackage.getName(language.replace("-", "_")));
    }

    /**
     * Saves the slider's current opacity and angle under this effect's key. For example, a slider
     * value of 37.6 was stored as "38" by onProgressChanged, so 38.0 is saved here.
     */
    @Override
    public final void onStop() {
        hidePanel();
        String opacity = effectState.getEntry(opacityParam.cmd, opacityParam.key).getValue();
        String angle = effectState.getEntry(angleParam.cmd, angleParam.key).getValue();
        paramValues.put(selectedInfo.key + opacityParam.key, Float.parseFloat(opacity));
        paramValues.put(selectedInfo.key + angleParam.key, Float.parseFloat(angle));
    }

    @Override
    public final void onReset() {
        // nextInt gives 0 to maxAngle minus minAngle, and that is multiplied by the step. With min
        // 0, max 360 and step 30 the result is 0 to 360 in steps of 30. The step must be an
        // integer string here.
        float value = random.nextInt(maxAngle + 1 - minAngle) * Integer.parseInt(angleParam.step);
        effectState.putEntry(angleParam.cmd, angleParam.key, String.valueOf(value));
        submitRenderer();
    }

    @Override
    public final void onDismiss() {
        // Puts the mode's configured title back.
        panel.getTextView().setText(config.getTitle());
    }
}
