/*
 * Click handler for the player tab of SearchTabs: notifies its listener if one is set, then
 * selects the player indicator and label.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class SearchPlayerTabClick implements View.OnClickListener {
    final SearchTabs tabs;

    SearchPlayerTabClick(SearchTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View v) {
        if (tabs.listener != null) {
            tabs.listener.onTabChange(v);
        }
        tabs.selectTab(tabs.playerIndicator, tabs.playerText);
    }
}
