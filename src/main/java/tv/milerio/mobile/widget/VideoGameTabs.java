/*
 * Drives a two-tab header for videos and games. The constructor finds each tab, labels it, keeps
 * its label and indicator views, and attaches VideoTabClick or GameTabClick, which notify the
 * listener and call selectTab. The video tab is clicked last, so the listener is told about it
 * during construction.
 */
package tv.milerio.mobile.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import tv.milerio.mobile.R;

public class VideoGameTabs {
	public interface VideoGameTabListener {
		void onTabChange(View view);
	}

	private View rootView;
	VideoGameTabListener listener;
	private int normalColor, highlightColor, indicatorColor;
	TextView videoText;
	View videoIndicator;
	TextView gameText;
	View gameIndicator;
	private View gamesTab = null;
	private View videosTab = null;

	public VideoGameTabs(Resources res, View rootView, VideoGameTabListener listener) {
		this.rootView = rootView;
		this.listener = listener;
		this.normalColor = res.getColor(R.color.tab_text_normal_color2);
		this.highlightColor = res.getColor(R.color.tab_text_highlight_color);
		this.indicatorColor = res.getColor(R.color.tab_indicator_highlight_color);
		this.videosTab = this.rootView.findViewById(R.id.phptab_videos);
		videosTab.setOnClickListener(new VideoTabClick(this));
		videoText = (TextView) videosTab.findViewById(R.id.fw_text);
		videoText.setText(R.string.phptab_video);
		videoIndicator = videosTab.findViewById(R.id.fw_indicator);

		this.gamesTab = this.rootView.findViewById(R.id.phptab_games);
		gamesTab.setOnClickListener(new GameTabClick(this));
		gameText = (TextView) gamesTab.findViewById(R.id.fw_text);
		gameText.setText(R.string.phptab_game);
		gameIndicator = gamesTab.findViewById(R.id.fw_indicator);

		// Must stay last: selectTab reads both indicators and both labels, which would be null
		// earlier.
		videosTab.performClick();
	}

	/**
	 * Clears both indicators to transparent and resets both labels, then highlights only the
	 * passed pair.
	 */
	final void selectTab(View view, TextView textView) {
		gameIndicator.setBackgroundColor(0);
		videoIndicator.setBackgroundColor(0);
		view.setBackgroundColor(indicatorColor);
		gameText.setTextColor(normalColor);
		videoText.setTextColor(normalColor);
		textView.setTextColor(highlightColor);
	}
}
