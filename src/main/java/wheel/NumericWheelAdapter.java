package wheel;

import android.content.Context;

/**
 * Numeric Wheel adapter: the numbers from minValue to maxValue, each followed by the label
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	// Values
	private int minValue;
	private int maxValue;

	// label shown after each number
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// For example, minValue 1 with label "月" gives "1月" at index 0.
			return (minValue + index) + label;
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive at both ends: 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}
}
