/*
 * Click handler for the comment tab: notifies the owner's listener if one is set, then highlights
 * the comment label.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class CommentTabClick implements View.OnClickListener {
	final CommentGuessTabs owner;

	CommentTabClick(CommentGuessTabs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onTabChange(v);
		}
		owner.updateIndicator(owner.commentText);
	}
}
