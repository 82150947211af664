/*
 * Draws a ring progress view. onDraw splits a full circle into a finished arc and an unfinished
 * arc, both starting from the top, and centers the percentage text inside. setProgress clamps
 * progress into 0 to max, setMax accepts only positive values, and both setters redraw. Colors,
 * stroke widths and text size are fixed in the constructor; the attributes are not read.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度：已完成部分与未完成部分两段圆弧，中间显示百分比
 */
public class DonutProgress extends View {
	private int progress = 0;
	private int max = 100;
	private int finishedColor;
	private int unfinishedColor;
	private float finishedStrokeWidth;
	private float unfinishedStrokeWidth;
	private int textColor;
	private float textSize;
	private String suffixText;
	private int startingDegree;

	private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF finishedRect = new RectF();
	private final RectF unfinishedRect = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float dp = getResources().getDisplayMetrics().density;
		finishedColor = Color.rgb(0x94, 0x86, 0xF8);
		unfinishedColor = Color.rgb(204, 204, 204);
		finishedStrokeWidth = 6 * dp;
		unfinishedStrokeWidth = 6 * dp;
		textColor = Color.rgb(0x94, 0x86, 0xF8);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		suffixText = "%";
		startingDegree = 0;
		finishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamps into 0 to max: with max 100, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		// Zero or negative values are ignored, which keeps max positive for the divisions in
		// onDraw.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 100dp in both directions; resolveSize lets an exact or at-most spec from the
		// parent override it.
		int size = (int) (100 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets both rectangles by the wider stroke, so neither arc's stroke crosses the view's
		// bounds.
		float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
		finishedRect.set(delta, delta, getWidth() - delta, getHeight() - delta);
		unfinishedRect.set(delta, delta, getWidth() - delta, getHeight() - delta);

		finishedPaint.setColor(finishedColor);
		finishedPaint.setStrokeWidth(finishedStrokeWidth);
		unfinishedPaint.setColor(unfinishedColor);
		unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);

		// Progress 30 of max 120 gives a 90 degree sweep.
		float sweep = progress * 360f / max;
		// Canvas angle 0 points right, so subtracting 90 starts at the top; the unfinished arc
		// begins where the finished one ends and covers the rest of the 360 degrees.
		canvas.drawArc(finishedRect, startingDegree - 90, sweep, false, finishedPaint);
		canvas.drawArc(unfinishedRect, startingDegree - 90 + sweep, 360 - sweep, false, unfinishedPaint);

		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		// Ascent is negative, so half of descent plus ascent is the offset from the baseline to
		// the glyphs' middle; subtracting it centers the text vertically.
		float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		// Integer division: 30 of 120 shows "25%", and 1 of 3 shows "33%".
		canvas.drawText(progress * 100 / max + suffixText, getWidth() / 2f, textY, textPaint);
	}
}
