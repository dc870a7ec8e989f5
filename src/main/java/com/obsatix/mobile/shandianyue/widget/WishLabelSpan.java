/*
 * Draws a wish label inside text in the common wish-label colour with no underline, and when
 * tapped opens WishLabelActivity from the stored context, passing the label under the "label"
 * extra.
 */
package com.obsatix.mobile.shandianyue.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.label.WishLabelActivity;

/**
 * 许愿标签Spannable
 */
public class WishLabelSpan extends ClickableSpan {
	
	/** 标签内容 */
	private String wishLabel;
	
    private Context context;

	public WishLabelSpan(Context context, String wishLabel) {
		this.wishLabel = wishLabel;
		this.context = context;
	}
	
	@Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.common_wish_label_color));
        // Turning the underline off overrides the link styling that ClickableSpan applies by
        // default.
        ds.setUnderlineText(false);
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, WishLabelActivity.class);
		intent.putExtra("label", wishLabel);
		context.startActivity(intent);
	}
}
