/*
 * Forwards taps on the empty-list retry text to the RetryListener registered on the
 * BaseListAdapter.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BaseListAdapter adapter;

    RetryClickListener(BaseListAdapter baseListAdapter) {
        super();
        this.adapter = baseListAdapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.clickListener.click(v);
    }
}
