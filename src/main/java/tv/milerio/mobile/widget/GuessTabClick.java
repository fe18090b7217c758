/*
 * Click handler for the guess tab: notifies the owner's listener if one is set, then highlights
 * the guess label.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class GuessTabClick implements View.OnClickListener {
	final CommentGuessTabs owner;

	GuessTabClick(CommentGuessTabs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onTabChange(v);
		}
		owner.updateIndicator(owner.guessText);
	}
}
