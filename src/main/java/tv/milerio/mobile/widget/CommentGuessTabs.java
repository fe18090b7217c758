/*
 * Drives a two-tab header for comments and a guess list. The constructor finds each tab's parent
 * view and label, sets the label text, and attaches one click class per tab. Those classes read
 * the package-visible listener and text fields, notify the listener, then call updateIndicator to
 * highlight the clicked label.
 */
package tv.milerio.mobile.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import tv.milerio.mobile.R;

public class CommentGuessTabs {
	public interface CommentGuessTabListener {
		void onTabChange(View v);
	}

	private View rootView;
	CommentGuessTabListener listener;
	private int normalColor, highlightColor;
	public TextView commentText;
	public TextView guessText;

	public View commentParent = null;
	public View guessParent = null;

	public CommentGuessTabs(Resources res, View rootView, CommentGuessTabListener listener) {
		this.rootView = rootView;
		this.listener = listener;
		this.normalColor = res.getColor(R.color.tab_text_normal_color);
		this.highlightColor = res.getColor(R.color.tab_text_highlight_color);
		this.commentParent = this.rootView.findViewById(R.id.comment_parent);
		commentParent.setOnClickListener(new CommentTabClick(this));
		commentText = (TextView) commentParent.findViewById(R.id.text);
		commentText.setText(R.string.comment_detail);

		guessParent = this.rootView.findViewById(R.id.guess_parent);
		guessParent.setOnClickListener(new GuessTabClick(this));
		guessText =  (TextView) guessParent.findViewById(R.id.text);
		guessText.setText(R.string.guess_you_like);
	}

	/**
	 * Resets both labels to the normal color before highlighting tv, so only the passed label
	 * stays highlighted.
	 */
	public void updateIndicator(TextView tv) {
		commentText.setTextColor(normalColor);
		guessText.setTextColor(normalColor);
		tv.setTextColor(highlightColor);
	}
}
