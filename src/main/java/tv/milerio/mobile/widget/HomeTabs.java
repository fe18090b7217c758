/*
 * Manages the home screen's row of text tabs, which has an optional game tab. The constructor
 * builds an ordered list of labels whose positions match the indices used in onClick, registers
 * itself as every tab's click listener, and starts with the first tab selected. Each click first
 * notifies the listener, then maps the view id to a list index and recolors the labels.
 */
package tv.milerio.mobile.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.R;

public class HomeTabs implements View.OnClickListener {
	public interface HomeTabListener {
		void onTabChange(View view);
	}

	private boolean showGameTab;
	private View rootView;
	/**
	 * Order is discovery, game (only when shown), rank, personal, so rank is index 2 with the game
	 * tab and 1 without it.
	 */
	private List<TextView> tabViews;
	private int normalColor, highlightColor;
	private HomeTabListener listener;
	private View indicator;

	public HomeTabs(Resources res, View rootView, HomeTabListener listener, boolean showGameTab) {
		this.rootView = rootView;
		this.showGameTab = showGameTab;
		this.listener = listener;
		this.normalColor = res.getColor(R.color.tab_text_normal_color);
		this.highlightColor = res.getColor(R.color.tab_text_highlight_color);
		TextView discoveryTV = (TextView) this.rootView.findViewById(R.id.discovery);
		TextView gameTV = (TextView) this.rootView.findViewById(R.id.game);
		TextView rankTV = (TextView) this.rootView.findViewById(R.id.rank);
		TextView personalTV = (TextView) this.rootView.findViewById(R.id.personal);
		indicator = this.rootView.findViewById(R.id.tab_indicator);
		tabViews = new ArrayList<TextView>();
		tabViews.add(discoveryTV);
		// Without the game tab, its view is not added, shown or given a click listener, so the
		// list holds three labels.
		if(showGameTab) {
			tabViews.add(gameTV);
			gameTV.setVisibility(View.VISIBLE);
			gameTV.setText(R.string.game);
			gameTV.setOnClickListener(this);
		}
		tabViews.add(rankTV);
		tabViews.add(personalTV);

		discoveryTV.setText(R.string.discovery);
		rankTV.setText(R.string.rank);
		personalTV.setText(R.string.personal);
		discoveryTV.setOnClickListener(this);
		rankTV.setOnClickListener(this);
		personalTV.setOnClickListener(this);

		// performClick runs onClick, which reports the discovery tab to the listener and
		// highlights index 0.
		discoveryTV.performClick();
		updateIndicator(0);
	}

	public void updateIndicator(int index) {
		TextView tv = tabViews.get(index);
		for(TextView tmpTb : tabViews) {
			tmpTb.setTextColor(normalColor);
		}
		tv.setTextColor(highlightColor);
	}
	public View getIndicator(){
		return this.indicator;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onTabChange(v);
		}
		switch (v.getId()) {
			case R.id.discovery:
				updateIndicator(0);
				break;
			case R.id.game:
				if (showGameTab) {
					updateIndicator(1);
				}
				break;
			case R.id.rank:
				if(showGameTab) {
					updateIndicator(2);
				} else {
					updateIndicator(1);
				}
				break;
			case R.id.personal:
				if(showGameTab) {
					updateIndicator(3);
				} else {
					updateIndicator(2);
				}
				break;
		}
	}
}
