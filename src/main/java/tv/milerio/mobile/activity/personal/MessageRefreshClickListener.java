/*
 * Click listener that starts the message list's pull-to-refresh programmatically, the same action
 * MessageAutoRefreshRunnable performs.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class MessageRefreshClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageRefreshClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshLayout.autoRefresh();
    }
}
