/*
 * Lists saved passengers, with at most one row expanded to show its details and an edit icon.
 * toggleExpanded records the expanded position and redraws. convert then expands that row's hidden
 * panel, collapses every other row, and fills in labels built from strings loaded once in the
 * constructor. A click on the edit icon goes to PassengerItemClickListener.
 */
package ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import app.util.AnimationUtils2;
import app.util.AppUtils;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.Passenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PassengerAdapter extends BaseHelperAdapter<Passenger> {

	/**
	 * Static, so it is shared by all instances; PassengerItemClickListener sets it to true when a
	 * passenger is opened for editing.
	 */
	public static boolean editMode = false;

	/**
	 * -1 means that no row is expanded.
	 */
	private int expandedPosition = -1;// 展开项的位置
	private Resources resources;

	private String passengerTypeLabel;
	private String sexLabel;
	private String idTypeLabel;
	private String certificateLabel;
	private String phoneLabel;
	private String birthdayLabel;
	private List<String> documentTypeValues;
	private List<String> passengerTypeValues;

	public PassengerAdapter(Context context, List<Passenger> items) {
		super(context, items);
		layoutRes = R.layout.view_passenger_list_item;
		resources = context.getResources();
		sexLabel = resources.getString(R.string.sex);
		passengerTypeLabel = resources.getString(R.string.passenger_type);
		// The ID type label gets a full-width colon appended here; the other labels are used as
		// the resources give them.
		idTypeLabel = resources.getString(R.string.id_type) + "：";
		certificateLabel = resources.getString(R.string.certificate_number);
		phoneLabel = resources.getString(R.string.phone_number);
		birthdayLabel = resources.getString(R.string.date_of_birth_colon);
		documentTypeValues = new ArrayList<String>();
		passengerTypeValues = new ArrayList<String>();
		documentTypeValues.addAll(Arrays.asList(resources.getStringArray(R.array.document_id_type_value)));
		// Passenger type texts are looked up by index: type 1 takes entry 0 and type 2 takes entry
		// 1.
		passengerTypeValues.addAll(Arrays.asList(resources.getStringArray(R.array.passenger_type_value)));
	}

	@Override
	public void convert(ViewHolder holder, int position) {
		ImageView editIcon = (ImageView) holder.findView(R.id.passenger_ls_item_iv_mod);
		ImageView arrow = (ImageView) holder.findView(R.id.right_arrows);
		// Runs on every bind, so each recycled row is reset to the expanded or collapsed state
		// that matches its new position.
		if (expandedPosition == position) {
			AnimationUtils2.expandToMeasuredHeight(holder.findView(R.id.passenger_rl_hide));
			arrow.setVisibility(View.GONE);
			editIcon.setVisibility(View.VISIBLE);
		} else {
			AnimationUtils2.collapse(holder.findView(R.id.passenger_rl_hide));
			arrow.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.GONE);
		}

		Passenger passenger = getItem(position);
		if (null != passenger) {
			String sex = null;
			// A sex value of 1 shows male; any other value, including 0, shows female.
			if (passenger.getSex() == 1) {
				sex = sexLabel + context.getResources().getString(R.string.male);
			} else {
				sex = sexLabel + context.getResources().getString(R.string.female);
			}
			String passengerType = null;
			switch (passenger.getTravellerType()) {
			case 1:
				passengerType = passengerTypeLabel + passengerTypeValues.get(0);
				break;
			case 2:
				passengerType = passengerTypeLabel + passengerTypeValues.get(1);
				break;
			// Any other traveller type leaves the text null, so the passenger-type field is set to
			// null.
			default:
				break;
			}
			// AppUtils.maskCardNumber masks the certificate number according to its type before it
			// is displayed.
			holder.setText2(R.id.passenger_ls_item_tv_id_number, certificateLabel
					+ AppUtils.maskCardNumber(passenger.getCertificateType(), passenger.getCertificateNo()));
			holder.setText2(R.id.passenger_ls_item_tv_phone, phoneLabel + passenger.getMobileNo())
					.setText2(R.id.passenger_ls_item_tv_birthday, birthdayLabel + passenger.getBirthday())
					.setText2(R.id.passenger_ls_item_tv_name, passenger.getName())
					.setText2(R.id.passenger_ls_item_tv_id_type,
							idTypeLabel + AppUtils.getCardTypeName(passenger.getCertificateType()))
					.setText2(R.id.passenger_ls_item_tv_sex, sex)
					.setText2(R.id.passenger_ls_item_tv_passenger_type, passengerType);

			// The edit icon stores its position in its tag for PassengerItemClickListener.
			editIcon.setTag(position);
			editIcon.setOnClickListener(new PassengerItemClickListener(this));
		}

	}

	/**
	 * Clicking the expanded row collapses it. Clicking any other row moves the expansion there,
	 * because only one position is kept.
	 */
	public void toggleExpanded(View view, int position) {
		if (expandedPosition == position) {
			expandedPosition = -1;
		} else {
			expandedPosition = position;
		}

		notifyDataSetChanged();
	}

}
