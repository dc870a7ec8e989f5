package com.obsatix.mobile.shandianyue.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

/**
 * Sizes itself to the exact ink bounds of the text, dropping padding and font leading, and draws
 * only the plain string.
 */
public class TextViewWithoutPaddings extends LabelTextView {

    public TextViewWithoutPaddings(Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Paint textPaint = new Paint();
    private final Rect textBounds = new Rect();

    @Override protected void onDraw(@NonNull Canvas canvas) {
        final String text = measureTextBounds();

        // Rect.left is the distance from the text left to the view's left padding
        final int originLeft = textBounds.left;
        // Rect.bottom is the height of the text up to its baseline,
        // measured from the view's top padding.
        final int originBottom = textBounds.bottom;

        // Offset text bounds to start from the origin (0, 0).
        textBounds.offset(-textBounds.left, -textBounds.top);

        textPaint.setAntiAlias(true);
        textPaint.setColor(getCurrentTextColor());
        // Shifts by the bounds origin so the glyph ink starts at (0, 0). Spans and gravity are
        // ignored.
        canvas.drawText(text, -originLeft, textBounds.bottom - originBottom, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureTextBounds();
        // Replaces the measured size with the text bounds, so empty text measures 0x0.
        setMeasuredDimension(textBounds.width(),
                textBounds.height());
    }

    private String measureTextBounds() {
        final String text = getText().toString();
        // Reads the size from the view each time, so text size changes are applied.
        textPaint.setTextSize(getTextSize());
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return text;
    }

}
