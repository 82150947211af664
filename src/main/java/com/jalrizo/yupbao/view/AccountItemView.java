/*
 * Compound input row showing an icon next to an EditText, configured from XML attributes. The
 * constructor inflates the row layout into this view and reads the icon, hint, text, colors and
 * size. onFinishInflate then looks up the inner views and applies those values, so the getters and
 * setters work only after that call. Focus changes on the EditText go to an
 * AccountItemFocusListener built on this view.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrizo.yupbao.R;

/**
 * custom account item view. including an image view to display the corresponding icon
 * and an EditText to input message.
 */
public class AccountItemView extends FrameLayout {

    private Drawable iconDrawable;

    private String hintText;

    private String text;

    private int textColor;

    private int hintTextColor;

    private int textSize;

    private ImageView accountImage;

    private EditText accountEdit;

    /**
     * Package-visible, and null until setFocusChangeListener is called.
     */
    FocusChangeListener focusChangeListener;

    public AccountItemView(Context context) {
        this(context, null);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_account_item, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountItemView);
        // Attributes are read by index in the styleable array; text size falls back to 15 pixels
        // when absent.
        iconDrawable = typedArray.getDrawable(0);
        hintText = typedArray.getString(1);
        text = typedArray.getString(2);
        textColor = typedArray.getColor(4, 0xFF000000);
        hintTextColor = typedArray.getColor(3, 0xFF888888);
        textSize = typedArray.getDimensionPixelSize(6, 15);
        typedArray.recycle();
    }

    public void setInputType(int inputType) {
        accountEdit.setInputType(inputType);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountImage = (ImageView) findViewById(R.id.account_image);
        accountEdit = (EditText) findViewById(R.id.account_et);
        // Only attributes that were set override what the inflated layout already defines.
        if (null != iconDrawable) {
            accountImage.setImageDrawable(iconDrawable);
        }
        if (null != hintText) {
            accountEdit.setHint(hintText);
        }
        if (text != null) {
            accountEdit.setText(text);
        }

        accountEdit.setTextColor(textColor);
        accountEdit.setHintTextColor(hintTextColor);
        // The size was read in pixels, so it is set in pixel units to keep it from being scaled a
        // second time.
        accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        accountEdit.setOnFocusChangeListener(new AccountItemFocusListener(this));
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * get edit text.
     * @return the trimmed text of the inner EditText.
     */
    public String getText() {
        // Trimmed, so a field holding only spaces returns an empty string.
        return accountEdit.getText().toString().trim();
    }

    public EditText getEditText() {
        return accountEdit;
    }

    public void setText(String text) {
        accountEdit.setText(text);
    }

    public void setText(int resId) {
        accountEdit.setText(resId);
    }

    /**
     * Listener type stored by setFocusChangeListener; it receives a view and whether that view has
     * focus.
     */
    public interface FocusChangeListener {

        void onFocusChange(View focusView, boolean hasFocus);
    }
}
