/*
 * A horizontal row for one flight, built from a layout inflated in init, with an airline icon,
 * flight number, take-off time, aircraft type, ticket count and price. setTitles fills the same
 * text views with header labels from a string array. setFlight fills them with flight data at the
 * large size and splits the price into a large part and a small part at a full-width opening
 * bracket. The child references come from onFinishInflate, so they exist both after XML inflation
 * and after init.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

public class SingleFlightView extends LinearLayout {

    private ImageView airlineIcon;
    private TextView flightNumText;
    private TextView startTimeText;
    private TextView flightTypeText;
    private TextView ticketCountText;
    private TextView priceText;

    private int largeTextSize;
    private int smallTextSize;

    public SingleFlightView(Context context) {
        this(context, null);
    }

    public SingleFlightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleFlightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The child ids are looked up in onFinishInflate, which is also called here so the
        // setters work when this view is created in code.
        View.inflate(getContext(), R.layout.flight_list_item, this);
        onFinishInflate();
        // The same dimension is used as padding on all four sides.
        int padding = (int) getResources().getDimension(R.dimen.single_flight_view_padding_wh);
        this.setPadding(padding, padding, padding, padding);

        // Both sizes are read once in pixels and later applied with COMPLEX_UNIT_PX, so they are
        // not scaled a second time.
        largeTextSize = (int) getContext().getResources().getDimension(
                R.dimen.plan_flight_tv_textsize);
        smallTextSize = (int) getContext().getResources().getDimension(
                R.dimen.flight_list_title_small_textsize);
    }

    /**
     * 设置标题
     */
    public void setTitles() {
        // flight_titles needs at least five entries, in the order number, time, type, ticket
        // count, price.
        String[] itemTitle = getResources().getStringArray(R.array.flight_titles);
        flightNumText.setText(itemTitle[0]);
        startTimeText.setText(itemTitle[1]);
        flightTypeText.setText(itemTitle[2]);
        ticketCountText.setText(itemTitle[3]);
        priceText.setText(itemTitle[4]);
        // Only the price header is recoloured, and setFlight does not reset this colour.
        priceText.setTextColor(Color.parseColor("#ff9486f8"));
    }

    public void setFlight(int icon, String flightNum, String startTime, String flightType,
                          String ticketCount, String price) {
        airlineIcon.setImageResource(icon);
        flightNumText.setText(flightNum);
        flightNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        startTimeText.setText(startTime);
        startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        flightTypeText.setText(flightType);
        flightTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        ticketCountText.setText(ticketCount);
        ticketCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);

        // price must contain "（" at index 1 or later. Without it, indexOf returns -1, and setSpan
        // throws on the negative bounds. For "680 （x）", the bracket is at index 4, so 0–3 ("680")
        // is large, the space at 3 gets neither span, and 4 to the end is small.
        Spannable priceSpannable = new SpannableString(price);

        priceSpannable.setSpan(new AbsoluteSizeSpan(largeTextSize, false), 0,
                price.indexOf("（") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceSpannable.setSpan(new AbsoluteSizeSpan(smallTextSize, false),
                price.indexOf("（"), price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceText.setText(priceSpannable);
    }

    /**
     * Returns the take-off time text view.
     */
    public TextView getFlightView() {
        return startTimeText;
    }

    public TextView getLowPriceView() {
        return priceText;
    }

    /**
     * The framework calls this after XML inflation, and init also calls it. Either way it looks up
     * the same ids and clears any compound drawables the layout puts on the price.
     */
    @Override
    protected void onFinishInflate() {
        airlineIcon = (ImageView) findViewById(R.id.iv_airline_icon);
        flightNumText = (TextView) findViewById(R.id.tv_flightNum);
        startTimeText = (TextView) findViewById(R.id.tv_startTime);
        flightTypeText = (TextView) findViewById(R.id.tv_flightType);
        ticketCountText = (TextView) findViewById(R.id.tv_ticketCount);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

}
