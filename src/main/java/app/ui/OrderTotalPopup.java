/*
 * Builds a popup listing each flight leg's fare, fuel charge, airport tax and insurance as unit
 * price × quantity, then the delivery fee and a grand total. All rows are added to a vertical
 * layout in the constructor, while the running total is summed in the same loop. showAboveView
 * only measures and places the finished layout, so the content is fixed once the popup is
 * constructed.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketDetailInfo;

import java.util.List;

/**
 * 订单金额明细：每程的票价、燃油费、机建费、保险（单价×份数），快递费与总额
 */
public class OrderTotalPopup {
	/** 保险每人每程 */
	private static final int INSURANCE_PRICE = 20;
	/** 快递每件 */
	private static final int POST_PRICE = 20;

	private Activity activity;
	private PopupWindow popupWindow;
	private LinearLayout contentView;

	/**
	 * @param deliveryChoice 0 单件寄送，1 往返分开寄送，2 往返同时寄送
	 */
	public OrderTotalPopup(Activity activity, List<Passenger> passengers, List<TicketDetailInfo> tickets,
			boolean isRoundTrip, boolean needDelivery, int deliveryChoice) {
		this.activity = activity;
		contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(Color.WHITE);
		int padding = dp(12);
		contentView.setPadding(padding, padding, padding, padding);

		// Every passenger pays fare, fuel and tax, but only those who selected insurance count
		// towards the insurance row.
		int count = passengers.size();
		int insuranceCount = 0;
		for (Passenger passenger : passengers) {
			if (passenger.isInsuranceSelect()) {
				insuranceCount++;
			}
		}
		double total = 0;
		// A round trip shows at most the first two tickets and a one-way trip at most the first.
		// With an empty ticket list there are zero legs and only delivery and total appear.
		int legs = isRoundTrip ? Math.min(2, tickets.size()) : Math.min(1, tickets.size());
		for (int i = 0; i < legs; i++) {
			TicketDetailInfo ticket = tickets.get(i);
			// Missing agency info or an unparsable discount price counts as 0, so the row still
			// appears with a zero amount.
			double price = ticket.getAgencyInfo() == null ? 0 : parse(ticket.getAgencyInfo().getDiscountPrice());
			double fuel = parse(ticket.getFuelCost());
			double tax = parse(ticket.getDepartureTax());
			if (isRoundTrip) {
				addTitle(i == 0 ? "去程" : "返程");
			}
			addRow("成人票", price, count);
			addRow("燃油费", fuel, count);
			addRow("机建费", tax, count);
			if (insuranceCount > 0) {
				addRow("航空意外险", INSURANCE_PRICE, insuranceCount);
			}
			// Example: fare 500, fuel 50, tax 50, 2 passengers and 1 insured gives (500+50+50)×2 +
			// 20×1 = 1220 for this leg.
			total += (price + fuel + tax) * count + INSURANCE_PRICE * insuranceCount;
		}
		if (needDelivery) {
			// Two parcels are charged only when a round trip is sent separately (choice 1). Every
			// other choice, and every one-way trip, pays for one parcel.
			int posts = isRoundTrip && deliveryChoice == 1 ? 2 : 1;
			addRow("快递费", POST_PRICE, posts);
			total += POST_PRICE * posts;
		}
		addTitle("总额\t￥" + format(total));

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A transparent background combined with outside-touchable and focusable lets a tap
		// outside the popup, or the back key, dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * 显示在按钮上方
	 */
	public void showAboveView(View anchorView) {
		// The layout is measured before showing, so its height is known and can be subtracted from
		// the anchor's top.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(anchorView.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		// The popup's y is the anchor's top minus the content height, so its bottom edge rests on
		// the anchor. x is 0 to match the full-width popup.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, location[1] - contentView.getMeasuredHeight());
	}

	private void addTitle(String title) {
		TextView text = new TextView(activity);
		text.setText(title);
		text.setTextColor(0xFF333333);
		text.setTextSize(15);
		text.setPadding(0, dp(4), 0, dp(4));
		contentView.addView(text);
	}

	private void addRow(String name, double price, int num) {
		TextView text = new TextView(activity);
		text.setText(name + "\t￥" + format(price) + "×" + num + "\t￥" + format(price * num));
		text.setTextColor(0xFF666666);
		text.setTextSize(13);
		contentView.addView(text);
	}

	private int dp(int dp) {
		// The result is truncated, e.g. density 1.5 × 12 = 18 px.
		return (int) (activity.getResources().getDisplayMetrics().density * dp);
	}

	/**
	 * An empty, null or non-numeric amount is read as 0 instead of throwing.
	 */
	private static double parse(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String format(double value) {
		// Whole values lose their decimal part: 1220.0 shows as "1220", while 12.5 stays "12.5".
		return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}
}
