/*
 * A SelectItemView whose title is a single-line TextView. The title's text, colour and size come
 * from the TextSelectItemView styleable. The two-argument constructor resolves defaults through
 * the TextSelectItemViewStyle theme attribute.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

public class TextSelectItemView extends SelectItemView {

    /**
     * This has no initializer on purpose. The superclass constructor assigns it through
     * getTitleView, and an initializer would run afterwards and overwrite that reference with
     * null.
     */
    private TextView titleText;

    public TextSelectItemView(Context context) {
        this(context, null);
    }

    public TextSelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.TextSelectItemViewStyle);
    }

    public TextSelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TextSelectItemView, defStyle,
                R.style.select_item_style);

        try {
            // Index 0 is the title text, 2 the size and 1 the colour. A missing size defaults to
            // 10 dp in pixels, so density 3 gives 30 px. A missing colour defaults to black.
            titleText.setText(ta.getString(0));
            titleText
                    .setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ta.getDimensionPixelSize(2,
                                    (int) (10 * getResources()
                                            .getDisplayMetrics().density)));
            titleText.setTextColor(ta.getColor(1, Color.BLACK));
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected View getTitleView() {
        titleText = new TextView(getContext());
        titleText.setSingleLine();
        return titleText;
    }

    /**
     * Resolves the string resource and delegates to setTitle(String).
     */
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

}
