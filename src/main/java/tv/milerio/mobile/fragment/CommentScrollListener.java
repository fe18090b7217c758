/*
 * Drives paged loading of comments: onScroll flags when the end of the list is on screen, and
 * onScrollStateChanged asks for the next page once scrolling stops.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

import tv.milerio.mobile.utils.Utils;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final CustomHeaderCommentFragment fragment;

    CommentScrollListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so a page is requested only after scrolling ends, not on every
        // scroll frame.
        if (this.fragment.pendingLoad && scrollState == 0) {
            this.fragment.isFirstPage = false;
            this.fragment.showFooter();
            if (Utils.isNetWorkAvailable()) {
                // The offset is the number of comments already held, so with 20 loaded this asks
                // for items from 20 onward, 20 at a time.
                this.fragment.gameVideoBizModel.queryVideoComments(this.fragment.videoInfo.videoId, this.fragment.commentListAdapter.getItemList().size(), 20);
            } else {
                this.fragment.hideFooter();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.fragment.pendingLoad = false;
        // Example: first visible 4 plus 6 visible equals 10 total, so the end is showing; lists
        // under 10 items never set the flag.
        if (totalItemCount == firstVisibleItem + visibleItemCount && totalItemCount >= 10) {
            this.fragment.pendingLoad = true;
        }
    }
}
