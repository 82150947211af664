/*
 * Toggles the message list's edit mode on each click of the button it is attached to. It relabels
 * that button for the new mode, switches the adapter's selection mode and redraws the list.
 */
package app.agency;

import android.view.View;
import android.widget.Button;

import com.jalrizo.yupbao.R;
import ui.adapter.MessageAdapter;

class EditToggleListener implements View.OnClickListener {
	final MessageListFragment owner;

	EditToggleListener(MessageListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Button edit = (Button) v;
		String title = null;
		if(owner.editMode) {
			owner.editMode = false;
			title = "编辑";
		} else {
			owner.editMode = true;
			title = owner.getString(R.string.cancel);
		}
		edit.setText(title);
		
		((MessageAdapter) owner.adapter).setSelectMode(owner.editMode);
		owner.adapter.notifyDataSetChanged();
	}
}
