/*
 * Opens AccountActivity for a result with request code 256, which
 * PassengerListFragment.onActivityResult checks before it reloads the list.
 */
package com.jalrizo.yupbao.ui.more;

import android.content.Intent;

class OpenAccountRunnable implements Runnable {

    final PassengerListFragment fragment;

    OpenAccountRunnable(PassengerListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.activity, AccountActivity.class);
        fragment.startActivityForResult(intent, 256);
    }
}
