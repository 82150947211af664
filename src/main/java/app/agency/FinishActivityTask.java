/*
 * Runnable posted by TicketListCallback that closes the host activity 400 ms after an empty
 * result. It does nothing if the fragment has no activity.
 */
package app.agency;

class FinishActivityTask implements Runnable {
    final TicketListCallback callback;

    FinishActivityTask(TicketListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.activity != null) {
            callback.fragment.activity.finish();
        }
    }
}
