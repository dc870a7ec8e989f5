/*
 * Contract for the editing screen. Setup runs through init, attachContext or attach, and teardown
 * through detach, detachContext and release, with Activity-style onResume, onPause and onDestroy
 * alongside. The showItems family fills item strips, and updateItems or replaceItems change them.
 * Accessors expose the layout host, panels, controllers and individual child views, and rendering
 * and visibility events reach callers through the GLRenderCallback and ViewStateCallback set here.
 */
package us.renbenix.edit.sdk.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;

public interface EditView {
    public void init();
    public void attachContext(Context context);
    public void initWithContext(Context context, boolean isSpecial);
    public void attach(Activity activity);
    public void setBitmap(Bitmap bmp);
    public EffectTypeMaskView findEffectMask(View mask);
    public void showToolbar();
    public void hideToolbar();
    public void showItems(List items, float weight, View.OnClickListener clickListener);
    /**
     * Adds a double-click listener and a title to the arguments of showItems.
     */
    public void showItemsWithTitle(List items, float weight, View.OnClickListener clickListener, View.OnClickListener doubleClickListener, String title);
    public void showItemsWithAnchor(List items, float weight, View.OnClickListener clickListener, View.OnClickListener doubleClickListener, String title,View anchor);
    /**
     * Takes the right anchor before the left one, both after the title.
     */
    public void showItemsWithAnchors(List items, float weight, View.OnClickListener clickListener, View.OnClickListener doubleClickListener, String title,View rightAnchor,View leftAnchor);
    /**
     * Takes a single click listener with a title and an int index, and no double-click listener.
     */
    public void showItemsWithIndex(List items, float weight, View.OnClickListener clickListener, String title,int index);
    public void setGLListener(GLRenderCallback callback);
    public void setViewListener(ViewStateCallback callback);
    /**
     * Two flags, one for the cancel button and one for the accept button, in that order.
     */
    public void setButtons(boolean cancel,boolean accept);
    public void setSize(int width,int height);
    public void release();
    public void detach(Activity activity);
    public void detachContext(Context context);
    public void updateItems(List items, float weight, View.OnClickListener clickListener);
    public void clear();
    /**
     * Same parameter list as showItems and updateItems.
     */
    public void replaceItems(List items, float weight, View.OnClickListener clickListener);

    public EditItemView getEditItem();
    public EffectPanelController getPanel();
    public ImageEffectController getEffectController();
    public MaskPanelController getMaskPanel();

    public View getContentView();
    public ViewGroup getParentView();
    public EditLayoutHost getLayoutHost();
    public View getBottomView();
    public PGEditAutoHideTextView getTitleView();
    public PGGLSurfaceView getGLSurfaceView();
    public TextView getTextView();
    public LinearHoriScrollView getScrollView();
    public View getTopView();
    public LinearHoriScrollView getSecondScrollView();
    public PGEditAutoHideTextView getHintView();

    public void onResume();
    public void onPause();
    public void onDestroy();
    public boolean isEditing();
    public void showHint();
    public void hideHint();
    public void enableUi();
    public void disableUi();
}
