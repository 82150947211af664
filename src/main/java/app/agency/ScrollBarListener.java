/*
 * Jumps the city list to the first entry for the letter tapped on the side scroll bar. A negative
 * position from the adapter leaves the list where it is.
 */
package app.agency;

import com.jalrizo.yupbao.view.VerticalScrollBar;

class ScrollBarListener implements VerticalScrollBar.OnSelectListener {
    final SelectCityFragment fragment;

    ScrollBarListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(String word) {
        int position = fragment.cityAdapter.getPositionForLetter(word);
        if (position >= 0) {
            fragment.cityListView.setSelection(position);
        }
    }
}
