/*
 * Binds the editor's screen to the rest of the SDK. attach inflates the layout, caches the main
 * views, and wires the buttons and the centre's touch handling; after that the controller drives
 * the screen through EditView and EditLayoutHost calls. Button taps and GL surface creation go out
 * through the GLRenderCallback given to setGLListener. Tool entry and the second row's opening go
 * out through the ViewStateCallback from setViewListener. Shared state is small: inTool tracks
 * whether the tool bar is up, menuAdapter and menuWeight hold the menu that onResume restores, and
 * touchMode with touchable decide how the centre reacts to presses.
 */
package us.renbenix.edit.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import us.renbenix.androidsdk.PGGLListener;
import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.EditResources.LayoutIds;
import us.renbenix.edit.sdk.EditResources.StringIds;
import us.renbenix.edit.sdk.EditResources.ViewIds;
import us.renbenix.edit.sdk.base.view.EditItemView;
import us.renbenix.edit.sdk.base.view.EditLayoutHost;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.base.view.EffectPanelController;
import us.renbenix.edit.sdk.base.view.EffectTypeMaskView;
import us.renbenix.edit.sdk.base.view.GLRenderCallback;
import us.renbenix.edit.sdk.base.view.ImageEffectController;
import us.renbenix.edit.sdk.base.view.MaskPanelController;
import us.renbenix.edit.sdk.base.view.PGEditAutoHideTextView;
import us.renbenix.edit.sdk.base.view.ViewStateCallback;
import us.renbenix.edit.sdk.base.widget.HoriScrollAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.effect.EffectListAdapter;
import us.renbenix.edit.sdk.effect.EffectMenuAdapter;
import us.renbenix.edit.sdk.effect.EffectTypeAdapter;
import us.renbenix.edit.sdk.widget.PGEditMenuItemView;

/**
 * The editor's screen, laid out by pg_sdk_edit_main. The top bar (first_top) holds quit,
 * save_photo, the undo and redo steps (last_step, next_step) and the banner, which opens the about
 * dialog; the centre (center_layout) holds the GL surface (glsurfaceview) under the photo
 * (compare_imageview); the menu row (scroll_view in first_menus) lists the functions, or a tool's
 * options while a tool is open; the tool bar (second_bottom) has back (effect_back), the tool's
 * name (second_bottom_name) and apply (save_effect); a package's effects show in second_menus. The
 * GL surface's creation is the frame that starts the editor.
 */
public class PGEditView implements EditView, EditLayoutHost {
    /**
     * Values of touchMode. TOUCH_STOP is 0, which is also the field's default, so the centre
     * ignores presses until one of the set...TouchListener methods picks another mode.
     */
    private static final int TOUCH_STOP = 0;
    private static final int TOUCH_DOWN_HIDE = 1;
    private static final int TOUCH_DOWN_SHOW = 2;

    /**
     * Set by attach, and every lookup by id below goes through it, so no other method works before
     * attach has run.
     */
    private Activity activity;
    /**
     * Set only by setGLListener. The button taps and the quit dialog call it without a null check,
     * so it has to be set before the user can tap.
     */
    private GLRenderCallback glCallback;
    /**
     * Set only by setViewListener. init checks it for null, but enterTool and showItemsWithAnchors
     * call it directly, so it has to be set before a tool or the second row opens.
     */
    private ViewStateCallback viewCallback;
    private PGGLSurfaceView glSurfaceView;
    private ImageView imageView;
    private ViewGroup centerLayout;
    private LinearHoriScrollView scrollView;
    private LinearHoriScrollView secondScrollView;
    /**
     * Holds the function menu given to replaceItems, kept with its item count so onResume can put
     * it back after a tool has replaced the row's adapter.
     */
    private HoriScrollAdapter menuAdapter;
    private float menuWeight;
    /**
     * True from the first enterTool until release. It gates the one-time showing of the tool bar
     * and the view callback's notices.
     */
    private boolean inTool;
    private int touchMode;
    /**
     * Switched by enableTouch and disableTouch, and so by onAttach and onDetach. When false, the
     * centre ignores presses whatever touchMode is.
     */
    private boolean touchable = true;
    /**
     * These three controllers are created with the view and attached in attach, and the getters
     * hand out these same instances.
     */
    private final SeekbarController effectController = new SeekbarController();
    private final LightingSeekbarController lightingPanel = new LightingSeekbarController();
    private final TiltShiftSeekbarController maskPanel = new TiltShiftSeekbarController();

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
        activity.setContentView(LayoutIds.pg_sdk_edit_main);
        glSurfaceView = (PGGLSurfaceView) activity.findViewById(ViewIds.glsurfaceview);
        imageView = (ImageView) activity.findViewById(ViewIds.compare_imageview);
        centerLayout = (ViewGroup) activity.findViewById(ViewIds.center_layout);
        scrollView = (LinearHoriScrollView) activity.findViewById(ViewIds.scroll_view);
        secondScrollView = (LinearHoriScrollView) activity.findViewById(ViewIds.second_menus);
        // The slider panels are attached with the screen, so isEditing can ask each of them before its tool opens.
        effectController.attach(activity);
        lightingPanel.attach(activity);
        maskPanel.attach(activity);
        // Each button forwards to one GLRenderCallback method chosen by its id. The pairing is
        // fixed here, so what a tap does is decided by the callback's implementation.
        View.OnClickListener buttons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ViewIds.quit) {
                    glCallback.onStop();
                } else if (id == ViewIds.save_photo) {
                    glCallback.onTouchUp();
                } else if (id == ViewIds.last_step) {
                    glCallback.onResume();
                } else if (id == ViewIds.next_step) {
                    glCallback.onPause();
                } else if (id == ViewIds.pg_sdk_edit_banner) {
                    glCallback.onStart();
                } else if (id == ViewIds.effect_back) {
                    glCallback.onPrepare();
                } else if (id == ViewIds.save_effect) {
                    glCallback.onTouchDown();
                }
            }
        };
        // The same listener goes on all seven buttons. An id added to the chain above also has to
        // be added here, or that button never gets the listener.
        int[] ids = {ViewIds.quit, ViewIds.save_photo, ViewIds.last_step, ViewIds.next_step, ViewIds.pg_sdk_edit_banner,
                ViewIds.effect_back, ViewIds.save_effect};
        for (int id : ids) {
            activity.findViewById(id).setOnClickListener(buttons);
        }
        centerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false means the layout does not take the gesture, so while touch is
                // stopped Android does not send it the rest of that gesture.
                if (!touchable || touchMode == TOUCH_STOP) {
                    return false;
                }
                // While pressed, the photo is compared with what the GL surface shows under it.
                boolean pressed = event.getAction() == MotionEvent.ACTION_DOWN;
                // Only down, up and cancel change the photo; moves are consumed with no change. In
                // TOUCH_DOWN_HIDE, a down compares true with true, so the photo shows, and an up
                // compares false with true, so it hides. In TOUCH_DOWN_SHOW, the same down hides
                // it and the up shows it again.
                if (pressed || event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    imageView.setVisibility(pressed == (touchMode == TOUCH_DOWN_HIDE) ? View.VISIBLE : View.INVISIBLE);
                }
                // Returning true keeps the gesture's later events, up and cancel included, coming
                // to this listener.
                return true;
            }
        });
        // Starts with the tool bars closed and the second row hidden. This may run before
        // setViewListener has been called, which is why init checks viewCallback for null.
        release();
    }

    @Override
    public void init() {
        // Clears and hides the second row, then tells the view callback it was dismissed; release
        // reaches this too.
        secondScrollView.setAdapter(null);
        secondScrollView.setVisibility(View.GONE);
        if (viewCallback != null) {
            viewCallback.onDismiss();
        }
    }

    @Override
    public void attachContext(Context context) {
        // Shows the first-show failure message as a short toast, and nothing else on the screen
        // changes.
        Toast.makeText(context, StringIds.pg_sdk_edit_first_show_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initWithContext(Context context, boolean isSpecial) {
        // isSpecial chooses between the no-storage and the no-free-space message.
        Toast.makeText(context, isSpecial ? StringIds.pg_sdk_edit_no_storage : StringIds.pg_sdk_edit_no_free_space,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void detachContext(Context context) {
        Toast.makeText(context, StringIds.pg_sdk_edit_make_photo_fail, Toast.LENGTH_SHORT).show();
    }

    /** Asks whether to quit without saving the edits. */
    @Override
    public void detach(Activity activity) {
        // Only the positive button calls glCallback.onRelease. The negative one has no listener,
        // so it just closes the dialog and leaves the editor as it was. The dialog is built on the
        // activity passed in, not the attached one.
        new AlertDialog.Builder(activity).setMessage(StringIds.pg_sdk_edit_quit_edit)
                .setPositiveButton(StringIds.pg_sdk_edit_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        glCallback.onRelease();
                    }
                }).setNegativeButton(StringIds.pg_sdk_edit_return, null).show();
    }

    @Override
    public void setBitmap(Bitmap bmp) {
        // Same effect as setImageViewPhoto: it sets the photo shown over the GL surface.
        imageView.setImageBitmap(bmp);
    }

    @Override
    public EffectTypeMaskView findEffectMask(View mask) {
        // Searches inside the given view rather than the activity, so the mask has to be in that
        // view's hierarchy; a missing id yields null.
        return (EffectTypeMaskView) mask.findViewById(ViewIds.effect_type_mask);
    }

    @Override
    public void showToolbar() {
        // Only makes the second row visible. Its adapter is whatever showItemsWithAnchors last
        // set, or none after init or clear.
        secondScrollView.setVisibility(View.VISIBLE);
    }

    /** Covers the screen with the progress layer while a step is saved. */
    @Override
    public void hideToolbar() {
        showLoading();
    }

    /** Opens a tool: the menu row takes its items and the tool bar shows. */
    private void enterTool(HoriScrollAdapter adapter, float weight) {
        // Each call swaps the row's adapter and item count, even when a tool is already open.
        scrollView.setItemCountOnScreen(weight);
        scrollView.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
        // Only the first entry after release shows the tool bar and calls onEnter, then onExit, on
        // the view callback. While inTool stays true, later calls only swap the row's contents.
        if (!inTool) {
            inTool = true;
            getBottomView().setVisibility(View.VISIBLE);
            viewCallback.onEnter();
            viewCallback.onExit();
        }
    }

    private EffectMenuAdapter menuAdapter(List items, View.OnClickListener clickListener) {
        // A plain menu adapter holding the items and a click listener, with the activity as its
        // context.
        EffectMenuAdapter adapter = new EffectMenuAdapter();
        adapter.setContext(activity);
        adapter.setItems(items);
        adapter.setOnItemClickListener(clickListener);
        return adapter;
    }

    private EffectListAdapter effectAdapter(LinearHoriScrollView view, List items, View.OnClickListener clickListener,
            View.OnClickListener doubleClickListener, String typeId) {
        // An effect list bound to the given row. Single clicks go to the select listener, the
        // second listener passed in becomes the deselect listener, and the title is used as the
        // type id.
        EffectListAdapter adapter = new EffectListAdapter(view, -1);
        adapter.setContext(activity);
        adapter.setTypeId(typeId);
        adapter.hideEmptyItem();
        adapter.setItems(items);
        adapter.setSelectListener(clickListener);
        adapter.setDeselectListener(doubleClickListener);
        return adapter;
    }

    @Override
    public void showItems(List items, float weight, View.OnClickListener clickListener) {
        // Puts the menu items in the row, opening the tool if it is not open yet.
        enterTool(menuAdapter(items, clickListener), weight);
    }

    @Override
    public void showItemsWithTitle(List items, float weight, View.OnClickListener clickListener,
            View.OnClickListener doubleClickListener, String title) {
        enterTool(effectAdapter(scrollView, items, clickListener, doubleClickListener, title), weight);
    }

    @Override
    public void showItemsWithAnchor(List items, float weight, View.OnClickListener clickListener,
            View.OnClickListener doubleClickListener, String title, View anchor) {
        EffectListAdapter adapter = effectAdapter(scrollView, items, clickListener, doubleClickListener, title);
        // anchor is marked as the selected view before the adapter goes into the row.
        adapter.setSelectedView(anchor);
        enterTool(adapter, weight);
    }

    /** A package's effects in the second row, under the package (rightAnchor) that opened them. */
    @Override
    public void showItemsWithAnchors(List items, float weight, View.OnClickListener clickListener,
            View.OnClickListener doubleClickListener, String title, View rightAnchor, View leftAnchor) {
        // Goes straight to the second row rather than through enterTool, so inTool and the tool
        // bar stay as they are. The view callback hears onHide once the row is showing.
        EffectListAdapter adapter = effectAdapter(secondScrollView, items, clickListener, doubleClickListener, title);
        adapter.setSelectedView(leftAnchor);
        secondScrollView.setItemCountOnScreen(weight);
        secondScrollView.setAdapter(adapter);
        secondScrollView.setVisibility(View.VISIBLE);
        viewCallback.onHide();
    }

    @Override
    public void showItemsWithIndex(List items, float weight, View.OnClickListener clickListener, String title, int index) {
        // No deselect listener here; the selection is by position, and index picks the item shown
        // selected.
        EffectListAdapter adapter = effectAdapter(scrollView, items, clickListener, null, title);
        adapter.setSelectedPosition(index);
        enterTool(adapter, weight);
    }

    @Override
    public void setGLListener(final GLRenderCallback callback) {
        // Stored before the GL listener is set, so the buttons can reach the callback as soon as
        // this returns.
        glCallback = callback;
        glSurfaceView.setListener(new PGGLListener() {
            @Override
            public void glCreated(GL10 gl) {
                // Each glCreated call from the surface view is passed on to onDrawFrame with the
                // GL handle; glDestroyed is not passed on.
                callback.onDrawFrame(gl);
            }

            @Override
            public void glDestroyed() {
            }
        });
    }

    @Override
    public void setViewListener(ViewStateCallback callback) {
        viewCallback = callback;
    }

    /** Enables redo (the right step) and undo (the left step). */
    @Override
    public void setButtons(boolean cancel, boolean accept) {
        // The first argument drives next_step and the second drives last_step, so callers have to
        // pass them in that order.
        activity.findViewById(ViewIds.next_step).setEnabled(cancel);
        activity.findViewById(ViewIds.last_step).setEnabled(accept);
    }

    @Override
    public void setSize(int width, int height) {
        // Resizes only the photo; the GL surface keeps its size until setGLSurfaceViewLayoutParam
        // is called.
        setImageViewLayoutParam(width, height);
    }

    /** Closes the tool bars; onResume then brings the function menu back. */
    @Override
    public void release() {
        // Clearing inTool lets the next enterTool show the tool bar and notify the callback again.
        inTool = false;
        getBottomView().setVisibility(View.GONE);
        // init also clears the second row and calls onDismiss when a view callback is set.
        init();
        hideHint();
        getTitleView().setVisibility(View.GONE);
    }

    @Override
    public void updateItems(List items, float weight, View.OnClickListener clickListener) {
        // Puts effect types in the menu row, through the same tool entry as the other show
        // methods.
        EffectTypeAdapter adapter = new EffectTypeAdapter();
        adapter.setContext(activity);
        adapter.setItems(items);
        adapter.setItemClickListener(clickListener);
        enterTool(adapter, weight);
    }

    @Override
    public void clear() {
        // Removes the second row's adapter but leaves its visibility as it is; init is what hides
        // the row.
        secondScrollView.setAdapter(null);
    }

    /** Shows the editor's functions in the menu row. */
    @Override
    public void replaceItems(List items, float weight, View.OnClickListener clickListener) {
        // Kept rather than set straight on the row, so onResume can restore it after a tool has
        // replaced the adapter. Until the first call, menuWeight is 0.
        menuAdapter = menuAdapter(items, clickListener);
        menuWeight = weight;
        onResume();
    }

    /** A new item at the end of the menu row; the first one opens the tool. */
    @Override
    public EditItemView getEditItem() {
        // For the first item after release, the tool opens with no adapter and the function menu's
        // weight. Items are then added straight to the row's container. For example, three calls
        // give a row of three items and one tool entry.
        if (!inTool) {
            enterTool(null, menuWeight);
        }
        PGEditMenuItemView item = new PGEditMenuItemView(activity);
        scrollView.getLinearContainer().addView(item);
        return item;
    }

    @Override
    public EffectPanelController getPanel() {
        return lightingPanel;
    }

    @Override
    public ImageEffectController getEffectController() {
        return effectController;
    }

    @Override
    public MaskPanelController getMaskPanel() {
        return maskPanel;
    }

    @Override
    public View getContentView() {
        // These views are looked up by id on each call rather than cached, so the getters need
        // attach to have run, and they return null for an id the layout lacks.
        return activity.findViewById(ViewIds.first_menus);
    }

    @Override
    public ViewGroup getParentView() {
        return (ViewGroup) activity.findViewById(ViewIds.center_layout_parent);
    }

    @Override
    public EditLayoutHost getLayoutHost() {
        // The view acts as its own layout host.
        return this;
    }

    @Override
    public View getBottomView() {
        return activity.findViewById(ViewIds.second_bottom);
    }

    @Override
    public PGEditAutoHideTextView getTitleView() {
        return (PGEditAutoHideTextView) activity.findViewById(ViewIds.name_auto_hide_textview);
    }

    @Override
    public PGGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    @Override
    public TextView getTextView() {
        return (TextView) activity.findViewById(ViewIds.second_bottom_name);
    }

    @Override
    public LinearHoriScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public View getTopView() {
        return activity.findViewById(ViewIds.first_top);
    }

    @Override
    public LinearHoriScrollView getSecondScrollView() {
        return secondScrollView;
    }

    @Override
    public PGEditAutoHideTextView getHintView() {
        return (PGEditAutoHideTextView) activity.findViewById(ViewIds.value_auto_hide_textview);
    }

    /** Back to the function menu, with the top bar working. */
    @Override
    public void onResume() {
        // Restores the row from menuAdapter and menuWeight, which are null and 0 before
        // replaceItems. It neither clears inTool nor hides the tool bar; release does that.
        scrollView.setItemCountOnScreen(menuWeight);
        scrollView.setAdapter(menuAdapter);
        getTopView().setVisibility(View.VISIBLE);
        enableUi();
    }

    @Override
    public void onPause() {
        // Leaves the menu row and the tool bar as they are.
        hideHint();
        getTitleView().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Takes down the progress layer that hideToolbar and showLoading put up.
        hideLoading();
    }

    /** True while a slider panel is open. */
    @Override
    public boolean isEditing() {
        // The effect controller is asked isActive and the two panels isShowing; any one of them
        // being open makes the result true.
        return effectController.isActive() || lightingPanel.isShowing() || maskPanel.isShowing();
    }

    @Override
    public void showHint() {
        getHintView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHint() {
        getHintView().setVisibility(View.GONE);
    }

    /** The top bar's buttons work again. */
    @Override
    public void enableUi() {
        setTopEnabled(true);
    }

    /** The top bar's buttons stop working while a tool is open. */
    @Override
    public void disableUi() {
        setTopEnabled(false);
    }

    private void setTopEnabled(boolean enabled) {
        // Covers only quit, save and the banner; last_step and next_step keep whatever state
        // setButtons gave them.
        activity.findViewById(ViewIds.quit).setEnabled(enabled);
        activity.findViewById(ViewIds.save_photo).setEnabled(enabled);
        activity.findViewById(ViewIds.pg_sdk_edit_banner).setEnabled(enabled);
    }

    @Override
    public void addView(View view) {
        // The view is appended last in the centre layout unless a position is given.
        centerLayout.addView(view);
    }

    @Override
    public void removeView(View view) {
        centerLayout.removeView(view);
    }

    @Override
    public void addView(View view, int position) {
        centerLayout.addView(view, position);
    }

    @Override
    public void onAttach() {
        // Presses on the centre count again after this; onDetach stops them.
        enableTouch();
    }

    private static void setSize(View view, int width, int height) {
        // Fresh centred params are made on each call, replacing whatever the view had, including
        // margins and gravity from the layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = android.view.Gravity.CENTER;
        view.setLayoutParams(params);
    }

    @Override
    public void setImageViewLayoutParam(int width, int height) {
        setSize(imageView, width, height);
    }

    @Override
    public void setGLSurfaceViewLayoutParam(int width, int height) {
        setSize(glSurfaceView, width, height);
    }

    @Override
    public PGGLSurfaceView getPGGLSurfaceView() {
        return glSurfaceView;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void setImageViewPhoto(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void showImageView() {
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideImageView() {
        // Uses INVISIBLE rather than GONE, so the view keeps its place in the layout.
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showGLSurfaceView() {
        glSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGLSurfaceView() {
        // Also INVISIBLE, so the surface keeps its size and place.
        glSurfaceView.setVisibility(View.INVISIBLE);
    }

    /** Pressing the centre shows the photo over the tool's preview. */
    @Override
    public void setGlSurfaceViewDownHideTouchListener() {
        touchMode = TOUCH_DOWN_HIDE;
    }

    /** Pressing the centre shows the GL surface's original under the edited photo. */
    @Override
    public void setGlSurfaceViewDownShowTouchListener() {
        touchMode = TOUCH_DOWN_SHOW;
    }

    @Override
    public void setStopTouchListener() {
        // Presses on the centre are ignored from now on, whatever touchable is.
        touchMode = TOUCH_STOP;
    }

    @Override
    public void showLoading() {
        // The progress layer is looked up on each call; hideLoading removes it with GONE.
        activity.findViewById(ViewIds.pg_sdk_edit_progress_layer).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        activity.findViewById(ViewIds.pg_sdk_edit_progress_layer).setVisibility(View.GONE);
    }

    @Override
    public void disableTouch() {
        // Only gates the centre's touch listener; buttons and menu rows still take taps.
        touchable = false;
    }

    @Override
    public void enableTouch() {
        touchable = true;
    }

    @Override
    public void onDetach() {
        disableTouch();
    }

    @Override
    public int getWidth() {
        // Returns the centre layout's size, which Android reports as 0 until the layout has been
        // measured and laid out.
        return centerLayout.getWidth();
    }

    @Override
    public int getHeight() {
        return centerLayout.getHeight();
    }
}
