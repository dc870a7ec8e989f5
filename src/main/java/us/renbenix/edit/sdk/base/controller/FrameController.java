/*
 * Runs the frame editing mode. showPreview lists the frame packages, or lists the frames of a
 * single package directly. prepareView inserts a snapshot ImageView of the current photo into the
 * layout host, and tapping a frame builds effectState, which buildParams hands to the renderer.
 * When a render finishes, onBitmapReady swaps photo.currentBitmap and RecycleRunnable updates the
 * views on the UI thread. dismiss undoes the view setup and posts FrameLayoutRunnable, which
 * re-renders the current bitmap into the GL surface.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.template.DisplayInfo;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.utils.LanguageUtil;

/**
 * 相框功能
 *
 */
public final class FrameController extends BaseEditController {
    /**
     * Frame item last chosen through FrameItemSelectListener; it is shown again when another item
     * replaces it.
     */
    EditItemView selectedItem;

    /**
     * Created in prepareView and removed in dismiss, so dismiss relies on prepareView having run
     * first.
     */
    private ImageView snapshotView;

    FallbackDisplayInfo selectedInfo;
    /**
     * Parameters of the chosen frame. It stays null until a frame is tapped, and applyEffect and
     * hasEdits use that to tell whether anything was chosen.
     */
    ParamSet effectState;

    /**
     * Bitmap that was current before the last render; RecycleRunnable recycles it and clears this
     * field.
     */
    Bitmap previousBitmap;

    /**
     * Created on first request by createClickListener and reused afterwards.
     */
    private View.OnClickListener clickListener;
    private View.OnClickListener frameClickListener = new FrameItemClickListener(this);

    private EffectRenderer renderer;
    BitmapTask imageDisplay;

    /**
     * The renderer gets imageDisplay as its task; prepareView and the frame listeners later set
     * the bitmap, size and params on that same task object.
     */
    public FrameController() {
        renderer = new EffectRenderer();
        imageDisplay = new BitmapTask();
        renderer.setTask(imageDisplay);
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        if (clickListener == null) {
            clickListener = new FrameItemSelectListener(this);
        }
        return clickListener;
    }

    /**
     * The rendered result replaces photo.currentBitmap; the old bitmap is kept so it can be recycled on
     * the UI thread after the image view has switched to the new one.
     */
    @Override
    protected final void onBitmapReady(Bitmap result, ModeSwitcher callback) {
        // The old bitmap is saved before it is replaced, so it can be recycled once the image view
        // shows the new one.
        previousBitmap = photo.currentBitmap;
        photo.currentBitmap = result;
        activity.runOnUiThread(new RecycleRunnable(this, callback));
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
        // The snapshot is detached and its bitmap reference dropped before the still image view is
        // shown again.
        panel.getLayoutHost().removeView(snapshotView);
        snapshotView.setImageBitmap(null);
        panel.getLayoutHost().showImageView();
        // Posting defers the GL surface setup until the image view's queued work runs on the UI
        // thread.
        panel.getLayoutHost().getImageView().post(new FrameLayoutRunnable(this));
        imageDisplay.setBitmap(null);
    }

    /**
     * With a frame chosen, this re-renders with effectState. Otherwise it renders the current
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
        // FrameRenderCallback sizes and uncovers the GL surface once this first render succeeds.
        renderBitmap(photo.currentBitmap, new FrameRenderCallback(this), source.getFitWidth(), source.getFitHeight());
    }

    @Override
    protected final void prepareView() {
        imageDisplay.setBitmap(photo.currentBitmap);
        imageDisplay.setSize(source.getFitWidth(), source.getFitHeight());
        panel.getLayoutHost().setGlSurfaceViewDownHideTouchListener();

        snapshotView = new ImageView(appContext);
        snapshotView.setLayoutParams(panel.getLayoutHost()
                .getImageView().getLayoutParams());
        snapshotView.setImageBitmap(photo.currentBitmap);
        panel.getLayoutHost().addView(snapshotView, 0);
    }

    /**
     * Besides answering, this dismisses the mode when no frame was chosen.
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
    public final void onShow() {
    }

    @Override
    protected final void showPreview() {
        panel.getScrollView().setVisibility(View.VISIBLE);
        List<DisplayInfo> displays = PGEditCoreAPI.loadFramePkgs();
        // 只有一个相框包时，直接加载该包中的所有相框
        if (displays.size() == 1) {
            List frames = PGEditCoreAPI.loadEffects(displays.get(0).key);
            // Taps on these frames go to frameClickListener, and the package's colour is passed
            // with the items.
            panel.showItemsWithIndex(frames, 0f, frameClickListener, "pg_sdk_edit_effect_check", displays.get(0).getColor());
        } else {
            for (DisplayInfo display : displays) {
                EditItemView view = panel.getEditItem();
                view.setIconForImageUrl(display.getIconUri(appContext));
                // A hyphenated language tag such as en-US becomes en_US before the name lookup.
                view.setNameText(display.getName(LanguageUtil.getLanguage().replace("-", "_")));
                // Each package item is tagged with its DisplayInfo.
                view.setSelected(true);
                view.setTag(display);
            }
        }
    }

    /**
     * Leaves the mode when the panel is not in editing state.
     */
    @Override
    public final void resume() {
        if (!panel.isEditing()) {
            dismiss();
        }
    }
}
