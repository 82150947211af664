/*
 * Shows one message's title, creation time and content, and offers buttons that open its linked
 * flight plan or ticket detail. After the views are filled from the MsgDetailInfoBean passed in
 * the Intent, two flight-plan requests are sent for the message's plan ID, each with its own
 * callback object. onClick acts on those buttons only once the matching plan field is non-null.
 * When the screen was opened with isAll, an action button deletes the message through the
 * MileNoManager.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import app.util.ActivityNavigator;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.UiUtil;
import com.mileno.data.MsgDetailInfoBean;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.DeleteMsgRulerReq;
import com.mileno.data.c2s.impl.GetFlightSubRulerReq;
import com.mileno.main.MileNoManager;

import java.util.Date;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    /**
     * Package-private, like the plan fields below, so code outside this class's private scope can
     * reach them.
     */
    TextView planDetailView;
    TextView ticketDetailView;
    private ProgressBar loadingBar;
    private MsgDetailInfoBean msgInfo;
    /**
     * Opened in ticket detail from the ticketDetail button; that click does nothing while this is
     * null.
     */
    PlanDetailInfoBean ticketPlanInfo = null;
    /**
     * Passed to FlightPlanActivity by the planDetail button; that click does nothing while this is
     * null.
     */
    PlanDetailInfoBean planInfo = null;
    /**
     * Read from the "position" extra, and stays -1 when the extra is absent.
     */
    int position = -1;
    /**
     * Set from the "isAll" extra, defaulting to true, and decides whether the delete action button
     * is shown.
     */
    private boolean isAll;

    /**
     * Needs msgInfo, so it runs only after onCreate has read the Intent.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        contentView = (TextView) findViewById(R.id.content);
        planDetailView = (TextView) findViewById(R.id.planDetail);
        ticketDetailView = (TextView) findViewById(R.id.ticketDetail);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        titleView.setText(msgInfo.getTitle());
        // createTime is treated as epoch milliseconds and shown as, for example, 2024-01-05 09:30.
        timeView.setText(FormatUtils.formatDateSafe(new Date(msgInfo.getCreateTime()), "yyyy-MM-dd HH:mm"));
        contentView.setText(msgInfo.getContent());
        planDetailView.setOnClickListener(this);
        ticketDetailView.setOnClickListener(this);
        if (isAll) {
            setActionButton(getString(R.string.item_memu_delete), this);
        }
        // Both detail buttons start disabled; the onClick null checks also guard them.
        ticketDetailView.setEnabled(false);
        planDetailView.setEnabled(false);
        // The content request is sent only when the date pulled from the message text is not in
        // the past, while the plan request below is always sent.
        if (!FormatUtils.isPastDate(FormatUtils.extractDate(msgInfo.getContent()))) {
            loadContentRuler();
        }
        loadPlanRuler();
    }

    /**
     * Hides the progress bar only if it is visible, so repeated calls are harmless.
     */
    final void hideLoading() {
        if (loadingBar.getVisibility() == View.VISIBLE) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * A plan with pType "0" counts as an area plan, and every other value, null included, does
     * not.
     */
    private boolean isAreaPlan(PlanDetailInfoBean info) {
        return "0".equals(info.getpType());
    }

    /**
     * 加载航班计划内容
     */
    private void loadContentRuler() {
        // Sends the same request as loadPlanRuler, with the same user and plan IDs; only the
        // callback differs.
        GetFlightSubRulerReq req = new GetFlightSubRulerReq();
        req.setUserId(CrashApplication.getCurrentUserId());
        req.setPlanId(msgInfo.getPlanId());
        MileNoManager.getInstance(this).getFlightSubRuler(this, req, new MessageDetailFirstPlanCallback(this));
    }

    private void loadPlanRuler() {
        GetFlightSubRulerReq req = new GetFlightSubRulerReq();
        req.setUserId(CrashApplication.getCurrentUserId());
        req.setPlanId(msgInfo.getPlanId());
        MileNoManager.getInstance(this).getFlightSubRuler(this, req, new MessageDetailSecondPlanCallback(this));
    }

    /**
     * 执行删除消息操作
     */
    private void deleteMessage() {
        // With no network, only a toast is shown and no request or progress dialog starts.
        if (!AppUtils.isNetworkAvailable()) {
            UiUtil.showToast(getString(R.string.no_network));
        } else {
            DeleteMsgRulerReq req = new DeleteMsgRulerReq();
            req.setMsgId(msgInfo.getMsgId());
            // The progress dialog is shown before the request, and the result goes to
            // MessageDeleteCallback.
            UiUtil.showProgressInCurrent();
            MileNoManager.getInstance(this).deleteMsgRuler(this, req, new MessageDeleteCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_action:
                deleteMessage();
                break;
            case R.id.planDetail:
                if (planInfo != null) {
                    Intent intent = new Intent(this, FlightPlanActivity.class);
                    // The isQueryArea flag is the inverse of isAreaPlan, so an area plan (pType
                    // "0") sends false.
                    intent.putExtra("isQueryArea", !isAreaPlan(planInfo));
                    intent.putExtra("data", planInfo);
                    startActivity(intent);
                }
                break;
            case R.id.ticketDetail:
                if (ticketPlanInfo != null) {
                    ActivityNavigator.openTicketDetailFromPlan(this, ticketPlanInfo);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detial);
        initBaseViews(getString(R.string.reduction_ticket), true, false);
        Intent i = getIntent();
        if (i != null) {
            msgInfo = (MsgDetailInfoBean) i.getSerializableExtra("msgInfo");
            position = i.getIntExtra("position", -1);
            // A missing "isAll" extra counts as true, which shows the delete button.
            isAll = i.getBooleanExtra("isAll", true);
        }
        setMiddleTitle(msgInfo.getTitle());
        initViews();
    }
}
