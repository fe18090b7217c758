/*
 * Retries loading from the empty comment view: when video info exists it shows the loading
 * indicator and its parent, then asks the fragment to refresh comments; otherwise a tap is
 * ignored.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import tv.milerio.mobile.widget.BaseListAdapter;

class EmptyViewRetryListener implements BaseListAdapter.RetryListener {
    final CustomHeaderCommentFragment fragment;

    EmptyViewRetryListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void click(View view) {
        if (this.fragment.videoInfo != null) {
            this.fragment.loadingView.setVisibility(View.VISIBLE);
            this.fragment.loadingParent.setVisibility(View.VISIBLE);
            this.fragment.refreshComments();
        }
    }
}
