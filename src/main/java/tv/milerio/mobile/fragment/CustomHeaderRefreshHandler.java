/*
 * Runs a polling loop on the handler's thread. Each message 0 calls the fragment's checkTimeout
 * and queues the next message 0 for 500 ms later. The loop stops once the fragment's loadingState
 * is false.
 */
package tv.milerio.mobile.fragment;

import android.os.Handler;
import android.os.Message;

class CustomHeaderRefreshHandler extends Handler {
    final CustomHeaderCommentFragment fragment;

    CustomHeaderRefreshHandler(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // repeats every 500 ms while the fragment keeps ticking
                if (fragment.loadingState) {
                    fragment.checkTimeout();
                    sendMessageDelayed(obtainMessage(0), 500);
                }
                break;
        }
    }
}
