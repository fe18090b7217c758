/*
 * Drives a three-tab search header for video, game and player results. The constructor finds each
 * tab, sets its label text, keeps its label and indicator views, and attaches one click class per
 * tab. Those classes read the package-visible fields, notify the listener, then call selectTab.
 * The constructor ends with a click on the video tab, so the listener hears about that tab during
 * construction.
 */
package tv.milerio.mobile.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import tv.milerio.mobile.R;

public class SearchTabs {
	public interface SearchTabListener {
		void onTabChange(View view);
	}

	private View rootView;
	SearchTabListener listener;
	/**
	 * normalColor comes from tab_text_normal_color2, unlike HomeTabs; indicatorColor paints the
	 * selected tab's indicator background.
	 */
	private int normalColor, highlightColor, indicatorColor;
	TextView videoText;
	View videoIndicator;
	TextView gameText;
	View gameIndicator;
	TextView playerText;
	View playerIndicator;
	private View gameTab = null;
	private View videoTab = null;
	private View playerTab = null;
	public SearchTabs(Resources res, View rootView, SearchTabListener listener) {
		this.rootView = rootView;
		this.listener = listener;
		this.normalColor = res.getColor(R.color.tab_text_normal_color2);
		this.highlightColor = res.getColor(R.color.tab_text_highlight_color);
		this.indicatorColor = res.getColor(R.color.tab_indicator_highlight_color);
		this.videoTab = this.rootView.findViewById(R.id.searchtab_video);
		videoTab.setOnClickListener(new SearchVideoTabClick(this));
		videoText = (TextView) videoTab.findViewById(R.id.fw_text);
		videoText.setText(res.getString(R.string.search_tab_video));
		videoIndicator = videoTab.findViewById(R.id.fw_indicator);

		this.gameTab = this.rootView.findViewById(R.id.searchtab_game);
		gameTab.setOnClickListener(new SearchGameTabClick(this));
		gameText = (TextView) gameTab.findViewById(R.id.fw_text);
		gameText.setText(res.getString(R.string.search_tab_game));
		gameIndicator = gameTab.findViewById(R.id.fw_indicator);

		this.playerTab = this.rootView.findViewById(R.id.searchtab_gameplayer);
		playerTab.setOnClickListener(new SearchPlayerTabClick(this));
		playerText = (TextView) playerTab.findViewById(R.id.fw_text);
		playerText.setText(res.getString(R.string.search_tab_player));
		playerIndicator = playerTab.findViewById(R.id.fw_indicator);

			// Must come after all fields are set, because the click handler's selectTab touches
			// every indicator and label, which would still be null earlier.
			videoTab.performClick();
	}

	/**
	 * Clears all three indicators to transparent (color 0) and resets all labels, then colors only
	 * the passed pair, so one tab looks selected.
	 */
	final void selectTab(View view, TextView textView) {
		gameIndicator.setBackgroundColor(0);
		videoIndicator.setBackgroundColor(0);
		playerIndicator.setBackgroundColor(0);
		view.setBackgroundColor(indicatorColor);
		gameText.setTextColor(normalColor);
		videoText.setTextColor(normalColor);
		playerText.setTextColor(normalColor);
		textView.setTextColor(highlightColor);
	}
}
