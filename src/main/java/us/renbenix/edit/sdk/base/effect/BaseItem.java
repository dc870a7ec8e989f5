/*
 * Base menu item that wraps one enum effect. setEffect copies the icon and title resource names
 * from the enum, and getIcon and getTitle resolve them through BitmapUtils at call time.
 * Subclasses override setEffect to parse extra parameters, and a parent item holds its children in
 * items.
 */
package us.renbenix.edit.sdk.base.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.model.EditFunction;
import us.renbenix.edit.sdk.base.model.EffectKind;

public class BaseItem implements Cloneable {
    protected Enum effect;
    protected String effectTag;
    protected String iconKey;
    protected String titleKey;
    protected List items;
    protected Context context;

    public BaseItem(Context context) {
        super();
        this.context = context;
    }

    /**
     * An enum of any other type is still stored but leaves iconKey and titleKey as they were.
     */
    public void setEffect(Enum effect) {
        if (effect instanceof EditFunction) {
            EditFunction function = (EditFunction) effect;
            this.iconKey = function.getIconName();
            this.titleKey = function.getTitleName();
        } else if (effect instanceof CropRatio) {
            CropRatio ratio = (CropRatio) effect;
            this.iconKey = ratio.getIconName();
            this.titleKey = ratio.getTitleName();
        } else if (effect instanceof EffectKind) {
            EffectKind kind = (EffectKind) effect;
            this.iconKey = kind.getIconName();
            this.titleKey = kind.getTitleName();
        }

        this.effect = effect;
    }

    public void setEffectTag(String tag) {
        this.effectTag = "Effect=" + tag;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Shallow copy: the clone shares the items list and context with the original.
     */
    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return obj;
    }

    public List getItems() {
        return items;
    }

    public Enum getEffect() {
        return effect;
    }

    public String getEffectTag() {
        return effectTag;
    }

    public Drawable getIcon() {
        int id = BitmapUtils.getDrawableId(context, iconKey);
        // A lookup result of 0 means no drawable was found, so null is returned.
        if (id != 0) {
            return context.getResources().getDrawable(id);
        }

        return null;
    }

    public String getTitle() {
        if (titleKey == null) {
            return null;
        }

        return context.getString(BitmapUtils.getStringId(context, titleKey));
    }
}
