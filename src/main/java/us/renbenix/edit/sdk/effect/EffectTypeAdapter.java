/*
 * Builds effect-type tiles from DisplayInfo items. Each tile shows an icon, a localized name, a
 * bar in the full item color and an EffectTypeMaskView tinted with the item color. Each tile is
 * tagged with its item and shares one click listener.
 */
package us.renbenix.edit.sdk.effect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import us.renbenix.edit.sdk.EditResources.LayoutIds;
import us.renbenix.edit.sdk.EditResources.ViewIds;
import us.renbenix.edit.sdk.base.view.EffectTypeMaskView;
import us.renbenix.edit.sdk.base.widget.HoriScrollAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.template.DisplayInfo;
import us.renbenix.edit.sdk.core.utils.LanguageUtil;
import us.renbenix.edit.sdk.widget.ImageLoaderView;

public class EffectTypeAdapter extends HoriScrollAdapter {

	private OnClickListener itemClickListener;

	public void setContext(Context context) {
		this.context = context;
	}

	private Context context;
	@Override
	public View createItemView(LinearHoriScrollView parent, Context context,
							   int position) {

		DisplayInfo item = (DisplayInfo) items.get(position);

		// Inflates with the context from setContext and ignores the parameter; setContext and
		// setItemClickListener are read here, so they must be called before tiles are built.
		View result = View.inflate(this.context,
				LayoutIds.layout_effect_type_item, null);
		ImageLoaderView imageView = (ImageLoaderView) result
				.findViewById(ViewIds.effect_type_image);
		TextView textView = (TextView) result
				.findViewById(ViewIds.effect_type_text);
		View barView = result.findViewById(ViewIds.effect_type_color_bar);
		imageView.setScaleType(ScaleType.FIT_XY);
		result.setTag(item);

		result.setOnClickListener(itemClickListener);
		EffectTypeMaskView imageMaskView = (EffectTypeMaskView) result
				.findViewById(ViewIds.effect_type_mask);

		// The item color with its alpha ANDed with 0xB3; for example, 0xFF20A0E0 gives 0xB320A0E0.
		imageMaskView.setEffectTypeBackgroundColor(Color.WHITE & 0xb3ffffff & item.getColor());
		// The selector pairs 0x33000000, a translucent black, with the same tinted item color.
		imageMaskView.setNormalMaskBackgroudDrawable(createSelectorDrawable(
				0x33000000, Color.WHITE & 0xb3ffffff & item.getColor()));

		// Every tile starts with its mask unselected; nothing in this adapter selects it.
		imageMaskView.selectMask(false);
		barView.setBackgroundColor(item.getColor());
		imageView.setImageUrl(item.getIconUri(this.context));
		// A language such as en-US is looked up as en_US.
		textView.setText(item.getName(LanguageUtil.getLanguage().replace(
				"-", "_")));

		return result;
	}

	public void setItemClickListener(OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
