/*
 * Horizontal-scroll adapter that renders FallbackDisplayInfo effects as tiles and tracks one
 * selected position. Each tile has a state-parent view shown only when selected and a click-state
 * overlay shown only when not. createItemView sets these from getSelectedPosition, and select
 * swaps them on the live children of the list's linear container. Clicking a tile's image
 * container selects that position and scrolls the list to it.
 */
package us.renbenix.edit.sdk.effect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import us.renbenix.edit.sdk.EditResources.LayoutIds;
import us.renbenix.edit.sdk.EditResources.ViewIds;
import us.renbenix.edit.sdk.base.widget.HoriScrollAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.utils.LanguageUtil;
import us.renbenix.edit.sdk.widget.ImageLoaderView;

/**
 * 
 * 效果adapter基类
 */
public class BaseEffectAdapter extends HoriScrollAdapter {
	/**
	 * Remembers the position the tile was built for, so a click selects and scrolls to that index.
	 */
	protected class ItemClickListener implements OnClickListener {

		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			select(position);
			listView.scrollToChild(position);
		}
	}

	private LinearHoriScrollView listView;

	public BaseEffectAdapter(LinearHoriScrollView listView,
			int selectedPosition) {
		this.listView = listView;
		setSelectedPosition(selectedPosition);
	}

	/**
	 * 选择相应位置
	 * 
	 * @param position
	 */
	public void select(int position) {

		// Reads the old position before setSelectedPosition overwrites it, so that its tile can be
		// reset.
		int oldSelectedPosition = getSelectedPosition();

		View oldEffectSelectedView = findItemView(oldSelectedPosition,
				ViewIds.effect_state_parent);
		View oldClickStateView = findItemView(oldSelectedPosition,
				ViewIds.id_effect_click_state);
		// 旧位置显示common样式
		if (null != oldEffectSelectedView)
			oldEffectSelectedView.setVisibility(View.INVISIBLE);
		if (null != oldClickStateView)
			oldClickStateView.setVisibility(View.VISIBLE);

		// 设置新位置
		setSelectedPosition(position);

		View newEffectSelectedView = findItemView(position,
				ViewIds.effect_state_parent);
		View newClickStateView = findItemView(position,
				ViewIds.id_effect_click_state);

		if (null != newEffectSelectedView) {
			newEffectSelectedView.setVisibility(View.VISIBLE);
		}
		if (null != newClickStateView) {
			newClickStateView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Returns the view with viewId inside the tile at position, or null when position is outside
	 * 0..childCount-1 or the tile lacks that id. For example, position 5 with three children gives
	 * null, and the callers then skip that update.
	 */
	protected View findItemView(int position, int viewId) {
		int count = listView.getLinearContainer().getChildCount();
		for (int i = 0; i < count; i++) {
		}
		if (position >= 0 && position < listView.getLinearContainer().getChildCount()) {
			View selectChild = listView.getLinearContainer().getChildAt(
					position);
			if (selectChild != null) {
				View selectedView = selectChild.findViewById(viewId);
				if (selectedView != null)
					return selectedView;
			}
		}
		return null;
	}

	@Override
	public View createItemView(LinearHoriScrollView parent, Context context,
			int position) {
		// The cast requires every item to be a FallbackDisplayInfo.
		FallbackDisplayInfo item = (FallbackDisplayInfo) getItem(position);

		View result = View
				.inflate(context, LayoutIds.layout_effect_select_item, null);
		ImageLoaderView imageView = (ImageLoaderView) result
				.findViewById(ViewIds.effect_image);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setImageUrl(item.getIconUri(context));
		TextView textView = (TextView) result.findViewById(ViewIds.effect_text);

		textView.setBackgroundColor(item.getColor());
		// A language such as en-US is looked up as en_US.
		textView.setText(item.getName(LanguageUtil.getLanguage().replace("-",
				"_")));
		ImageView imageMaskView = (ImageView) result
				.findViewById(ViewIds.effect_mask);
		// ANDing with Color.WHITE (0xFFFFFFFF) changes nothing, so the mask keeps the item's RGB
		// and its alpha is ANDed with 0xB3; for example, 0xFF3366CC becomes 0xB33366CC.
		imageMaskView.setBackgroundColor(Color.WHITE & 0xb3ffffff & item.getColor());

		View selectedView = result.findViewById(ViewIds.effect_state_parent);
		View clickStateView = result.findViewById(ViewIds.id_effect_click_state);
		// Color.TRANSPARENT is 0, so the first selector color is fully transparent; the second is
		// the item color with its alpha ANDed with 0xB3.
		clickStateView.setBackgroundDrawable(createSelectorDrawable(
				Color.TRANSPARENT & 0xb3ffffff, item.getColor() & 0xb3ffffff));

		// Initial visibility matches what select produces, so a later select flips a consistent
		// pair.
		if (position == getSelectedPosition()) {
			selectedView.setVisibility(View.VISIBLE);
			clickStateView.setVisibility(View.INVISIBLE);
		} else {
			clickStateView.setVisibility(View.VISIBLE);
			selectedView.setVisibility(View.INVISIBLE);
		}

		// Only the image container is clickable, not the whole tile.
		View view = result.findViewById(ViewIds.effect_image_container);
		view.setOnClickListener(new ItemClickListener(position));

		return result;
	}
}
