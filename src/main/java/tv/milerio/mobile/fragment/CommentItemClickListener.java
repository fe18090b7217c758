/*
 * Answers taps on comment rows: when the fragment has video info it rebuilds the header views
 * through createHeaderViews and reads their count, and without video info a tap does nothing.
 */
package tv.milerio.mobile.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CustomHeaderCommentFragment fragment;
    final LayoutInflater inflater;

    CommentItemClickListener(CustomHeaderCommentFragment fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.fragment.videoInfo != null) {
            this.fragment.createHeaderViews(this.inflater, CustomHeaderCommentFragment.listView).size();
        }
    }
}
