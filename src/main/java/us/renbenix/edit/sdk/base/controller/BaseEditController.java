/*
 * Shared base for the photo edit controllers: it holds the activity and its application context,
 * the effect item, the edit panel, the photo, the screen layout and the render holder, and routes
 * rendering through that holder. The setters and attach fill those fields and must run before
 * init, showPreview or any render, since those methods use them directly. Subclasses supply the
 * click listener, the effect params, the renderer and what to do with a finished bitmap. Two
 * static helpers handle a step: saveStep renders the current history file into a fresh path with
 * buildParams, and onStepSaved decodes a saved file, stores it in the history and passes it to
 * onBitmapReady.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.editor.EditHistory;
import us.renbenix.edit.sdk.base.editor.PhotoHolder;
import us.renbenix.edit.sdk.base.editor.RenderHolder;
import us.renbenix.edit.sdk.base.editor.ScreenLayout;
import us.renbenix.edit.sdk.base.effect.BaseItem;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.render.TaskFactory;
import us.renbenix.edit.sdk.base.render.SuccessCallback;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.base.view.ViewStateCallback;

public abstract class BaseEditController implements ViewStateCallback {
    protected Context appContext;
    protected Activity activity;
    /**
     * Set by resume and markReady and never cleared in this class; isReady reports it.
     */
    private boolean ready;
    protected BaseItem config;
    protected EditView panel;
    protected PhotoHolder photo;
    protected ScreenLayout source;
    protected RenderHolder executor;

    // Loads the saved step image and hands it on, or reports a failure on the UI thread
    static void onStepSaved(BaseEditController controller, String path, EditHistory history, ModeSwitcher callback) {
        // The decode is given the screen layout's maximum dimension as its size limit.
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, controller.source.getMaxDimension());
        // If saveBitmap rejects the bitmap, the failure is reported on the UI thread and
        // onBitmapReady is not called.
        if (history.saveBitmap(bitmap, path)) {
            controller.onBitmapReady(bitmap, callback);
        } else {
            controller.activity.runOnUiThread(new RefreshViewRunnable(controller));
        }
    }

    // Renders the last step's file with the current params into the next step's file
    static void saveStep(BaseEditController controller, EditHistory history, ModeSwitcher callback) {
        // The output path is reserved before rendering; the result is only added to history once
        // ControllerCallback fires.
        String outputPath = history.createFilePath();
        // The input is the current history entry, so the new step is rendered on top of the last
        // saved one.
        String inputPath = history.getCurrent().getPath();
        ParamSet param = controller.buildParams();
        // Must run after buildParams, since it writes into the ParamSet that buildParams has just
        // made; subclasses may override what it adds.
        controller.addLutParam(inputPath, param);
        EffectRenderer renderer = TaskFactory.createTask(inputPath, outputPath, param,
                new ControllerCallback(controller, outputPath, history, callback));
        controller.executor.render(renderer);
    }

    protected abstract View.OnClickListener createClickListener();

    protected abstract ParamSet buildParams();

    protected abstract void onBitmapReady(Bitmap bitmap, ModeSwitcher callback);

    protected abstract PGRendererMethod createRenderer();

    public abstract void dismiss();

    public abstract void applyEffect();

    /**
     * By default the only added value is the EXIF rotation read from the file, stored as the
     * params' level.
     */
    protected void addLutParam(String filename, ParamSet param) {
        param.setLevel(BitmapUtils.getExifRotation(filename));
    }

    /**
     * Renders a bitmap with no effect: it wraps the bitmap in a new BitmapTask sized width by
     * height with an Effect=Normal param set and passes it to the render holder's renderOnView.
     * The callback may be null and is registered only as the fail callback.
     */
    protected final void renderBitmap(Bitmap bitmap, SuccessCallback callback, int width, int height) {
        EffectRenderer renderer = new EffectRenderer();
        BitmapTask renderRequest = new BitmapTask();
        renderer.setTask(renderRequest);

        ParamSet param = new ParamSet();
        param.setEffectName("Effect=Normal");
        renderRequest.setBitmap(bitmap);
        renderRequest.setSize(width, height);
        renderRequest.setParams(param);
        renderRequest.setFailCallback(callback);
        executor.renderOnView(renderer);
    }

    public void attach(Activity activity) {
        // The application context is kept beside the activity; subclasses use it for preferences
        // and for new views.
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    public final void setPhoto(PhotoHolder photo) {
        this.photo = photo;
    }

    public final void setPanel(EditView panel) {
        this.panel = panel;
        // Registers this controller as the panel's listener, so the ViewStateCallback methods
        // below receive the panel's events.
        panel.setViewListener(this);
    }

    protected void prepareView() {
    }

    protected void showPreview() {
        panel.getScrollView().setVisibility(View.VISIBLE);
        // Needs config and panel to be set; the items are shown at the default strength with the
        // subclass's click listener.
        panel.showItems(config.getItems(), getDefaultStrength(), createClickListener());
    }

    /**
     * Gate for loadPhoto: the base reports edits every time, so it renders every time; a subclass
     * can return false to skip the render.
     */
    protected boolean hasEdits() {
        return true;
    }

    public void init() {
        panel.showHint();
        showPreview();
        panel.disableUi();
        panel.getTextView().setText(config.getTitle());
    }

    protected float getDefaultStrength() {
        // Strength handed to showItems when the item strip is filled; subclasses can override it.
        return 3.5f;
    }

    protected void submitRenderer() {
        // createRenderer is asked each time, so a subclass returning one shared renderer
        // re-renders with whatever params it holds at that moment.
        executor.renderOnView(createRenderer());
    }

    public final void setExecutor(RenderHolder executor) {
        this.executor = executor;
    }

    public void resume() {
        // Marks the controller ready, then releases the panel before resuming it, so the panel
        // restarts from a released state.
        ready = true;
        pauseView();
        resumeView();
    }

    protected final void pauseView() {
        panel.release();
    }

    protected final void resumeView() {
        panel.onResume();
    }

    public final void setConfig(BaseItem config) {
        this.config = config;
    }

    public void loadPhoto(EditHistory editHistory, ModeSwitcher loadNextHandler) {
        // When hasEdits reports no change, no render task is queued and the toolbar is left as it
        // is.
        if (hasEdits()) {
            panel.hideToolbar();
            executor.render(new BaseRenderTask(this, editHistory, loadNextHandler));
        }
    }

    public final boolean isReady() {
        return ready;
    }

    public final void markReady() {
        ready = true;
    }

    public final void setSource(ScreenLayout source) {
        this.source = source;
    }

    @Override
    public void onEnter() {
        // INVISIBLE hides the top view but keeps its space in the layout.
        panel.getTopView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onExit() {
        // Leaving the view gives the subclass its prepareView hook, which does nothing in this
        // class.
        prepareView();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onHide() {
    }
}
