/*
 * FrameLayout card that, once its XML children are inflated, looks up its bottom bar, image, title
 * and three number labels by id and keeps them in fields. All three constructors chain to the
 * three-argument one, so both Rect fields are allocated once whichever constructor the layout
 * inflater uses.
 */
package com.obsatix.mobile.shandianyue.tools.cards;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

public class WishCard extends FrameLayout {
	private Rect visibleRect = null;
	private RelativeLayout bottomLayout = null;
	private ImageView cardImage = null;
	private TextView titleText = null;
	private TextView uvNumberText = null;
	private TextView applyNumberText = null;
	private TextView admiredNumberText = null;

	private Rect clipRect = null;

	public WishCard(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.visibleRect = new Rect();
		this.clipRect = new Rect();
	}

	public WishCard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WishCard(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Done in onFinishInflate because the child views exist only after inflation; an id
		// missing from the layout leaves its field null, and a view of another type throws
		// ClassCastException at the cast.
		this.bottomLayout = ((RelativeLayout) findViewById(R.id.main_activity_card_bottom_layout));
		this.cardImage = ((ImageView) findViewById(R.id.main_activity_wish_card_image));
		this.titleText = ((TextView) findViewById(R.id.main_activity_wish_card_title));
		this.uvNumberText = ((TextView) findViewById(R.id.main_activity_card_uv_number_text));
		this.applyNumberText = ((TextView) findViewById(R.id.main_activity_card_apply_number_text));
		this.admiredNumberText = ((TextView) findViewById(R.id.main_activity_card_admired_number_text));
	}
}
