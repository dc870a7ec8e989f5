/*
 * Renders a fixed array of words as a list of rounded-rectangle items, at most one of which is
 * drawn as selected. getView reuses rows through a view holder stored in the row's tag. Because
 * rows are reused, both the selected and the unselected branch set the same row properties. The
 * selected index and the text color are set once in the constructor, and nothing here changes them
 * later.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

public class ApplyWishArrayAdapter extends BaseAdapter {
	
	private Context context = null;
	private String[] words = null;
	private int textColor = 0;
	/**
	 * Index into words of the highlighted item; -1, or any value outside the array, leaves every
	 * row unselected.
	 */
	private int selectedIndex;

	public ApplyWishArrayAdapter(Context context, String[] words, int textColor, int selectedIndex) {
		this.context = context;
		this.words = words;
		this.textColor = textColor;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return words.length;
	}

	@Override
	public Object getItem(int position) {
		return words[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordViewHolder holder = null;
        if (convertView == null) {
        	holder = new WordViewHolder();
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	// Inflated without a parent view, so the row gets default layout parameters from the
        	// list.
        	convertView = inflater.inflate(R.layout.apply_activity_words_list_item, null);
        	holder.roundRect = (LinearLayout) convertView.findViewById(R.id.apply_activity_round_rect);
        	holder.tickIcon = (ImageView) convertView.findViewById(R.id.apply_activity_word_tick);
        	holder.wordText = (TextView) convertView.findViewById(R.id.apply_activity_word_text);
        	convertView.setTag(holder);
        } else {
        	holder = (WordViewHolder) convertView.getTag();
        }
        holder.wordText.setText(words[position]);
        // Both branches set background, tick visibility and text color, so a reused row never
        // keeps the look of the word it showed before; INVISIBLE keeps the tick's space, so the
        // text does not shift when selection changes.
        if (selectedIndex != -1 && position == selectedIndex) {
        	holder.roundRect.setBackgroundResource(R.drawable.apply_wish_round_rect_focus_shape);
        	holder.tickIcon.setVisibility(View.VISIBLE);
        	holder.wordText.setTextColor(Color.WHITE);
        } else {
        	holder.roundRect.setBackgroundResource(R.drawable.apply_wish_round_rect_normal_shape);
        	holder.tickIcon.setVisibility(View.INVISIBLE);
        	holder.wordText.setTextColor(textColor);
        }
		return convertView;
	}
	
	/**
	 * Keeps the child views found once at inflation, so later binds skip findViewById.
	 */
	static class WordViewHolder {
		LinearLayout roundRect;
		ImageView tickIcon;
		TextView wordText;
	}

}
