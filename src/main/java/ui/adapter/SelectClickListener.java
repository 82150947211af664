/*
 * Forwards a click on a message row's select icon to the owning fragment's deleteMessage, passing
 * the row position stored in the icon's tag.
 */
package ui.adapter;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	SelectClickListener(MessageAdapter messageAdapter) {
		this.adapter = messageAdapter;
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		adapter.selectListener.deleteMessage(position);
	}
}
