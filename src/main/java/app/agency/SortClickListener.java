/*
 * Maps a tap on the time, price or count sort header to sortResults with 1, 3 or 2. It then logs
 * an analytics event named after the sort and scrolls the list to the top.
 */
package app.agency;

import android.view.View;

import analytics.Analytics;
import com.jalrizo.yupbao.R;

class SortClickListener implements View.OnClickListener {
    final TicketListFragment fragment;

    SortClickListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An id outside the three cases sorts nothing but still logs an event with the empty
        // label.
        String eventLabel = "";
        switch (v.getId()) {
            case R.id.ticket_detail_ll_time_sort:
                eventLabel = "time_sort";
                fragment.sortResults(1);
                break;
            case R.id.ticket_detail_ll_price_sort:
                eventLabel = "price_sort";
                fragment.sortResults(3);
                break;
            case R.id.ticket_detail_ll_count_sort:
                eventLabel = "count_sort";
                fragment.sortResults(2);
                break;
        }
        Analytics.onEvent(fragment.activity, eventLabel);
        fragment.listView.setSelection(0);
    }
}
