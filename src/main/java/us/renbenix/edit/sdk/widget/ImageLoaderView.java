package us.renbenix.edit.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image view that shows the image at a uri (such as file://...) through the image loader.
 */
public class ImageLoaderView extends ImageView {

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loading goes through the shared ImageLoader singleton, so its global configuration decides
     * caching and threading for this view.
     */
    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
