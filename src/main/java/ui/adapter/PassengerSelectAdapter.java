/*
 * Lists passengers with a checkmark for each chosen one and keeps the choices in a map keyed by
 * certificate type plus certificate number. setSelectedPassengers must be called before rows are
 * bound, and setConfirmButton before any click, because both are used without null checks. convert
 * tags each row's image with its row view and attaches a PassengerClickListener. A click goes
 * through onPassengerClicked, which may reject it, to togglePassenger, which updates the map, the
 * icon and the confirm button.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;
import app.util.UiUtil;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.ui.SelectPassengerListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PassengerSelectAdapter extends BaseHelperAdapter<Passenger>  {

    private Map<String, Passenger> selectedPassengers;
    private View confirmButton;
    private List<Passenger> passengerList;
    public PassengerSelectAdapter(Context context, List<Passenger> list) {
        super(context, list);
        layoutRes = R.layout.view_select_passenger_list;
        passengerList = new ArrayList<Passenger>();
    }

    private void togglePassenger(View view, Passenger person){
        ViewHolder _viewHolder = (ViewHolder)view.getTag();
        int resId = 0;
        // Passengers with the same certificate type and number share this key, which is how a
        // second entry for the same document is detected.
        String key = person.getCertificateType() + person.getCertificateNo();
        // Not in the map and not marked: the passenger is added unless maxPassengers is already
        // reached, in which case a toast shows and the row is left as it was.
        if (!selectedPassengers.containsKey(key) && !person.isSelected()) {
            if (selectedPassengers.size() >= SelectPassengerListActivity.maxPassengers) {
                if (SelectPassengerListActivity.maxPassengers == 1) {
                    UiUtil.showToast(String.format(CrashApplication.appContext.getString(R.string.passengers_grab_num), 1));
                } else {
                    UiUtil.showToast(String.format(CrashApplication.appContext.getString(R.string.passengers_num), SelectPassengerListActivity.maxPassengers));
                }
                return;
            }
            person.setSelected(true);
            selectedPassengers.put(key, person);
            resId = R.drawable.common_ic_checkmark;
        } else if (selectedPassengers.containsKey(key) && !person.isSelected()) {
            UiUtil.showToast(R.string.passenger_info_repeat);
        } else {
            person.setSelected(false);
            selectedPassengers.remove(key);
        }
        _viewHolder.setImageResource2(R.id.view_select_passenger_list_item_iv, resId);
        // The confirm button is enabled exactly when at least one passenger is chosen.
        if(0 < selectedPassengers.size())
        {
            confirmButton.setEnabled(true);
        }else
            confirmButton.setEnabled(false);
    }

    public List<Passenger> getSelectedPassengerList() {
        // Appends each map value, in the map's iteration order, to passengerList and returns that
        // same list. Entries from setPassengerList or from earlier calls stay in it.
        Set<String> keySet = selectedPassengers.keySet();
        for (String key : keySet) {
            passengerList.add(selectedPassengers.get(key));
        }
        return passengerList;
    }

    @Override
    public void convert(ViewHolder holder, final int position) {
        Passenger person = getItem(position);
        final ImageView _imgView = (ImageView) holder.findView(R.id.view_select_passenger_list_item_iv);
        if(null != person)
        {
            String personName = null;
            // Types 1 and 2 get a suffix; for any other type personName stays null.
            if (person.getTravellerType() == 1)
            {
                personName = new StringBuilder(String.valueOf(person.getName()))
                        .append("(").append(CrashApplication.appContext.getString(R.string.adult)).append(")").toString();
            }else if(person.getTravellerType() == 2)
            {
                personName = new StringBuilder(String.valueOf(person.getName()))
                        .append("(").append(CrashApplication.appContext.getString(R.string.children)).append(")").toString();
            }

            holder.setText2(R.id.view_select_passenger_list_item_tv_name,personName)
                    .setText2(R.id.view_select_passenger_list_item_tv_phone,
                            AppUtils.maskCardNumber(person.getCertificateType(), person.getCertificateNo()
                            ));

            String key = person.getCertificateType() + person.getCertificateNo();
            // The check shows only when the key is in the map and this object itself is marked, so
            // a duplicate holder of the key stays unchecked.
            if(selectedPassengers.containsKey(key) && person.isSelected())
            {
                _imgView.setImageResource(R.drawable.common_ic_checkmark);
            }else
                _imgView.setImageResource(0);
            // Through this tag togglePassenger reaches the row view and then the ViewHolder stored
            // as that view's tag.
            _imgView.setTag(holder.getConvertView());
            _imgView.setOnClickListener(new PassengerClickListener(this, position));
        }
    }

    public void setConfirmButton(View confirmButton) {
        this.confirmButton = confirmButton;
    }

    /**
     * 暂不支持订购儿童票
     */
    public void onPassengerClicked(View view, int position) {
        Passenger _person = getItem(position);
        String key = _person.getCertificateType() + _person.getCertificateNo();
        // A type 2 passenger cannot be newly chosen and gets a fixed toast. One whose key is
        // already in the map still reaches togglePassenger and can be removed.
        if (!selectedPassengers.containsKey(key)) {
            if (_person.getTravellerType() == 2)
            {
                String showText = "暂不支持儿童票";
                UiUtil.showToast(showText);
                return;
            }
        }
        togglePassenger(view, _person);
    }

    public void setPassengerList(List<Passenger> passengerList) {
        this.passengerList = passengerList;
    }

    public void setSelectedPassengers(Map<String, Passenger> selectedPassengers) {
        this.selectedPassengers = selectedPassengers;
    }

    public Map<String, Passenger> getSelectedPassengerMap() {
        return selectedPassengers;
    }
}
