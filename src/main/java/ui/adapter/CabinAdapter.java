/*
 * Renders a grid of sub-cabin cells, five per row, each a CabinCheckedView showing the cabin, its
 * price and a seat count. Callers supply the list with setCabins and must call
 * notifyDataSetChanged themselves, since the setter does not. The cell at position 0 is drawn
 * checked and every other cell unchecked.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import app.util.FormatUtils;
import app.util.UiUtil;

import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.SubcabinDetailInfo;
import com.jalrizo.yupbao.view.CabinCheckedView;

import java.util.List;

public class CabinAdapter extends BaseAdapter {
    
    public static final int COLUMN_COUNT = 5;
    private List<SubcabinDetailInfo> cabins;
    private boolean selected = false;
    
    /**
     * Width of one cell is the screen width less 20 dp of margin on each side, split across the
     * columns. If dpToPx(20) returns 60 on a 1080-pixel screen, that is (1080 - 120) / 5 = 192
     * pixels.
     */
    private int itemWidth = (UiUtil.getScreenWidth() - UiUtil.dpToPx(20) * 2) / COLUMN_COUNT;
    
    public void setCabins(List<SubcabinDetailInfo> cabins) {
        this.cabins = cabins;
    }
    
    public void setSelected(boolean selected) {
        this.selected= selected;
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    @Override
    public int getCount() {
        return cabins != null ? cabins.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return cabins != null ? cabins.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        CabinCheckedView cabinCheckedView;
        // Only new cells get layout params; a recycled convertView keeps the fixed width it was
        // given when created.
        if (convertView == null) {
            cabinCheckedView = new CabinCheckedView(CrashApplication.appContext);
            android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            params.width = itemWidth;
            cabinCheckedView.setLayoutParams(params);
        } else {
            cabinCheckedView = (CabinCheckedView) convertView;
        }
        SubcabinDetailInfo cabin = (SubcabinDetailInfo) getItem(pos);
        if (cabin != null) {
            cabinCheckedView.setCabin(cabin.getSubcabin());
            
            // The newline puts the price on the first line and the formatted seat count on the
            // second.
            cabinCheckedView.setInfo("￥" + cabin.getSubcabinPrice() + "\n" + FormatUtils.formatSeatCount(cabin.getSubcabinNumber()));
            
            if (pos == 0) {
                cabinCheckedView.setChecked(true);
            } else {
                cabinCheckedView.setChecked(false);
            }
        }
        return cabinCheckedView;
    }
}
