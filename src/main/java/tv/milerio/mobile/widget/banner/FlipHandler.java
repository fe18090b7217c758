package tv.milerio.mobile.widget.banner;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Performs one auto-flip per WHAT_FLIP message, then reposts itself after the banner's
 * flipInterval.
 */
class FlipHandler extends Handler {

    final BaseBanner banner;

    FlipHandler(BaseBanner baseBanner) {
        banner = baseBanner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case BaseBanner.WHAT_FLIP:
                // Before the last item it steps right. On the last item it jumps to 0 and sends
                // a step left.
                if (banner.getSelectedItemPosition() < banner.getCount() - 1) {
                    banner.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                } else {
                    banner.setSelection(0, true);
                    banner.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                }
                Message next = obtainMessage(BaseBanner.WHAT_FLIP);
                // Clearing first leaves at most one pending flip.
                removeMessages(BaseBanner.WHAT_FLIP);
                sendMessageDelayed(next, banner.flipInterval);
                break;
            default:
                break;
        }
    }
}
