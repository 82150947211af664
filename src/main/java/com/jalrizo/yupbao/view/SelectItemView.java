/*
 * A horizontal row made of a title view from the subclass, a single-line content text and an arrow
 * image, centred vertically. The constructor reads the SelectItemView styled attributes and adds
 * the three children in that order. It then applies the arrow image, the content colour, size and
 * text, and the arrow visibility. getTitleView is called from inside this constructor, before a
 * subclass's own constructor body and field initializers run.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

public abstract class SelectItemView extends LinearLayout {

    private TextView contentView;

    private ImageView arrowView;

    /**
     * A negative value, the default of -1, means the title wraps its content. Otherwise it is the
     * title's layout weight.
     */
    private float titleWeight;

    private boolean arrowHidden = false;

    public SelectItemView(Context context) {
        this(context, null);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOrientation();
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SelectItemView, defStyle,
                R.style.select_item_style);
        int contentTextColor, contentTextSize;
        int arrowResId;
        try {
            // Attributes are read by index: 0 is content colour, 1 content size, 2 content text, 3
            // arrow drawable, 4 title weight and 5 arrow hidden. titleWeight has to be read before
            // addTitleView, which sizes the title with it.
            titleWeight = array.getFloat(4, -1.0f);
            arrowHidden = array.getBoolean(5, false);
            addTitleView();
            arrowResId = array.getResourceId(3,
                    R.drawable.ic_arrow_t_right);
            arrowView.setImageResource(arrowResId);

            contentTextColor = array.getColor(0, Color.BLACK);
            // When no size is given, the default is densityDpi × 10 px, so 480 dpi gives 4800 px.
            contentTextSize = array.getDimensionPixelSize(1,
                    (int) (getResources().getDisplayMetrics().densityDpi * 10));
            contentView.setTextColor(contentTextColor);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);

            contentView.setText(array.getString(2));

            // INVISIBLE rather than GONE keeps the arrow's space, so the content width does not
            // shift; hideArrow does the same.
            arrowView.setVisibility(arrowHidden ? View.INVISIBLE
                    : View.VISIBLE);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if a child setup step
            // throws.
            array.recycle();
        }
    }

    /**
     * The content always has weight 4. A title weight of 1 takes 1/5 of the spare width and the
     * content 4/5. A wrapping title leaves all spare width to the content.
     */
    private void addTitleView() {
        if (titleWeight < 0) {
            addView(getTitleView(), new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            addView(getTitleView(), new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, titleWeight));
        }
        addContentView();
        addArrowView();
    }

    private void initOrientation() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void addArrowView() {
        arrowView = new ImageView(getContext());
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    private void addContentView() {
        contentView = new TextView(getContext());
        contentView.setSingleLine();
        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(contentView, new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 4));
    }

    public void hideArrow() {
        arrowView.setVisibility(View.INVISIBLE);
    }

    public void showArrow() {
        arrowView.setVisibility(View.VISIBLE);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * This is called once, during the superclass constructor, and must return a new view that has
     * no parent yet.
     */
    protected abstract View getTitleView();

    public void setArrowImg(int imgRes) {
        arrowView.setImageResource(imgRes);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

}
