/*
 * Effect adapter that can prepend an empty tile at position 0 and reports taps through external
 * select and deselect listeners. getCount and getEffectAt shift positions by one while
 * showEmptyItem is true. Tiles are tagged with their FallbackDisplayInfo. A shared click listener
 * shows a tile's state-parent view, hides the previously selected one and remembers the clicked
 * view in selectedView. createItemView re-links selectedView to a rebuilt tile whose key matches.
 * setContext and setTypeId feed the mask drawable lookup and are read while tiles are built.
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
import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.utils.LanguageUtil;
import us.renbenix.edit.sdk.widget.ImageLoaderView;

public class EffectListAdapter extends BaseEffectAdapter {
	private OnClickListener selectListener;
	private OnClickListener deselectListener;

	@Override
	public Object getItem(int position) {
		// getItem goes through getEffectAt so that callers of getItem see the shifted index.
		return getEffectAt(position);
	}

	public EffectListAdapter(LinearHoriScrollView listView, int selectedPosition) {
		super(listView, selectedPosition);
	}

	@Override
	public int getCount() {
		return showEmptyItem ? super.getCount() + 1 : super.getCount();
	}

	public FallbackDisplayInfo getEffectAt(int position) {
		// With the empty tile shown, position 3 maps to base item 2; createItemView handles
		// position 0 itself before calling this.
		return showEmptyItem ? (FallbackDisplayInfo) super.getItem(position - 1) :
				(FallbackDisplayInfo) super.getItem(position);
	}

	@Override
	public View createItemView(LinearHoriScrollView parent, Context context,
							   int position) {
		View result;
		// The empty tile gets no tag and no click listener from this adapter.
		if (showEmptyItem && position == 0) {
			result = View.inflate(context,
					LayoutIds.layout_effect_select_empty, null);
		} else {
			FallbackDisplayInfo item = getEffectAt(position);
			result = View.inflate(context,
					LayoutIds.layout_effect_select_item, null);
			ImageLoaderView imageView = (ImageLoaderView) result
					.findViewById(ViewIds.effect_image);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageUrl(item.getIconUri(context));

			TextView textView = (TextView) result
					.findViewById(ViewIds.effect_text);
			ImageView imageMaskView = (ImageView) result
					.findViewById(ViewIds.effect_mask);

			View selectedView = result
					.findViewById(ViewIds.effect_state_parent);
			View selectedFlagView = result
					.findViewById(ViewIds.effect_selected);
			// Both start GONE; the click listener treats anything that is not VISIBLE as
			// unselected.
			selectedFlagView.setVisibility(View.GONE);
			selectedView.setVisibility(View.GONE);

			// Uses the context from setContext and the typeId from setTypeId, not the context
			// parameter.
			imageMaskView.setImageResource(BitmapUtils.getDrawableId(this.context,
					typeId));
			int color = item.getColor();
			imageMaskView.setBackgroundColor(Color.WHITE & 0xb3ffffff & color);
			textView.setBackgroundColor(color);
			textView.setText(item.getName(LanguageUtil.getLanguage()
					.replace("-", "_")));
			// The tag lets the click listener and later rebuilds identify the effect by its key.
			result.setTag(item);
			result.setOnClickListener(itemClickListener);

			// When a rebuilt tile carries the selected effect's key, it is shown as selected and
			// becomes the tracked selectedView, so a later click hides the right view. This reads
			// the tracked view's tag as a FallbackDisplayInfo.
			if (this.selectedView != null) {
				FallbackDisplayInfo selectedEffect = (FallbackDisplayInfo) this.selectedView
						.getTag();
				if (selectedEffect.key.equals(item.key)) {
					selectedView.setVisibility(View.VISIBLE);
					this.selectedView = result;
				}

			}
		}

		return result;
	}

	private String typeId;
	private View selectedView;
	private Context context;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * Changes the count and the index mapping, so call it before tiles are built.
	 */
	public void hideEmptyItem() {
		this.showEmptyItem = false;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			View effectSelectedView = v.findViewById(ViewIds.effect_state_parent);
			// Clicking the selected tile only notifies deselectListener; this listener does not
			// hide the tile.
			if (effectSelectedView.getVisibility() == View.VISIBLE) {
				if (deselectListener != null)
					deselectListener.onClick(v);
			} else {
				// The new tile is shown before selectListener runs, the old one is hidden after,
				// and then v becomes the tracked selection.
				effectSelectedView.setVisibility(View.VISIBLE);
				if (selectListener != null)
					selectListener.onClick(v);
				if (selectedView != null)
					selectedView.findViewById(ViewIds.effect_state_parent)
							.setVisibility(View.INVISIBLE);
				selectedView = v;
			}
		}
	};
	/**
	 * True by default, so position 0 is the empty tile until hideEmptyItem is called.
	 */
	private boolean showEmptyItem = true;

	public void setSelectListener(OnClickListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setDeselectListener(OnClickListener deselectListener) {
		this.deselectListener = deselectListener;
	}

	/**
	 * Lets callers seed the selection; the view's tag is later read as a FallbackDisplayInfo.
	 */
	public void setSelectedView(View selectedView) {
		this.selectedView = selectedView;

	}
}
