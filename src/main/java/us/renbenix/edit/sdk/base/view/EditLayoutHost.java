/*
 * Contract for the container that hosts the editor preview. It exposes both an ImageView and a
 * PGGLSurfaceView, each with paired show and hide calls and its own layout-size setter. It also
 * switches the surface's touch listener among three variants, shows or hides loading, and toggles
 * touch, and its use is bracketed by onAttach and onDetach.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import us.renbenix.androidsdk.PGGLSurfaceView;

public interface EditLayoutHost {
    public void addView(View view);
    public void removeView(View view);
    public void addView(View view,int position);
    public void onAttach();
    public void setImageViewLayoutParam(int width,int height);
    public void setGLSurfaceViewLayoutParam(int width,int height);
    public PGGLSurfaceView getPGGLSurfaceView();
    public ImageView getImageView();
    public void setImageViewPhoto(Bitmap bitmap);
    public void showImageView();
    public void hideImageView();
    public void showGLSurfaceView();
    public void hideGLSurfaceView();
    public void setGlSurfaceViewDownHideTouchListener();
    public void setGlSurfaceViewDownShowTouchListener();
    public void setStopTouchListener();
    public void showLoading();
    public void hideLoading();
    public void disableTouch();
    public void enableTouch();
    public void onDetach();
    public int getWidth();
    public int getHeight();
}
