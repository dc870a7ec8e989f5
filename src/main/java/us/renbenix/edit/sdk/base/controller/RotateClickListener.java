/*
 * Turns taps on rotate and flip buttons into operations on the controller's rotate view. The match
 * is by identity on the tag item's effect, and an unmatched effect does nothing.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.effect.BaseItem;

/**
 * Package: us.renbenix.edit.sdk.base.controller
 * Description: 注册旋转点击事件处理;
 */
final class RotateClickListener implements View.OnClickListener {
    private RotateController controller;

    RotateClickListener(RotateController instance) {
        this.controller = instance;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a BaseItem; the controller's rotateView must already exist from
        // prepareView.
        BaseItem item = (BaseItem) view.getTag();
        if (item.getEffect() == CropRatio.rotateY) {
            controller.rotateView.flipVertical();
        } else if (item.getEffect() == CropRatio.rotateX) {
            controller.rotateView.flipHorizontal();
        } else if (item.getEffect() == CropRatio.rotateRight) {
            controller.rotateView.rotateLeft();
        } else if (item.getEffect() == CropRatio.rotateLeft) {
            controller.rotateView.rotateRight();
        }
    }
}
