/*
 * Abstract AdapterView base that refuses setSelection and keeps the width and height measure specs
 * from the latest onMeasure call, readable through two getters; both read 0 until the view has
 * been measured once.
 */
package com.obsatix.mobile.shandianyue.tools.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

abstract class BaseFlingAdapterView extends AdapterView {
	private int widthSpec;
	private int heightSpec;

	public BaseFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseFlingAdapterView(Context context) {
		super(context);
	}

	@Override
	public void setSelection(int index) {
		// Every call throws, so nothing built on this view can use AdapterView selection.
		throw new UnsupportedOperationException("Not supported");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthSpec = widthMeasureSpec;
		this.heightSpec = heightMeasureSpec;
	}

	public int getWidthMeasureSpec() {
		return widthSpec;
	}

	public int getHeightMeasureSpec() {
		return heightSpec;
	}
}
