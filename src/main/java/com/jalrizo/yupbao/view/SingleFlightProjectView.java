/*
 * Shows one flight plan's origin, arrival, date, planned discount and discount in text views
 * inflated from a layout. setInfo copies its arguments into them as given.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

public class SingleFlightProjectView extends LinearLayout {

    private TextView originText;
    private TextView arriveText;
    private TextView fltDateText;
    private TextView planDiscountText;
    private TextView ticketNumberText;
    private TextView discountText;

    /**
     * This is the only constructor, so the view can be inflated from XML but not created in code
     * from a Context alone.
     */
    public SingleFlightProjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's content to this view, so the findViewById
        // calls below find those children.
        LayoutInflater.from(context).inflate(
                R.layout.view_single_flight_project, this);
        originText = (TextView) findViewById(R.id.originTV);
        arriveText = (TextView) findViewById(R.id.arriveTV);
        fltDateText = (TextView) findViewById(R.id.fltDateTV);
        planDiscountText = (TextView) findViewById(R.id.plan_discountTV);
        ticketNumberText = (TextView) findViewById(R.id.ticketNumberTV);
        discountText = (TextView) findViewById(R.id.dicountTV);
    }

    /**
     * planDiscount and discount go to planDiscountText and discountText respectively;
     * originText to fltDateText take their arguments directly.
     */
    public void setInfo(String origin, String arrive, String fltDate,
                        String planDiscount, String discount) {
        originText.setText(origin);
        arriveText.setText(arrive);
        fltDateText.setText(fltDate);
        planDiscountText.setText(planDiscount);
        discountText.setText(discount);
    }

}
