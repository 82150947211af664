/*
 * GridView that lays out at the full height of all its rows instead of a scrolling viewport.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CaresGridView extends GridView {
    public CaresGridView(Context context) {
        super(context);
    }

    public CaresGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaresGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound lets GridView add up all its rows; the shift keeps the
        // size within the bits MeasureSpec leaves beside the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
