/*
 * TextView that keeps its own checked flag and exposes it as the checked drawable state, so
 * selector backgrounds and text colors follow it. Changes go to an optional listener, with the
 * parent view as the source.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

class CheckTextView extends TextView implements Checkable {

    private boolean checked;

    /**
     * Single-element state set merged in while checked.
     */
    private int[] checkedState = new int[]{android.R.attr.state_checked};

    CheckedChangeListener listener;

    public CheckTextView(Context context) {
        this(context, null);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so the listener fires only on real
        // changes, and toggle always fires it once.
        if (this.checked != checked) {
            this.checked = checked;

            // notify listener with the parent view.
            if (listener != null)
                listener.onCheckedChanged((View) getParent(), checked);

            // Triggers onCreateDrawableState again so the new checked state reaches the drawables.
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so state_checked can be merged into the array.
        if (checked)
            return mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), checkedState);
        else
            return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = canvas.getMatrix();
        Camera camera = new Camera();
        camera.rotateZ(50);
        canvas.setMatrix(matrix);
        canvas.drawText("", 10, 50, getPaint());
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }
}
