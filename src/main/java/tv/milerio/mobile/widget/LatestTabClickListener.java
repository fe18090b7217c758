/*
 * Handles a tap on the latest tab: reports the tapped view to the tab-change listener when one is
 * set, then moves the text highlight and indicator to the latest tab.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class LatestTabClickListener implements View.OnClickListener {
    
    final GameTabs owner;

    LatestTabClickListener(final GameTabs gameTabs) {
        owner = gameTabs;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener != null)
        owner.listener.onTabChange(v);
        owner.updateIndicator(owner.newIndicator,owner.newText);
    }
}
