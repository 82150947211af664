/*
 * Vertical, centered pair of a checkable cabin label with an info text line below it, built in
 * code rather than inflated. The checked state lives in the inner CheckTextView: isChecked,
 * setChecked and toggle all forward to it. Its change listener reports this view as the source.
 * Initial texts come from two styleable attributes, read after the children exist.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

public class CabinCheckedView extends LinearLayout implements Checkable {

    private CheckTextView checkText;

    private TextView infoText;

    public CabinCheckedView(Context context) {
        this(context, null);
    }

    public CabinCheckedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CabinCheckedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must run before the attributes are read, because their values are written straight into
        // the two child views.
        initViews();

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CabinCheckedView);

        // A missing attribute gives null, which TextView shows as empty text; the finally block
        // recycles the array even if setText throws.
        try {
            checkText.setText(a.getString(0));
            infoText.setText(a.getString(1));
        } finally {
            a.recycle();
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        checkText = new CheckTextView(getContext());

        checkText.setGravity(Gravity.CENTER);
        checkText.setBackgroundResource(R.drawable.select_cabin_bg);
        checkText.setTextColor(getResources().getColorStateList(R.color.select_cabin_text_selector));
        // The label is a square whose side is the cabin_text_wh dimension, and its background and
        // text colors change with its drawable state.
        int cabinTextWH = (int) getResources().getDimension(R.dimen.cabin_text_wh);
        LayoutParams params = new LayoutParams(cabinTextWH, cabinTextWH);
        addView(checkText, params);

        infoText = new TextView(getContext());
        infoText.setGravity(Gravity.CENTER);
        infoText.setTextColor(Color.BLACK);
        int infoTextSize = getContext().getResources()
                .getDimensionPixelSize(R.dimen.plan_flight_tv_textsize);
        // Pixel units, because getDimensionPixelSize has already converted the dimension.
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        LayoutParams params2 = new LayoutParams(-2, -2);
        addView(infoText, params2);

    }


    public void setCabin(String cabin) {
        checkText.setText(cabin);
    }

    public void setInfo(String info) {
        infoText.setText(info);
    }

    public void setInnerCheckedChangedListener(CheckTextView.CheckedChangeListener listener) {
        checkText.setCheckedChangeListener(listener);
    }

    public void setCabinAndInfo(String cabin, String cabinInfo) {
        this.setCabin(cabin);
        this.setInfo(cabinInfo);
    }

    @Override
    public boolean isChecked() {
        return checkText.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        checkText.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkText.toggle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
