/*
 * Draws a column of evenly spaced labels and lets the user pick one by touching or dragging along
 * it. Subclasses supply the labels, spacing and toast size through loadAttributes, and the popup
 * layout through its id. loadAttributes runs first during construction, so the popup sizing after
 * it can use those values. onDraw derives the text size from the view height, and touch handling
 * reuses that size to map a y position to a label, showing it in a centered popup and passing it
 * to the listener. Lifting or cancelling the touch clears the background and hides the popup.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

public abstract class VerticalScrollBar extends View {
    protected String[] items;
    protected int toastDp;
    private Paint paint;
    private OnSelectListener onSelectListener;
    private SafePopupWindow popup;
    private TextView toastText;
    protected float textSize;
    protected float lineSpacing;

    private float touchY;
    private int selectedIndex;

    public VerticalScrollBar(Context context) {
        super(context);
        initView(context);
    }

    public VerticalScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        loadAttributes();
        setFocusable(true);
        setFocusableInTouchMode(true);
        View layout = inflate(context,getToastLayoutId() ,null);
        // The dp value is multiplied by screen density to get pixels, so 60 at density 2 gives a
        // 120 px square popup.
        int size = (int) (getResources().getDisplayMetrics().density * toastDp);
        popup = new SafePopupWindow(layout,size,size);
        toastText = (TextView) layout.findViewById(R.id.show_head_toast_text);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.base_text_theme_color));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected abstract void loadAttributes();

    protected abstract int getToastLayoutId();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        // Each row takes textSize * lineSpacing pixels so the rows fill the height: 400 px, 20
        // items and spacing 1.25 give a text size of 16.
        textSize = viewHeight / (items.length * lineSpacing);
        paint.setTextSize(textSize);

        for (int i = 0; i < items.length; i++) {
            float textX = viewWidth / 2;
            // Baselines start one text size down so the first label sits inside the view, then
            // step down by one row height per item.
            float textY = textSize + i * textSize * lineSpacing;
            canvas.drawText(items[i], textX, textY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                updateSelection(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(0);
                popup.dismiss();
                break;
        }
        return true;
    }

    private void updateSelection(MotionEvent event) {
        touchY = event.getY();
        if (touchY < 0) {
            touchY = 0;
        }
        if (touchY > getMeasuredHeight()) {
            touchY = getMeasuredHeight();
        }
        setBackgroundResource(R.drawable.scrollbar_bg);
        // The clamped y is divided by the row height, so a row height of 20 and y of 95 give index
        // 4. A y at the very bottom lands past the last row and is capped just below.
        selectedIndex = (int) (touchY / (textSize * lineSpacing));
        if (selectedIndex >= items.length) {
            selectedIndex = items.length - 1;
        }
        if (selectedIndex != -1) {
            toastText.setText(items[selectedIndex]);
            if (onSelectListener != null) {
                onSelectListener.onSelect(items[selectedIndex]);
            }
        } else {
            toastText.setText(R.string.scroll_bar_search);
        }
        popup.showAtLocation(VerticalScrollBar.this,Gravity.CENTER,0,0);
        invalidate();
    }

    /**
     * interface of select character from scrollbar
     */
    public interface OnSelectListener {
        /**
         * Called with the text selected on the scroll bar.
         *
         * @param validText the text of the scrollBar selected.
         */
        void onSelect(String validText);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
