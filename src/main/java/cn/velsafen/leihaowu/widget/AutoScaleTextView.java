/*
 * Measures the text with a copy of the view's paint and lowers the pixel size until the text fits
 * the width. Each refit starts again from maxTextSize, so shorter text grows back.
 */
package cn.velsafen.leihaowu.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its width.
 */
public class AutoScaleTextView extends TextView {
	/**
	 * The ceiling every refit starts from. Only the constructor and setTextAppearance set it, so
	 * refit's own setTextSize never lowers it.
	 */
	private float maxTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextAppearance(Context context, int resId) {
		super.setTextAppearance(context, resId);
		maxTextSize = getTextSize();
	}

	private void refit(int width) {
		int avail = width - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so nothing is refitted until onSizeChanged supplies a real
		// width.
		if (avail <= 0 || maxTextSize <= 0)
			return;
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Steps down one pixel per pass, and stops at 1 px even if the text still overflows.
		while (size > 1 && paint.measureText(getText().toString()) > avail) {
			paint.setTextSize(--size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			refit(w);
	}
}
