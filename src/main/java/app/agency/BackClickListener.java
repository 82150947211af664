/*
 * Finishes the host activity of the owning MessageListFragment on click.
 */
package app.agency;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MessageListFragment owner;

    BackClickListener(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        owner.activity.finish();
    }
}
