/*
 * Builds the comment list's header adapter, which wraps freshly created header views around
 * commentListAdapter, attaches it to the shared list view and then starts a comment refresh.
 */
package tv.milerio.mobile.fragment;

import android.view.LayoutInflater;

import tv.milerio.mobile.widget.CommentHeaderAdapter;

/**
 * Comment适配器创建
 */
class CommentAdapterSetupTask implements Runnable {
    final CustomHeaderCommentFragment fragment;
    final LayoutInflater inflater;

    CommentAdapterSetupTask(CustomHeaderCommentFragment fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

    @Override
    public void run() {
        // The adapter goes into a static field, which WriteCommentClickListener later reads to get
        // the comments shown.
        CustomHeaderCommentFragment.commentHeaderAdapter = new CommentHeaderAdapter(this.fragment.createHeaderViews(this.inflater, CustomHeaderCommentFragment.listView), null, this.fragment.commentListAdapter);
        CustomHeaderCommentFragment.listView.setAdapter(CustomHeaderCommentFragment.commentHeaderAdapter);
        this.fragment.refreshComments();
    }
}
