/*
 * Hides ToastUtil's shared toast when run by its delayed dismissal.
 */
package app.util;

class ToastCanceller implements Runnable {

        @Override
        public void run() {
            ToastUtil.currentToast.cancel();
        }

    }
