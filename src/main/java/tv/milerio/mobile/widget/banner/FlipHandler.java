package tv.milerio.mobile.widget.banner;

import android.os.Handler;
import android.os.Message;

/**
 * Performs one auto-flip per message with what 1, then reposts itself after the banner's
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
            case 1:
                // Before the last item it steps right (22 is KEYCODE_DPAD_RIGHT). On the last item
                // it jumps to 0 and sends 21, KEYCODE_DPAD_LEFT.
                if (banner.getSelectedItemPosition() < banner.getCount() - 1) {
                    banner.onKeyDown(22, null);
                } else {
                    banner.setSelection(0, true);
                    banner.onKeyDown(21, null);
                }
                Message message1 = obtainMessage(1);
                // Clearing first leaves at most one pending flip.
                removeMessages(1);
                sendMessageDelayed(message1, banner.flipInterval);
                break;
            default:
                break;
        }
    }
}
