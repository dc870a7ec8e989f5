/*
 * Lists Badge themes as text rows and marks each row whose level equals the selected theme's level
 * as selected, reusing rows through a holder kept in the tag.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Badge;

import java.util.List;

public class AnnounceWishArrayAdapter extends BaseAdapter{
	private Context context;
	private List<Badge> themes;
	private Badge selectedTheme = null;
	
	public AnnounceWishArrayAdapter(Context context, List<Badge> details){
		this.context = context;
		this.themes = details;
	}
	
	/**
	 * Only stores the choice; the list shows it after notifyDataSetChanged or a rebind.
	 */
	public void setSelectedTheme(final Badge selectedTheme) {
		this.selectedTheme = selectedTheme;
	}

	@Override
	public int getCount() {
		return themes == null || themes.size() <= 0 ? 0 : themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			AnnounceWishViewHolder holder = new AnnounceWishViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.announce_activity_theme_list_item, null);
			holder.themeView = (TextView) convertView.findViewById(R.id.announce_wish_theme);
			convertView.setTag(holder);
		}
		
		// The holder is created only when a row is inflated, so new and reused rows both read it
		// back from the tag here.
		AnnounceWishViewHolder holder = (AnnounceWishViewHolder) convertView.getTag();
		holder.themeView.setText(themes.get(position).getText());
		// Matching is by level, not identity, so every theme with the selected level is
		// highlighted; with no selection, all rows are cleared.
		if(selectedTheme != null && selectedTheme.getLevel() == themes.get(position).getLevel()){
			holder.themeView.setSelected(true);
		}else {
            // 否则取消选中状态
            if(holder.themeView.isSelected()) {
            	holder.themeView.setSelected(false);;
            }
        }
		return convertView;
	}
	
	static class AnnounceWishViewHolder {
		TextView themeView;
	}
}
