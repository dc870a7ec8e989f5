/*
 * Builds a menu row of PGEditMenuItemWithValueView entries, one per BaseItem, each tagged with
 * what the item's clone returns and wired to one shared click listener.
 */
package us.renbenix.edit.sdk.effect;

import android.content.Context;
import android.view.View;

import us.renbenix.edit.sdk.base.effect.BaseItem;
import us.renbenix.edit.sdk.base.widget.HoriScrollAdapter;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;
import us.renbenix.edit.sdk.view.PGEditMenuItemWithValueView;

public class EffectMenuAdapter extends HoriScrollAdapter {
	private View.OnClickListener listener;

	public void setContext(Context context) {
		this.context = context;
	}

	private Context context;

	@Override
	public View createItemView(LinearHoriScrollView parent, Context context,
			int position) {
		// Uses the context from setContext rather than the parameter, and the listener set
		// beforehand; both are read when each entry is built.
		BaseItem item = (BaseItem) items.get(position);
		PGEditMenuItemWithValueView result = new PGEditMenuItemWithValueView(
				this.context);
		result.setIcon(item.getIcon());
		// A null or empty title hides the name label.
		if (item.getTitle() != null && !item.getTitle().equals("")) {
			result.setNameText(item.getTitle());
		} else
			result.hideName();

		result.setValueVisible(true);
		result.setTag(item.clone());
		result.setOnClickListener(listener);
		return result;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
