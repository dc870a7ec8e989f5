/*
 * Runs the filter effect mode. The constructor links an EffectRenderer to a BufferBitmapTask and
 * attaches the view's effect control, with this controller receiving its slider progress.
 * showPreview lists filter packages, or lists the effects directly when there is only one package.
 * onProgressChanged writes the opacity extra into effectParams and fades the overlay preview.
 * applyEffect renders the original bitmap through the executor, and onBitmapReady swaps the result
 * into the shared photo data before EffectApplyRunnable finishes on the UI thread.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.editor.EditHistory;
import us.renbenix.edit.sdk.base.editor.EffectManager;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BitmapCallback;
import us.renbenix.edit.sdk.base.render.BufferBitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.base.view.EffectTypeMaskView;
import us.renbenix.edit.sdk.base.view.ImageEffectController;
import us.renbenix.edit.sdk.base.view.ProgressCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.template.DisplayInfo;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.utils.LanguageUtil;

/**
 * Image effect controllers
 *
 */
public final class EffectController extends BaseEditController implements ProgressCallback {

    /**
     * Target of RenderCallback, which posts each rendered bitmap to it as message 1.
     */
    Handler handler = new BitmapMessageHandler(this);
    /**
     * The image display
     */
    ImageView previewView;
    /**
     * The currently selected effect view
     */
    View selectedEffectView;
    /**
     * Render param
     */
    ParamSet effectParams;
    /**
     * The current selected effect
     */
    FallbackDisplayInfo selectedEffect;
    /**
     * The current package
     */
    DisplayInfo selectedPackage;

    /**
     * Set by FilterClickListener when a package is opened; the next resume reinitialises the panel
     * instead of dismissing, then clears it.
     */
    boolean resumeFlag;

    float scale = 1.0f;
    /**
     * Stored opacity of the selected effect, loaded from EffectManager by OpacityClickListener;
     * onStart divides it by 100, so 60 gives an alpha of 0.6.
     */
    int opacity;
    View.OnClickListener opacityClickListener = new OpacityClickListener(this);
    View.OnClickListener effectItemClickListener = new EffectItemClickListener(this);
    /**
     * Bitmap displaced by the last render, kept until EffectApplyRunnable recycles it; it is not
     * previewView's bitmap.
     */
    Bitmap previewBitmap;
    /**
     * Effect mask that FilterClickListener finds for the package view it opened.
     */
    EffectTypeMaskView pendingMask;
    EffectTypeMaskView selectedMask;
    private View.OnClickListener filterClickListener;
    /**
     * Carries the source bitmap and callback for renderMethod; init fills it and dismiss clears
     * its bitmap.
     */
    BufferBitmapTask renderState;
    private BitmapCallback loadCallback = new RenderCallback(this);
    private EffectRenderer renderMethod = new EffectRenderer();
    /**
     * The view's effect control; it shows the opacity slider and reports progress back through
     * onProgressChanged.
     */
    final ImageEffectController effectView;

    public EffectController(Activity activity, EditView rootView) {
        renderState = new BufferBitmapTask();
        // The task is handed to the renderer before init fills it, so renderer and controller
        // share the same BufferBitmapTask.
        renderMethod.setTask(renderState);
        EffectManager.getInstance().initValues();
        effectView = rootView.getEffectController();
        effectView.attach(activity);
        effectView.setCallback(this);
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        if (filterClickListener == null){
            filterClickListener = new FilterClickListener(this);
        }
        return filterClickListener;
    }

    @Override
    public final void onProgressChanged(float progress, float stepValue) {
        // Stored as a rounded integer string, so 39.6 becomes "40"; onStop parses it back with
        // Integer.parseInt.
        effectParams.putExtra("EffectOpacity", String.valueOf(Math.round(progress)));
        String language = LanguageUtil.getLanguage().replace("-", "_");
        panel.getTitleView().setTextForShow(selectedEffect.getName(language));
        // The hint shows progress in slider steps, rounded; the opacity slider steps by 1, so 40
        // reads 40.
        panel.getHintView().setTextForShow(String.valueOf(Math.round(progress / stepValue)));
        // Alpha uses the raw progress over 100, so 39.6 gives 0.396.
        effectView.applyAlpha(previewView, progress / 100);
    }

    @Override
    protected final void onBitmapReady(Bitmap bitmap, ModeSwitcher switcher) {
        // The displaced bitmap is not recycled here; EffectApplyRunnable does that on the UI
        // thread after the view gets the new one.
        previewBitmap = photo.currentBitmap;
        photo.currentBitmap = bitmap;
        activity.runOnUiThread(new EffectApplyRunnable(this, switcher));
    }

    @Override
    public final void loadPhoto(EditHistory config, ModeSwitcher switcher) {
        // An open effect control is reset before the base class loads the photo.
        if (panel.isEditing()) {
            effectView.reset();
        }
        super.loadPhoto(config, switcher);
    }

    @Override
    protected final PGRendererMethod createRenderer() {
        return renderMethod;
    }

    @Override
    protected final ParamSet buildParams() {
        // Null until an effect is chosen; hasEdits treats null as nothing to apply and dismisses.
        return effectParams;
    }

    @Override
    protected final boolean hasEdits() {
        boolean ret = true;
        if (effectParams == null) {
            dismiss();
            ret = false;
        }
        return ret;
    }

    @Override
    protected final void showPreview() {
        panel.getScrollView().setVisibility(View.VISIBLE);
        List<DisplayInfo> packages = PGEditCoreAPI.loadFilterPkgs();
        // One package: its effects are listed directly. Otherwise each package gets an expandable
        // item tagged with its DisplayInfo, which FilterClickListener reads back.
        if (packages.size() == 1) {
            List items = PGEditCoreAPI.loadEffects(packages.get(0).key);
            panel.showItemsWithAnchor(items, 0.0f, effectItemClickListener, opacityClickListener,
                    "pg_sdk_edit_effect_scroll", selectedEffectView);
        } else {
            EditItemView item;
            for (DisplayInfo pkg : packages) {
                item = panel.getEditItem();
                item.setIconForImageUrl(pkg.getIconUri(appContext));
                // Hyphens become underscores before the name lookup, so "en-US" becomes "en_US".
                String language = LanguageUtil.getLanguage().replace("-", "_");
                item.setNameText(pkg.getName(language));
                item.setExpandable(true);
                item.setTag(pkg);
            }
        }

    }

    @Override
    public final void onShow() {
        // The bottom view stops taking clicks while this mode is shown.
        panel.getBottomView().setClickable(false);
        resume();
    }

    @Override
    public final void onStart() {
        // Applies the stored opacity as alpha, so 60 gives 0.6, then hides the control and resets
        // the opacity extra to "100".
        effectView.applyAlpha(previewView, opacity / 100.0F);
        dismissPanel();
        effectParams.putExtra("EffectOpacity", "100");
    }

    @Override
    public final void onStop() {
        dismissPanel();
        // Saves the opacity under the effect's key. parseInt throws if the extra is missing or not
        // an integer, so effectParams must already hold "EffectOpacity", as onProgressChanged and
        // onStart ensure.
        EffectManager.getInstance().putValue(
                selectedEffect.key,
                Integer.parseInt((String) effectParams.getExtras().get("EffectOpacity"))
        );
    }

    @Override
    public final void onHide() {
        String language = LanguageUtil.getLanguage().replace("-", "_");
        // selectedPackage must already be set, as FilterClickListener does, or this lookup throws.
        panel.getTextView().setText(selectedPackage.getName(language));

    }

    @Override
    public final void onDismiss() {
        // Restores the title from the controller's config.
        panel.getTextView().setText(config.getTitle());
    }

    @Override
    public final void init() {
        super.init();
        // The render task starts from the current photo and reports to RenderCallback.
        renderState.setBitmap(photo.currentBitmap);
        renderState.setFailCallback(loadCallback);

        previewView = new ImageView(appContext);
        // The overlay gets its own mutable copy, so dismiss can recycle it without touching
        // photo.currentBitmap.
        previewView.setImageBitmap(photo.currentBitmap.copy(Bitmap.Config.ARGB_8888, true));
        // Reuses the main image view's layout params so the overlay takes the same size inside the
        // same host.
        previewView.setLayoutParams(panel.getLayoutHost().getImageView().getLayoutParams());
        panel.getLayoutHost().addView(previewView);

        previewView.setOnTouchListener(new TouchFadeListener(this));
    }

    @Override
    public final void resume() {
        // While editing, the control is shown again. Otherwise, right after FilterClickListener
        // set resumeFlag, the panel is reinitialised and paused once; without the flag the mode is
        // dismissed.
        if (panel.isEditing()) {
            effectView.show();
        } else {
            if (resumeFlag) {
                if (!panel.isEditing()) {
                    resumeFlag = false;
                    panel.init();
                    panel.onPause();
                    panel.enableUi();
                }
            } else {
                if (!panel.isEditing()) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public final void dismiss() {
        markReady();
        if (EditPreferences.MENU_MODE_SIMPLE == EditPreferences.getMenuMode(appContext)) {
            activity.finish();
        } else {
            pauseView();
            resumeView();
            panel.hideHint();
            // The overlay is removed and its drawable detached before the bitmap is recycled, so
            // the view no longer draws a recycled bitmap.
            panel.getLayoutHost().removeView(previewView);
            if (previewView != null) {
                Drawable drawable = previewView.getDrawable();
                previewView.setImageBitmap(null);
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

            // The render task drops its source bitmap too.
            renderState.setBitmap((Bitmap)null);
        }
    }

    @Override
    public final void applyEffect() {
        // Renders the original bitmap, not the current one, at the size from computeScaledSize,
        // after resizing the GL surface to that size.
        int [] size = source.computeScaledSize(photo.originalBitmap.getWidth(), photo.originalBitmap.getHeight());
        panel.getLayoutHost().setGLSurfaceViewLayoutParam(size[0], size[1]);
        renderBitmap(photo.originalBitmap, null, size[0], size[1]);
    }

    @Override
    protected final void submitRenderer(){
        // Rendering goes through the shared executor with this controller's EffectRenderer.
        executor.render(renderMethod);
    }

    private void dismissPanel(){
        effectView.hide();
    }
}
