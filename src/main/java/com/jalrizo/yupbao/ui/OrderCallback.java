/*
 * Handles the server reply to an order submission. For every non-null reply it hides progress,
 * stores the delivery address when the reimbursement switch is on, and saves the first passenger.
 * It then branches on the return code. "999999" opens the payment screen with the filled reply.
 * "41040" and "666666" show dialogs wired to the form's listeners. Any other code shows only the
 * message.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.util.Log;

import com.jalrizo.yupbao.net.response.OrderResponse;

import net.rentarex.VolleyErrorListener;
import app.util.ImageFiles;
import app.util.PreferenceStore;
import app.util.UiUtil;

class OrderCallback extends VolleyErrorListener {
    final FillOrderFormActivity activity;

    OrderCallback(FillOrderFormActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleOrderResponse(OrderResponse response) {
        UiUtil.dismissProgress();
        if (response != null) {
            if(activity.reimbursementSwitch.isChecked()){
                PreferenceStore.putString("address",activity.deliveryAddressText.getText().toString().trim());
            }
            // This runs for every return code and expects allPassengers to hold at least one
            // passenger.
            ImageFiles.saveLastPassenger(activity.allPassengers.get(0));
            if (response.returnCode.equals("999999")) {
                UiUtil.showToast("" + response.returnMsg);

                Intent orderTicket = new Intent(activity.getApplicationContext(), PaymentActivity.class);
                // The reply is filled with address, passengers, tickets, contact details and
                // delivery cost, then passed as the order_info extra, so the payment screen gets
                // the whole order in one object.
                response.setAddress(activity.deliveryAddress);
                response.setPassengers(activity.allPassengers);
                response.setTicketList(activity.tickets);
                response.setContactName(activity.contactNameInput.getText().toString().trim());
                response.setContactPhone(activity.contactPhoneInput.getText().toString().trim());
                response.setPostCost(activity.psForm);
                orderTicket.putExtra("order_info", response);
                activity.startActivity(orderTicket);
            } else if (response.returnCode.equals("41040")) {
                UiUtil.showConfirmHint(activity,
                        response.returnMsg, activity.addPassengerListener);
            } else if (response.returnCode.equals("666666")) {
                Log.e("returnCode",response.returnCode);
                // The values from this reply are stored on the form before the dialog appears.
                activity.pnrNo = response.getPnrNo();
                activity.discountCode = response.getDisc();
                activity.grandTotal = response.getPJ_XSJ();
                activity.promoCode = response.getpCode();
                UiUtil.showDeleteHint(activity,"提示", response.returnMsg,
                        activity.addPassengerListener, activity.passengerItemListener);
            } else {
                UiUtil.showConfirmHint(activity, response.returnMsg, null);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleOrderResponse((OrderResponse) response);
    }
}
