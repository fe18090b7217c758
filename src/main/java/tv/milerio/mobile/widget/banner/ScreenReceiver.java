package tv.milerio.mobile.widget.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses a banner's auto-flip while the screen is off and resumes it once the user unlocks.
 * BaseBanner registers it while attached to a window.
 */
class ScreenReceiver extends BroadcastReceiver {

    final BaseBanner banner;

    ScreenReceiver(BaseBanner baseBanner) {
        banner = baseBanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Cancels any pending flip; flipAllowed then keeps updateSchedule from posting until
            // USER_PRESENT.
            banner.updateSchedule(false);
            banner.flipAllowed = false;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // flipAllowed is set first: while it is false, updateSchedule does not post a flip, so
            // the order matters.
            banner.flipAllowed = true;
            banner.updateSchedule(true);
        }
    }
}
