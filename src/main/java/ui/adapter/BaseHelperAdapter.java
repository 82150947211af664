package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter base that inflates layoutRes through ViewHolder and leaves binding to convert.
 */
public abstract class BaseHelperAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected int layoutRes = 0;

    public BaseHelperAdapter(Context context, List<T> items) {
        // Passes 0, which keeps layoutRes at 0; a subclass must set it before the first getView,
        // or inflation fails.
        this(context, items, 0);
    }

    public BaseHelperAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        if (layoutRes != 0) {
            this.layoutRes = layoutRes;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // With a non-null list, a position outside it throws rather than returning null.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder and cached views, so convert must reset every view it
        // touches.
        ViewHolder helper = ViewHolder.get(context, convertView, parent, position, layoutRes);
        convert(helper, position);
        return helper.getConvertView();
    }

    /**
     * Binds the item at the given position to the views of the holder.
     * 
     * @param helper
     *            The {@link ViewHolder} to use with its bound position and view
     * @param position
     *            The position of the item
     */
    public abstract void convert(ViewHolder helper, int position);
}
