/*
 * Handles a tap on the hot tab: reports the tapped view to the tab-change listener when one is
 * set, then moves the text highlight and indicator to the hot tab.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class HotTabClickListener implements View.OnClickListener {
    
    final GameTabs owner;

    HotTabClickListener(final GameTabs gameTabs) {
        owner = gameTabs;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener != null)
        owner.listener.onTabChange(v);
        owner.updateIndicator(owner.hotIndicator, owner.hotText);
    }
    
}
