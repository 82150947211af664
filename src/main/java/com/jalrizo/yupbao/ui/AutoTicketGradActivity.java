/*
 * Runs the screen that creates a new automatic ticket-grab plan or edits an existing one,
 * depending on the "from" extra. onCreate sets up the city lookup and the message-time options.
 * Then initView binds widgets and listeners, and loadIntent fills them from the "grab" extra, so
 * this order must hold. refreshPeopleItems rebuilds the shown passenger list from two source lists
 * and refills the contact fields. In update mode, toggle, picker and calendar events call
 * updateSubmitButton, which compares current values with those captured at load. Submission goes
 * through GrabApi.createGrabTicket, and the title-bar action stops or deletes the plan through
 * GrabApi.switchGrabTicket.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.alnolia.wheel.widget.WheelView;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketGrabInfo;
import com.jalrizo.yupbao.model.TicketGrabInfo.FlightInfo;
import com.mileno.main.MileNoManager;

import api.grab.GrabApi;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import app.util.AnimationUtils2;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.ImageFiles;
import app.util.UiUtil;
import wheel.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutoTicketGradActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Built in onCreate before loadIntent runs; maps the flight's city codes to display names.
     */
    private CityRepository cityDAO;
    private TextView tvDepCity;// 出发城市
    private TextView tvArrCity;// 到达城市
    private TextView tvFlightDate;// 起飞日期
    private TextView tvFlightNum;// 航班号
    private TextView tvCabinClass;// 舱等
    private TextView tvAddPassenger;// 添加乘机人
    LinearLayout layoutPassenger;// 乘机列表

    private EditText etContactsName;// 联系人
    private EditText etContactPhone;// 联系人电话
    private ToggleButton tbPost;// 邮寄
    private TextView tvPostHint;// 邮寄提示
    private ToggleButton tbSpecial;// 特殊机票
    private TextView tvSpecialHint;// 特殊机票提示
    private TextView tvMsgReceive;// 短信接收时间
    private Button btnSubmit;// 提交

    private LinearLayout layoutFooter;

    /**
     * Records which picker was opened last, so the "complete" click knows whether the wheel value
     * goes to the cabin label or the message-time label.
     */
    private int time_selection = 0;
    /**
     * Items of the picker shown last; the "complete" handler indexes it with the wheel's current
     * position.
     */
    private String[] arrayPicker = null;
    private String[] arrayMsgTime;
    /**
     * Combined list rebuilt by refreshPeopleItems: all of daoCheckPassengers first, then
     * addPassengers. Validation, the contact fields and submission all read this list.
     */
    List<Passenger> passengers = new ArrayList<Passenger>();
    /**
     * Passengers that came back one at a time through the "passenger" result extra.
     */
    List<Passenger> addPassengers = new ArrayList<Passenger>();
    /**
     * Passengers from the saved passenger, the loaded plan, or a "passengers" result. A
     * "passengers" result replaces its whole content.
     */
    List<Passenger> daoCheckPassengers = new ArrayList<Passenger>();
    /**
     * Position in daoCheckPassengers that the request-code-13 result replaces; it starts at -1, so
     * it must be a valid index before that result arrives.
     */
    int selectedIndex = -1;

    public static final int PICKER_CABIN = 1;
    public static final int PICKER_TIME = 2;
    /**
     * Index into arrayMsgTime. On submit, 0 sends the window 00:00–24:00 and any other value sends
     * 08:00–23:00.
     */
    private int msgType = 0;

    /**
     * Used both as the "from" extra value and as the request code of the passenger selection
     * screen.
     */
    public static final int FROM_NEW_GRAB = 10;
    public static final int FROM_UPDATE_PLAN = 11;
    Dialog dialog;
    private View dialogView;
    private TextView dialogTitle;
    WheelView wvPicker;

    /**
     * Pixel height the mailing hint expands to; read from a dimension resource in initView.
     */
    private int height;
    private TicketGrabInfo grabInfo;
    /**
     * Set to true only on the FROM_UPDATE_PLAN path. It turns on change tracking in
     * updateSubmitButton and the past-date check in checkInputInfo.
     */
    boolean isUpdate = false;
    /**
     * True for a closed plan; it keeps the submit button enabled even when nothing was changed.
     */
    private boolean canDelete = false;
    /**
     * Departure date captured at load; updateSubmitButton compares planDepDate against it.
     */
    private String originalDepDate = null;
    private String originalSendFlag;

    /**
     * Stays null until a toggle changes. While it is null, updateSubmitButton treats the mailing
     * option as unchanged.
     */
    private String sendFlag = null;
    private String specialFlag = null;
    /**
     * Set only by the calendar result (request code 3).
     */
    private String planDepDate = null;
    /**
     * Compared in updateSubmitButton with the plan's stored mobile and contact name.
     */
    String mobile = null;
    String name = null;

    /**
     * Must run after setContentView and before loadIntent. Both toggles start unchecked here and
     * their listeners are attached, so a later setChecked(true) in loadIntent already reaches
     * onCheckedChanged.
     */
    private void initView() {
        tvDepCity = (TextView) findViewById(R.id.auto_grab_tv_dep_city);
        tvArrCity = (TextView) findViewById(R.id.auto_grab_tv_arr_city);
        tvFlightDate = (TextView) findViewById(R.id.auto_grab_tv_flight_date);
        tvFlightNum = (TextView) findViewById(R.id.auto_grab_tv_flight_num);
        tvCabinClass = (TextView) findViewById(R.id.auto_grab_tv_cabin);
        tvAddPassenger = (TextView) findViewById(R.id.auto_grab_tv_add_passenger);
        layoutPassenger = (LinearLayout) findViewById(R.id.auto_grab_view_passenger);
        etContactsName = (EditText) findViewById(R.id.auto_grab_et_name);
        etContactPhone = (EditText) findViewById(R.id.auto_grab_et_phone);
        tbPost = (ToggleButton) findViewById(R.id.auto_grab_switch_tb);
        tvPostHint = (TextView) findViewById(R.id.auto_grab_tv_post_hint);
        tbPost.setChecked(false);
        tvPostHint.setVisibility(View.GONE);
        tbSpecial = (ToggleButton) findViewById(R.id.auto_grab_special_tb);
        tvSpecialHint = (TextView) findViewById(R.id.auto_grab_tv_special_hint);
        tbSpecial.setChecked(false);
        tvSpecialHint.setVisibility(View.GONE);
        tvMsgReceive = (TextView) findViewById(R.id.auto_grab_tv_msg_receive);
        btnSubmit = (Button) findViewById(R.id.auto_grab_btn_submit);
        layoutFooter = (LinearLayout) findViewById(R.id.auto_grab_footer);

        btnSubmit.setOnClickListener(this);
        tvCabinClass.setOnClickListener(this);
        tvMsgReceive.setOnClickListener(this);
        tvFlightDate.setOnClickListener(this);
        tvAddPassenger.setOnClickListener(this);
        tbPost.setOnCheckedChangeListener(this);
        tbSpecial.setOnCheckedChangeListener(this);

        etContactsName.addTextChangedListener(new AutoTicketNameWatcher(this));
        etContactPhone.addTextChangedListener(new AutoTicketPhoneWatcher(this));
        height = getResources().getDimensionPixelOffset(R.dimen.base_grab_post_height);
    }

    /**
     * Each call creates a new Dialog around the same reused view. That view is first removed from
     * its old parent, because a view still attached to the previous dialog cannot be given a new
     * content parent.
     */
    private void showPopupWindow(View view, final View viewChange) {
        dialog = new Dialog(this, R.style.menu_dialog_style);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        dialog.setContentView(view);
        dialog.setOnDismissListener(new AutoTicketDismissListener(this));
        dialog.setCanceledOnTouchOutside(true);// 点击外部区域让dialog消失
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Full screen width, anchored to the bottom with the popup animation, so the picker shows
        // as a bottom sheet.
        lp.width = UiUtil.getScreenWidth();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.PopupAnimation);
        dialog.show();
    }

    /**
     * 选项框
     */
    @SuppressLint("InflateParams")
    private void showPickerDialog(final View viewChange, String[] items, final int type) {
        // The picker layout is inflated once and reused. Its "complete" button routes to onClick,
        // where the chosen item is applied.
        if (dialogView == null) {
            LayoutInflater inflater = getLayoutInflater();
            dialogView = inflater.inflate(R.layout.flight_plan_select_item_layout, null);
            dialogTitle = (TextView) dialogView.findViewById(R.id.title);
            View jiesuan = dialogView.findViewById(R.id.complete);
            jiesuan.setOnClickListener(this);
            wvPicker = (WheelView) dialogView.findViewById(R.id.wheelview);
            wvPicker.setDrawShadows(false);
            wvPicker.setWheelForeground(R.drawable.wheel_val);
        }
        // Any other type value keeps whatever title the reused view showed before.
        if (type == 1) {
            dialogTitle.setText("舱位");
        } else if (type == 2) {
            dialogTitle.setText("时间");
        }

        // A new adapter is set on each open, and the wheel resets to the first item, so the
        // previous choice is not preselected.
        ArrayWheelAdapter<String> numericWheelAdapter = new ArrayWheelAdapter<String>(this, items);
        wvPicker.setViewAdapter(numericWheelAdapter);
        wvPicker.setCurrentItem(0);
        wvPicker.addClickingListener(new AutoTicketWheelListener(this, viewChange, items));
        showPopupWindow(dialogView, viewChange);
    }

    /**
     * 显示航班信息
     * 
     * @param flightInfo
     */
    private void showFlight(FlightInfo flightInfo) {
        // A null flight leaves the city labels as they are.
        if (flightInfo == null) {
            return;
        }
        // The result of getCityByCode is dereferenced directly, so the code must resolve to a
        // city.
        String cfCityName = cityDAO.getCityByCode(flightInfo.getCfcity()).getCityName();
        String cfDate = flightInfo.getCfsj();
        // 出发城市
        String cfTime = FormatUtils.truncateTime(flightInfo.getCfTime());
        // City and time are joined by "\b". The size span runs from the end of the city name to
        // the end of the text, so only the separator and time are drawn at the small size. For
        // example, with a two-character city the span covers index 2 to the end.
        SpannableStringBuilder dep = new SpannableStringBuilder(cfCityName + "\b" + cfTime);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.base_font_size_default_small), false);
        dep.setSpan(span, cfCityName.length(), dep.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDepCity.setText(dep);

        String ddCity = cityDAO.getCityByCode(flightInfo.getDdcity()).getCityName();
        String ddTime = FormatUtils.truncateTime(flightInfo.getDdTime());
        String ddgj = flightInfo.getDdsj();
        SpannableStringBuilder arr;
        // If either date is empty, only the city is shown and the later span covers an empty
        // range.
        if (TextUtils.isEmpty(ddgj) || TextUtils.isEmpty(cfDate)) {
            arr = new SpannableStringBuilder(ddCity);
        } else {
            // 到达日期与出发日期不同时标注（+1）
            if (cfDate.equals(ddgj)) {
                arr = new SpannableStringBuilder(ddCity + "\b" + ddTime);
            } else {
                arr = new SpannableStringBuilder(ddCity + "\b" + ddTime + "（+1）");
            }
        }
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.base_font_size_default_small), false);
        arr.setSpan(span2, ddCity.length(), arr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvArrCity.setText(arr);
    }

    /**
     * 暂停或删除
     * 
     * @param planId
     * @param optType
     */
    private void operatePlan(String planId, int optType) {
        // The progress indicator is shown first; BaseResponseCallback receives the result of the
        // stop or delete request.
        UiUtil.showProgressInCurrent();
        GrabApi.switchGrabTicket(planId, optType, new BaseResponseCallback(this));
    }

    private void loadIntent() {
        // Message time defaults to the first option even when no plan is passed in.
        msgType = 0;
        tvMsgReceive.setText(getResources().getStringArray(R.array.msg_receive_type)[msgType]);
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "grab" extra nothing else loads and grabInfo stays null. submitGrabInfo,
            // updateSubmitButton and the action button all dereference it.
            if (intent.hasExtra("grab")) {
                int from = intent.getIntExtra("from", -1);
                grabInfo = (TicketGrabInfo) intent.getSerializableExtra("grab");
                List<FlightInfo> mList = grabInfo.getHbhArr();
                String fare = "";
                FlightInfo flightInfo = null;
                // The flight views and fare are filled only when the plan has exactly one flight.
                // Otherwise flightInfo stays null and the cabin class keeps its layout text.
                if (mList != null && mList.size() == 1) {
                    flightInfo = mList.get(0);
                    tvDepCity.setText(cityDAO.getCityByCode(flightInfo.getCfcity()).getCityName());
                    tvArrCity.setText(cityDAO.getCityByCode(flightInfo.getDdcity()).getCityName());
                    tvFlightDate.setText(FormatUtils.formatDateSpan(true,flightInfo.getCfsj()));
                    originalDepDate = flightInfo.getCfsj();
                    tvFlightNum.setText(flightInfo.getHbh());
                    showFlight(flightInfo);
                    fare = intent.getStringExtra("yFareAmount");
                }
                // The cabin is locked in both modes. The flight date is unlocked again only in
                // update mode.
                tvCabinClass.setEnabled(false);
                tvFlightDate.setEnabled(false);
                if (from == FROM_NEW_GRAB) {
                    isUpdate = false;
                    // fare is assigned only in the single-flight branch, so a non-empty fare means
                    // flightInfo is not null. For example, fare "850" shows the cabin name
                    // followed by "（<reference value>：￥850左右）", while "0" or an empty fare shows
                    // the cabin name alone.
                    if (!TextUtils.isEmpty(fare) && !"0".equals(fare)) {
                        tvCabinClass.setText(FormatUtils.getCabinClassName(flightInfo.getClazz()) + "（" + getResources().getString(R.string.reference_value) + "：￥" + fare + "左右）");
                    } else if (flightInfo != null) {
                        tvCabinClass.setText(FormatUtils.getCabinClassName(flightInfo.getClazz()));
                    }
                    // The saved passenger is preloaded. The contact fields set here are written
                    // again by refreshPeopleItems with the same passenger's name and mobile.
                    Passenger passenger = ImageFiles.getSavedPassenger();
                    if (passenger != null) {
                        daoCheckPassengers.add(passenger);
                        etContactsName.setText(passenger.getName());
                        etContactPhone.setText(passenger.getMobileNo());
                        refreshPeopleItems();
                    }
                } else if (from == FROM_UPDATE_PLAN) {
                    if (flightInfo != null) {
                        tvCabinClass.setText(FormatUtils.getCabinClassName(flightInfo.getClazz()));
                    }
                    isUpdate = true;
                    int status = grabInfo.getStatus();
                    // A grabbing plan shows a stop action and keeps submit disabled. A closed plan
                    // shows a delete action with submit enabled and canDelete set. Any other
                    // status hides the submit button.
                    if (status == TicketGrabInfo.Status.STATUS_GRABING || status == TicketGrabInfo.Status.STATUS_CLOSE) {
                        btnSubmit.setText(getString(R.string.update_grab_plan));
                        btnSubmit.setVisibility(View.VISIBLE);
                        btnSubmit.setEnabled(false);
                        // 停止/暂停
                        if (status == TicketGrabInfo.Status.STATUS_GRABING) {
                            canDelete = false;
                            btnSubmit.setEnabled(false);
                            setActionButton(getResources().getString(R.string.item_memu_stop), this);

                        } else if (status == TicketGrabInfo.Status.STATUS_CLOSE) {
                            canDelete = true;
                            btnSubmit.setEnabled(true);
                            setActionButton(getResources().getString(R.string.item_memu_delete), this);
                        }

                    } else {
                        btnSubmit.setVisibility(View.GONE);
                    }
                    tvFlightDate.setEnabled(true);

                    // These setChecked calls run before originalSendFlag and originalSpecialFlag
                    // are assigned. The onCheckedChanged they trigger therefore finds empty
                    // originals and records no modification.
                    if ("1".equals(grabInfo.getIsSend())) {
                        tbPost.setChecked(true);
                    } else {
                        tbPost.setChecked(false);
                    }

                    if ("1".equals(grabInfo.getIsSpecial())) {
                        tbSpecial.setChecked(true);
                    } else {
                        tbSpecial.setChecked(false);
                    }

                    // A missing flag is treated as "0", so turning the toggle on later counts as a
                    // change.
                    originalSendFlag = grabInfo.getIsSend();
                    if (TextUtils.isEmpty(originalSendFlag)) {
                        originalSendFlag = "0";
                    }

                    originalSpecialFlag = grabInfo.getIsSpecial();
                    if (TextUtils.isEmpty(originalSpecialFlag)) {
                        originalSpecialFlag = "0";
                    }

                    // Only the exact pair 00:00/24:00 maps to option 0; any other pair maps to
                    // option 1. The chosen index is kept as the baseline for change detection.
                    if ("00:00".equals(grabInfo.getStartDate()) && "24:00".equals(grabInfo.getEndDate())) {
                        msgType = 0;
                    } else {
                        msgType = 1;
                    }
                    originalMsgIndex = msgType;
                    tvMsgReceive.setText(arrayMsgTime[msgType]);

                    // Contacts are set after the refresh, so the plan's stored contact overrides
                    // the first passenger's name and mobile.
                    daoCheckPassengers.addAll(grabInfo.getPassengers());
                    refreshPeopleItems();
                    etContactsName.setText(grabInfo.getContacts());
                    etContactPhone.setText(grabInfo.getMobile());
                }
            }
        }
    }

    /**
     * 刷新乘机人列表
     */
    @SuppressLint("InflateParams")
    private void refreshPeopleItems() {
        // The list is rebuilt from scratch on every call, and passengers is refilled in a fixed
        // order: checked passengers first, then added ones.
        layoutPassenger.removeAllViews();
        passengers.clear();
        passengers.addAll(daoCheckPassengers);
        passengers.addAll(addPassengers);
        if (layoutPassenger.getVisibility() == View.GONE) {
            layoutPassenger.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < passengers.size(); i++) {
            Passenger passenger = passengers.get(i);
            LayoutInflater inflater = LayoutInflater.from(this);
            final View passengerView = inflater.inflate(R.layout.view_add_passenger_grab_item, null);
            View detail = passengerView.findViewById(R.id.view_add_ll_detail);
            // Tags link each row's parts for the click listeners: the detail area carries the
            // index, the delete icon carries the delete label, and the delete label carries the
            // whole row.
            detail.setTag(i);
            detail.setOnClickListener(new AutoTicketAddPassengerClickListener(this, passenger));

            ImageView ivDelete = (ImageView) passengerView.findViewById(R.id.view_add_iv_delete);
            TextView tvName = (TextView) passengerView.findViewById(R.id.view_add_tv_contact_name);
            TextView tvCard = (TextView) passengerView.findViewById(R.id.view_add_tv_id_number);
            TextView tvDelte = (TextView) passengerView.findViewById(R.id.view_add_tv_delete);
            tvName.setText(passenger.getName());
            tvCard.setText(passenger.getCertificateNo());// 证件号码

            ivDelete.setTag(tvDelte);
            tvName.setTag(passenger);
            ivDelete.setOnClickListener(new AutoTicketToggleVisibilityClickListener(this));
            tvDelte.setTag(passengerView);
            tvDelte.setOnClickListener(new AutoTicketRemovePassengerClickListener(this, passenger));
            layoutPassenger.addView(passengerView);
        }
        // Runs last, so any contact text typed earlier is replaced by the first passenger's
        // details.
        refreshContactField();
    }

    /**
     * 用第一个乘机人填充联系人信息
     */
    private void refreshContactField() {
        CrashApplication.getCurrentUser();
        // With no passengers, both contact fields are cleared.
        if (passengers.size() > 0) {
            Passenger passenger = passengers.get(0);
            etContactsName.setText(passenger.getName());
            etContactPhone.setText(passenger.getMobileNo());
        } else {
            etContactsName.setText("");
            etContactPhone.setText("");
        }
    }

    /**
     * 验证输入信息
     */
    private boolean checkInputInfo() {
        // Returns true only when every check passes, checked in order: at least one passenger,
        // valid name, non-empty and valid phone, a message time, and in update mode a departure
        // date that is not past. Each failing branch except the name check shows a toast here.
        boolean isCheck = false;
        if (passengers.size() == 0) {
            UiUtil.showToast(getString(R.string.input_add_passenger));
        } else {
            String contacter = etContactsName.getText().toString().trim();
            String mobile = etContactPhone.getText().toString().trim();
            if (!AppUtils.validateName(etContactsName, contacter)) {
                return false;
            }
            if (TextUtils.isEmpty(mobile)) {
                UiUtil.showToast(getResources().getString(R.string.input_account_number_hint));
            } else if (!AppUtils.isValidPhone(mobile)) {
                UiUtil.showToast(getResources().getString(R.string.phone_error));
            } else if (TextUtils.isEmpty(tvMsgReceive.getText())) {
                UiUtil.showToast("请选择短信接收时间");
            } else if (!isUpdate || !FormatUtils.isPastDate(FormatUtils.extractDate(tvFlightDate.getText().toString()))) {
                isCheck = true;
            } else {
                UiUtil.showToast("时间有误");
            }
        }
        return isCheck;
    }

    /**
     * The plan's special-ticket flag captured in loadIntent, with "0" used when it is empty.
     */
    private String originalSpecialFlag;

    /**
     * 提交抢票信息
     */
    private void submitGrabInfo() {
        // The JSON carries the time window, mailing and special flags, postage fee, app id and
        // contact fields; passengers travel inside grabInfo. With mailing on, isSend is "1" and
        // psFree is "20"; otherwise both are "0".
        if (checkInputInfo()) {
            UiUtil.showProgressInCurrent();
            JsonObject json = new JsonObject();
            String startDate;
            String endDate;
            if (msgType == 0) {
                startDate = "00:00";
                endDate = "24:00";
            } else {
                startDate = "08:00";
                endDate = "23:00";
            }
            json.addProperty("startDate", startDate);
            json.addProperty("endDate", endDate);
            String isSend;
            String psFree;
            if (tbPost.isChecked()) {
                isSend = "1";// 邮寄
                psFree = "20";// 邮寄费20元
            } else {
                isSend = "0";
                psFree = "0";
            }
            String isSpecial;
            if (tbSpecial.isChecked()) {
                isSpecial = "1";
            } else {
                isSpecial = "0";
            }
            json.addProperty("appId", MileNoManager.getInstance(this).getAppid());
            json.addProperty("isSend", isSend);
            json.addProperty("isSpecial", isSpecial);
            json.addProperty("psFree", psFree);
            json.addProperty("psAddress", "");

            json.addProperty("mobile", etContactPhone.getText().toString().trim());
            json.addProperty("name", etContactsName.getText().toString().trim());
            json.addProperty("safeExpenses", "");

            grabInfo.setPassengers(passengers);
            GrabApi.createGrabTicket(json, grabInfo, new GrabCallback(this));
        }
    }

    /**
     * 更新按钮状态
     */
    final void updateSubmitButton() {
        // Only acts in update mode. A field counts as changed only when both its original and
        // current values are non-empty and differ, so clearing a field alone never enables the
        // button. For example, an original mailing flag "0" and a current sendFlag "1" enable it.
        // The message-time index is compared directly, and canDelete forces the button on.
        if (isUpdate) {
            boolean isModified = false;
            boolean isMobileModified = false;
            if (!TextUtils.isEmpty(grabInfo.getMobile()) && !TextUtils.isEmpty(mobile)) {
                isMobileModified = !grabInfo.getMobile().equals(mobile);
            }

            boolean isNameModified = false;
            if (!TextUtils.isEmpty(grabInfo.getContacts()) && !TextUtils.isEmpty(name)) {
                isNameModified = !grabInfo.getContacts().equals(name);
            }
            boolean isSendModified = false;
            if (!TextUtils.isEmpty(originalSendFlag) && !TextUtils.isEmpty(sendFlag)) {
                isSendModified = !originalSendFlag.equals(sendFlag);
            }
            boolean isSpecialModified = false;
            if (!TextUtils.isEmpty(originalSpecialFlag) && !TextUtils.isEmpty(specialFlag)) {
                isSpecialModified = !originalSpecialFlag.equals(specialFlag);
            }
            boolean isTimeModified = false;
            if (originalMsgIndex != msgType) {
                isTimeModified = true;
            }
            if (!TextUtils.isEmpty(planDepDate) && !TextUtils.isEmpty(originalDepDate)) {
                isModified = !planDepDate.equals(originalDepDate);
            }
            if (!isModified && !isTimeModified && !isNameModified && !isMobileModified && !isSendModified && !isSpecialModified && !canDelete) {
                btnSubmit.setEnabled(false);
            } else {
                btnSubmit.setEnabled(true);
            }
        }
    }

    /**
     * This initializer runs at construction, when msgType is still 0, so the baseline is 0 unless
     * the update path in loadIntent reassigns it.
     */
    private int originalMsgIndex = msgType;

    /**
     * 判断软键盘是否弹出
     */
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // A "passengers" extra replaces the checked list. A single "passenger" is appended to
            // addPassengers, and the list is refreshed afterwards.
            if (requestCode == FROM_NEW_GRAB && intent != null) {
                if (intent.hasExtra("passengers")) {
                    ArrayList<Passenger> passengers = (ArrayList<Passenger>) intent.getSerializableExtra("passengers");
                    daoCheckPassengers.clear();
                    daoCheckPassengers.addAll(passengers);
                    refreshPeopleItems();
                } else if (intent.hasExtra("passenger")) {
                    Passenger passenger = (Passenger) intent.getSerializableExtra("passenger");
                    if (passenger != null) {
                        addPassengers.add(passenger);
                    }
                }
                refreshPeopleItems();
            } else if (requestCode == 13) {
                Passenger chengjiren = (Passenger) intent.getSerializableExtra("passenger");
                daoCheckPassengers.remove(selectedIndex);
                daoCheckPassengers.add(selectedIndex, chengjiren);
                refreshPeopleItems();

            } else if (requestCode == 3) {
                planDepDate = intent.getStringExtra("date");
                grabInfo.getHbhArr().get(0).setCfsj(planDepDate);
                updateSubmitButton();
                tvFlightDate.setText(FormatUtils.formatDateSpan(true,planDepDate));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.auto_grab_switch_tb:
            if (isChecked) {
                sendFlag = "1";
                AnimationUtils2.expandHeight(tvPostHint, height);
            } else {
                sendFlag = "0";
                AnimationUtils2.collapse(tvPostHint);
            }
            updateSubmitButton();
            break;
        case R.id.auto_grab_special_tb:
            if (isChecked) {
                specialFlag = "1";
                AnimationUtils2.expandHeight(tvSpecialHint, UiUtil.dpToPx(52));
            } else {
                specialFlag = "0";
                AnimationUtils2.collapse(tvSpecialHint);
            }
            updateSubmitButton();
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The calendar receives the date extracted from the current label, and its result returns
        // under request code 3.
        case R.id.auto_grab_tv_flight_date:// 起飞日期
            Intent calendarIntent = new Intent(this, SelectCalendarActivity.class);
            calendarIntent.putExtra("cal_date", FormatUtils.extractDate(tvFlightDate.getText().toString().trim()));
            startActivityForResult(calendarIntent, 3);
            break;
        case R.id.auto_grab_tv_cabin:// 舱等
            arrayPicker = getResources().getStringArray(R.array.cabin);
            showPickerDialog(tvCabinClass, arrayPicker, PICKER_CABIN);
            time_selection = PICKER_CABIN;
            break;
        case R.id.auto_grab_tv_add_passenger:// 添加乘机人
            // At most one passenger is allowed; once passengers holds one, the selection screen
            // does not open.
            if (passengers.size() == 1) {// 只允许预约1个乘机人
                UiUtil.showToast("只能添加一个乘机人");
                return;
            }
            Intent jcsIntent = new Intent(AutoTicketGradActivity.this, SelectPassengerListActivity.class);
            jcsIntent.putExtra("grab_add", "grab_add");
            if (daoCheckPassengers != null && daoCheckPassengers.size() > 0) {
                jcsIntent.putExtra("passengers", (ArrayList<Passenger>) daoCheckPassengers);
            }
            startActivityForResult(jcsIntent, FROM_NEW_GRAB);
            break;
        case R.id.auto_grab_tv_msg_receive:// 短信接收时间
            arrayPicker = arrayMsgTime;
            showPickerDialog(tvMsgReceive, arrayPicker, PICKER_TIME);
            time_selection = PICKER_TIME;
            break;
        case R.id.auto_grab_btn_submit:// 提交
            submitGrabInfo();
            break;
        // A grabbing plan is stopped with operation 2. Any other status except payment-confirmed
        // is deleted with operation 6.
        case R.id.common_btn_action:
            int status = grabInfo.getStatus();
            if (status == TicketGrabInfo.Status.STATUS_GRABING) {
                operatePlan(grabInfo.getPlanId(), 2);// 停止
            } else if (status != TicketGrabInfo.Status.STATUS_PAY_SURE) {
                operatePlan(grabInfo.getPlanId(), 6);// 删除
            }
            break;
        // Applies the wheel's position to the label of the picker opened last. Only a message-time
        // choice updates msgType and rechecks the submit button; a cabin choice never changes it.
        case R.id.complete:
            if (time_selection == PICKER_CABIN) {
                tvCabinClass.setText(arrayPicker[wvPicker.getCurrentItem()]);
            } else if (time_selection == PICKER_TIME) {
                tvMsgReceive.setText(arrayPicker[wvPicker.getCurrentItem()]);
                msgType = wvPicker.getCurrentItem();
                updateSubmitButton();
            }
            dialog.dismiss();
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_ticket_grab);
        cityDAO = new CityRepositoryImpl(this);
        arrayMsgTime = getResources().getStringArray(R.array.msg_receive_type);
        initBaseViews(getResources().getString(R.string.auto_grab_ticket), true, false);// 初始化公共头部
        initView();// 初始化界面
        loadIntent();
    }

}
