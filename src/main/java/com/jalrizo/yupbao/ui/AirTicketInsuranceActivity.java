/*
 * Bottom-sheet style picker for accident insurance, charged at a fixed 20 per selected passenger.
 * It receives an ArrayList of Passenger under "passengers" and edits each one's insuranceSelect
 * flag, through the master switch or through the per-row checkboxes bound to
 * InsuranceCheckedListener. updatePrice recounts the selected passengers and keeps the switch, row
 * container, label and total in step. Confirm returns the edited list as the result; cancel or a
 * touch the views don't consume closes without one. If no passenger was selected on entry, all are
 * selected by default.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.Passenger;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.UiUtil;

/**
 * 乘机人意外险选择
 */
public class AirTicketInsuranceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView cancelView;
    private TextView confirmView;
    private TextView sumView;
    private TextView accidentView;
    private Switch insuranceSwitch;
    private ArrayList<Passenger> passengers;

    private LinearLayout insuranceContainer;
    private View insuranceView;

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        sumView = (TextView) findViewById(R.id.air_ticket_insurance_tv_sum);
        accidentView = (TextView) findViewById(R.id.air_ticket_tv_accident_insurance);
        insuranceSwitch = (Switch) findViewById(R.id.air_ticket_switch);
        insuranceContainer = (LinearLayout) findViewById(R.id.air_ticket_insurance);


        // Listeners are bound only after initViews, so the setChecked calls here and in
        // updatePrice do not trigger onCheckedChanged.
        insuranceSwitch.setChecked(true);
        if (passengers == null || passengers.size() == 0) {
            sumView.setText("￥ --");
            insuranceSwitch.setChecked(false);
            insuranceContainer.setVisibility(View.GONE);
        } else {
            updatePrice();
            refreshPassengerViews();
        }
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        insuranceSwitch.setOnCheckedChangeListener(this);
    }

    private void refreshPassengerViews() {
        // Rows are rebuilt from scratch, so clearing first avoids duplicates, and each checkbox
        // gets a listener for its own passenger.
        insuranceContainer.removeAllViews();
        Iterator<Passenger> iterator = passengers.iterator();
        while (iterator.hasNext()) {
            Passenger passenger = iterator.next();
            View view = LayoutInflater.from(this).inflate(R.layout.view_air_ticket_item, null);
            TextView nameView = (TextView) view.findViewById(R.id.tv_name);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            checkBox.setChecked(passenger.isInsuranceSelect());
            nameView.setText(passenger.getName());
            checkBox.setOnCheckedChangeListener(new InsuranceCheckedListener(this, passenger));
            insuranceContainer.addView(view);
        }
    }

    /**
     * Shows the row container if at least one passenger is selected, then recomputes the price,
     * which sets the visibility again from the same count.
     */
    final void updateContainerVisibility() {
        insuranceContainer.setVisibility(View.GONE);
        Iterator<Passenger> iterator = passengers.iterator();
        while (iterator.hasNext()) {
            Passenger passenger = iterator.next();
            if (passenger.isInsuranceSelect()) {
                insuranceContainer.setVisibility(View.VISIBLE);
                break;
            }
        }
        updatePrice();
    }

    private void updatePrice() {
        int count = 0;
        Iterator<Passenger> iterator = passengers.iterator();
        while (iterator.hasNext()) {
            Passenger passenger = iterator.next();
            if (passenger.isInsuranceSelect()) {
                ++count;
            }
        }

        if (count > 0) {
            // With 3 passengers selected, the label reads "(￥20)×3" followed by the unit string,
            // and the total is "￥60".
            accidentView.setText(getString(R.string.accident_insurance) + "(￥" + 20 + ")×" + count + getString(R.string.part));
            insuranceSwitch.setChecked(true);
            insuranceContainer.setVisibility(View.VISIBLE);
            sumView.setText("￥" + (count * 20));
        } else {
            insuranceSwitch.setChecked(false);
            insuranceContainer.setVisibility(View.GONE);
            sumView.setText("￥ --");
            accidentView.setText(getString(R.string.accident_insurance));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                Intent intent = new Intent();
                intent.putExtra("passengers", passengers);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticket_insurance);

        insuranceView = findViewById(R.id.air_ticket_view);
        // Keeps the sheet at least half the screen height, however few passenger rows there are.
        insuranceView.setMinimumHeight(UiUtil.getScreenHeight()/2);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("passengers")) {
            passengers = (ArrayList<Passenger>) intent.getSerializableExtra("passengers");
            // Counts the unselected passengers; when that equals the list size, nobody is
            // selected, and everyone is switched on. An empty list also matches, but the loop then
            // has nothing to set.
            int count = 0;
            Iterator<Passenger> iterator = passengers.iterator();
            while (iterator.hasNext()) {
                Passenger passenger = iterator.next();
                if (!passenger.isInsuranceSelect()) {
                    ++count;
                }
            }
            // nobody selected yet: select everyone by default
            if (passengers.size() == count) {
                iterator = passengers.iterator();
                while (iterator.hasNext()) {
                    Passenger passenger = iterator.next();
                    passenger.setInsuranceSelect(true);
                }
            }
        } else {
            // With no extra, an empty list makes initViews show the "--" total and turn the switch
            // off.
            passengers = new ArrayList<>();
        }

        initViews();
        bindListeners();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Iterator<Passenger> iterator;
        if (isChecked) {
            insuranceContainer.setVisibility(View.VISIBLE);
            iterator = passengers.iterator();
            while (iterator.hasNext()) {
                Passenger passenger = iterator.next();
                passenger.setInsuranceSelect(true);
            }
        } else {
            insuranceContainer.setVisibility(View.GONE);
            iterator = passengers.iterator();
            while (iterator.hasNext()) {
                Passenger passenger = iterator.next();
                passenger.setInsuranceSelect(false);
            }
        }

        updatePrice();
        refreshPassengerViews();
    }
}
