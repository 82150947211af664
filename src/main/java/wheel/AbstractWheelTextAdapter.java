package wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter that shows each item as one line of text
 */
public abstract class AbstractWheelTextAdapter {

	/** Text size of the items (sp) */
	private static final int TEXT_SIZE = 18;

	/** Top and bottom padding of the items (dp) */
	private static final int PADDING = 8;

	protected Context context;

	private DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Gets items count
	 */
	public abstract int getItemsCount();

	/**
	 * Returns text for specified item
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * Get a View that displays the data at the specified position
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A recycled TextView keeps its styling; only the text is set.
		TextView view = textView(convertView);
		view.setText(getItemText(index));
		return view;
	}

	/**
	 * Get a View that fills a place above the first or below the last item
	 */
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		// Same styling as real items, so a filler takes the height of one item.
		view.setText("");
		return view;
	}

	private TextView textView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		// The dp padding is converted for screen density, e.g. 8 dp becomes 16 px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING,
				context.getResources().getDisplayMetrics());
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.rgb(0x58, 0x58, 0x58));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		view.setSingleLine();
		// A single line keeps every item, even an empty one, at one line's height.
		view.setLines(1);
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
