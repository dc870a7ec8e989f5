/*
 * Menu item for a crop ratio option. It also carries a second icon name and a label key parsed
 * from the ratio's parameters, plus an enabled flag that starts false.
 */
package us.renbenix.edit.sdk.base.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.model.CropRatio;

public class CropItem extends BaseItem {
    private String iconName;
    private String labelKey;
    private boolean enabled;

    public CropItem(Context context) {
        super(context);
    }

    public Drawable getCropIcon() {
        return context.getResources().getDrawable(BitmapUtils.getDrawableId(context, iconName));
    }

    @Override
    public void setEffect(Enum effect) {
        // Accepts only CropRatio. params must hold at least two comma-separated fields, icon name
        // then label key; a null string leaves both unset.
        CropRatio ratio = (CropRatio) effect;
        this.iconKey = ratio.getIconName();
        this.titleKey = ratio.getTitleName();
        if(ratio.getParams() != null) {
            String[] params = ratio.getParams().split(",");
            this.iconName = params[0];
            this.labelKey = params[1];
        }

        this.effect = effect;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public String getLabel() {
        return context.getString(BitmapUtils.getStringId(context, labelKey));
    }

    public boolean isEnabled() {
        return enabled;
    }
}
