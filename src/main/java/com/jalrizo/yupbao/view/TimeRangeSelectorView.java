/*
 * Draws a horizontal track with two round thumbs that select a start step and an end step out of
 * totalSteps, with tickCount ticks labelled beneath. onLayout derives the track ends, tick spacing
 * and the pixel position of every step from the view's width. The touch handlers drag the thumb
 * under the finger, clamp it so the two stay at least minGap steps apart, and report index changes
 * to the listener as they happen. On release, the moved thumb animates to its nearest step.
 * startIndex and endIndex carry the selection between touches, layouts and draws.
 */
package com.jalrizo.yupbao.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalrizo.yupbao.R;

public class TimeRangeSelectorView extends View {

    /*
     * 时间轴分割线高度
     */
    private int lineHeight;
    /*
     * 时间轴滑块半径
     */
    private int buttonRadius;
    private Paint paint;
    /**
     * Half the view height; the track is centred vertically in the top half.
     */
    private int halfHeight;
    private Rect trackRect;
    private Rect startThumb;
    private Rect endThumb;
    private int textHeight;
    /**
     * With 24 steps and 7 ticks, labels fall every 24 / 6 = 4 steps: 0, 4, …, 24.
     */
    private int tickCount = 7;
    private float tickSpacing;
    private TextPaint textPaint;
    private int indicatorHeight;
    private int trackStart, trackEnd;
    private Rect selectedRange;
    private int downX;
    private boolean draggingStart;
    private boolean draggingEnd;
    private boolean moved;
    private int touchSlop;
    private OnRangeChangedListener rangeListener;
    /*
     * 最小刻度数量
     */
    private int totalSteps = 24;
    private float stepWidth;
    /**
     * Holds the pixel x of steps 0 to totalSteps, filled in onLayout. Until the first layout,
     * every entry is 0.
     */
    private int[] stepPositions;
    /**
     * Start at 0 and end at totalSteps, covering the whole range. Every clamp keeps endIndex -
     * startIndex ≥ minGap.
     */
    private int startIndex;
    private int endIndex;
    private ValueAnimator animator;
    /*
     * 最小间隔差
     */
    private int minGap = 2;

    public TimeRangeSelectorView(Context context) {
        this(context, null);
    }

    public TimeRangeSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRangeSelectorView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
    }

    /**
     * Returns |bottom + top| of the font metrics, which is used as the labels' vertical offset
     * below the ticks.
     */
    private int measureTextHeight(Paint paint) {
        FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.abs(fontMetrics.bottom + fontMetrics.top);
    }

    private void initDimensions() {
        Resources res = getResources();
        lineHeight = (int) res.getDimension(R.dimen.timeRangeSelectLineHeight);
        buttonRadius = (int) res
                .getDimension(R.dimen.timeRangeSelectButtonRadius);
        int textSize = (int) res.getDimension(R.dimen.timeRangeSelectTextSize);
        indicatorHeight = (int) res
                .getDimension(R.dimen.timeRangeSelectIndicatorHeight);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.base_text_theme_color));
        textPaint.setTextSize(textSize);
        textHeight = measureTextHeight(textPaint);

        // The finger must move more than this many pixels horizontally before a press on a thumb
        // becomes a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The array has totalSteps + 1 slots so that both track ends have a position.
        stepPositions = new int[totalSteps + 1];
        startIndex = 0;
        endIndex = totalSteps;
    }

    /*
     * 抬起时移动结束时间滑块到对应刻度
     */
    private void dragEnd(float x) {
        // The release point is clamped to between minGap steps after the start thumb and trackEnd,
        // then rounded to a step. The listener fires only if the index changed. endIndex is
        // updated whether or not a listener is set.
        float pos = x > trackEnd ? trackEnd : x;
        pos = pos < stepPositions[startIndex + minGap] ? stepPositions[startIndex
                + minGap]
                : pos;
        if (rangeListener != null) {
            int index = positionToIndex(pos);
            if (endIndex != index) {
                endIndex = index;
                rangeListener.onEndChanged(index);
            }
        }
        endIndex = positionToIndex(pos);
        animateThumb(endIndex, endThumb);
    }


    /*
     * 结束时间滑块移动
     */
    private void moveEnd(int x) {
        // The thumb follows the finger without snapping, inside the same clamps as dragEnd. Both
        // thumbs are 2 × buttonRadius wide, so startThumb's width centres endThumb on x as well.
        x = x > trackEnd ? trackEnd : x;
        x = x < stepPositions[startIndex + minGap] ? stepPositions[startIndex
                + minGap] : x;
        if (rangeListener != null) {
            int index = positionToIndex(x);
            if (endIndex != index) {
                endIndex = index;
                rangeListener.onEndChanged(index);
            }
        }
        endThumb.offsetTo(x - (startThumb.width() >> 1), endThumb.top);
    }

    private void animateThumb(final int position, Rect thumb) {
        // The duration in milliseconds equals the pixel distance, so an 18 px gap animates in 18
        // ms, and an exact hit gives zero duration.
        animator = ValueAnimator.ofInt(thumb.centerX(), stepPositions[position]);
        animator.setDuration(Math.abs(thumb.centerX()
                - stepPositions[position]));
        animator.addUpdateListener(new RangeAnimatorUpdateListener(this, thumb));
        animator.start();
    }

    private void drawContent(Canvas canvas) {
        drawTicks(canvas);
        drawLabels(canvas);
    }

    /*
     * 抬起时移动开始时间滑块到对应刻度
     */
    private void dragStart(float x) {
        // This mirrors dragEnd: the point is clamped to between trackStart and minGap steps before
        // the end thumb, then rounded to a step and animated there.
        float pos = x < trackStart ? trackStart : x;
        pos = pos > stepPositions[endIndex - minGap] ? stepPositions[endIndex
                - minGap]
                : pos;
        if (rangeListener != null) {
            int index = positionToIndex(pos);
            if (startIndex != index) {
                startIndex = index;
                rangeListener.onStartChanged(index);
            }
        }
        startIndex = positionToIndex(pos);
        animateThumb(startIndex, startThumb);
    }

    /*
     * 开始时间滑块移动
     */
    private void moveStart(int x) {
        // The start thumb follows the finger, clamped to between trackStart and minGap steps
        // before endIndex, and the listener hears each step change during the drag.
        x = x < trackStart ? trackStart : x;
        x = x > stepPositions[endIndex - minGap] ? stepPositions[endIndex - minGap]
                : x;
        if (rangeListener != null) {
            int index = positionToIndex(x);
            if (startIndex != index) {
                startIndex = index;
                rangeListener.onStartChanged(index);
            }
        }
        startThumb.offsetTo(x - (startThumb.width() >> 1), startThumb.top);
    }

    private void drawTicks(Canvas canvas) {
        for (int i = 0; i < tickCount; i++) {
            // Each tick hangs below the track, starting buttonRadius under its centre line and
            // extending indicatorHeight, at the same x as its label.
            canvas.drawLine(trackStart + tickSpacing * i, trackRect.centerY()
                    + buttonRadius, trackStart + tickSpacing * i,
                    trackRect.centerY() + buttonRadius + indicatorHeight, paint);
        }
    }

    private int positionToIndex(float position) {
        // Converts a pixel x to the nearest step. With trackStart 20 and stepWidth 40, x 245 gives
        // 225 / 40 = 5.625, which rounds to step 6. rint rounds exact halves to even, so 2.5 gives
        // 2.
        return (int) Math.rint((position - trackStart) / stepWidth);
    }

    private void drawLabels(Canvas canvas) {
        // Integer division: 24 / (7 - 1) = 4 steps between labels.
        final int spacing = totalSteps / (tickCount - 1);
        String label;
        for (int i = 0; i < tickCount; i++) {
            label = String.valueOf(spacing * i);
            // Labels are centred on their tick by textPaint's CENTER alignment, with the baseline
            // just below the tick.
            canvas.drawText(label, trackStart + tickSpacing * i, trackRect.centerY() + buttonRadius + indicatorHeight + textHeight + lineHeight/2, textPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: the grey track first, then the selected span between the thumb
        // centres, then the thumbs on top, then ticks and labels.
        paint.setColor(0xFFE7E8EB);
        canvas.drawRect(trackRect, paint);
        paint.setColor(getResources().getColor(R.color.base_text_theme_color));
        selectedRange.left = startThumb.centerX();
        selectedRange.right = endThumb.centerX();
        canvas.drawRect(selectedRange, paint);
        paint.setColor(getResources().getColor(R.color.base_text_theme_color));
        canvas.drawCircle(startThumb.centerX(), startThumb.centerY(),
                buttonRadius, paint);
        canvas.drawCircle(endThumb.centerX(), endThumb.centerY(), buttonRadius,
                paint);
        drawContent(canvas);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The track sits centred in the top half. With a height of 200 and lineHeight 6,
        // halfHeight is 100 and the track spans y 47 to 53.
        halfHeight = this.getHeight() / 2;
        trackRect = new Rect( buttonRadius, (halfHeight-lineHeight)/2, this.getWidth()
                - buttonRadius, (halfHeight+lineHeight)/2);
        trackStart = buttonRadius;
        trackEnd = this.getWidth() - buttonRadius;
        // Thumbs are created at the track ends and then moved to startIndex and endIndex once the
        // step positions are known.
        startThumb = new Rect(trackStart - buttonRadius, trackRect.centerY()
                - buttonRadius, trackStart + buttonRadius, trackRect.centerY()
                + buttonRadius);
        endThumb = new Rect(trackEnd - buttonRadius, trackRect.centerY()
                - buttonRadius, trackEnd + buttonRadius, trackRect.centerY()
                + buttonRadius);
        selectedRange = new Rect(startThumb.centerX(), trackRect.top,
                endThumb.centerX(), trackRect.bottom);
        // For a 1000 px width with a radius of 20, the track runs from 20 to 980. That gives 960
        // px, tickSpacing 160 and stepWidth 40.
        tickSpacing = (float) (trackEnd - trackStart)
                / (float) (tickCount - 1);
        stepWidth = (float) (trackEnd - trackStart) / totalSteps;
        // Positions are truncated to int. The last one is pinned to trackEnd so it lands exactly
        // on the track end after truncation.
        for (int i = 0; i < totalSteps; i++) {
            stepPositions[i] = (int) (trackStart + stepWidth * i);
        }
        stepPositions[totalSteps] = trackEnd;
        // Every layout rebuilds the rects, and these lines place the thumbs back on the current
        // indexes, so a relayout keeps the selection.
        startThumb.offsetTo(stepPositions[startIndex] - buttonRadius, startThumb.top);
        endThumb.offsetTo(stepPositions[endIndex] - buttonRadius, endThumb.top);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start thumb is tested first. The end thumb is picked only when the point is
                // outside the start thumb.
                downX = (int) event.getX();
                int touchY = (int) event.getY();
                if (startThumb.contains(downX, touchY)) {
                    draggingStart = true;
                } else if (endThumb.contains(downX, touchY)) {
                    draggingEnd = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingStart || draggingEnd) {
                    // A drag begins only after the finger passes touchSlop horizontally from the
                    // press point. After that, every move repositions the thumb and redraws.
                    if (!moved) {
                        int currentX = (int) event.getX();
                        if (Math.abs(downX - currentX) > touchSlop) {
                            moved = true;
                            if (draggingStart) {
                                moved = true;
                            }
                        }
                    }
                    if (moved) {
                        int currentX = (int) event.getX();
                        if (draggingStart) {
                            moveStart(currentX);
                        } else {
                            moveEnd(currentX);
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release the moved thumb animates to the nearest step; a tap with no move only
                // clears the dragging flags.
                if (moved) {
                    moved = false;
                    if (draggingStart) {
                        draggingStart = false;
                        // The raw release x is passed in, and dragStart clamps and snaps it.
                        dragStart(event.getX());

                    } else {
                        draggingEnd = false;
                        dragEnd(event.getX());
                    }

                }
                // Cleared for every release or cancel, including a tap that never passed
                // touchSlop.
                draggingStart = false;
                draggingEnd = false;
                break;
            default:
                // DOWN, MOVE, UP and CANCEL all return true, so this view receives the whole
                // gesture. Other actions go to the default handling.
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The listener gets step indexes from 0 to totalSteps, called only when an index actually
     * changes, both during a drag and on release.
     */
    public void setOnValueChanged(OnRangeChangedListener listener) {
        rangeListener = listener;
    }

    /**
     * Each method receives the new step index of the start thumb or the end thumb.
     */
    public interface OnRangeChangedListener {

        void onStartChanged(int index);

        void onEndChanged(int index);

    }
}
