/*
 * Drives a two-tab bar, hot and latest, found under a root view. Each tab's click listener reports
 * the tapped tab view to the OnTabChangeListener, then highlights that tab's text and indicator.
 * The constructor finishes by simulating a click on the hot tab, so the listener fires once during
 * construction and the bar starts with hot selected.
 */
package tv.milerio.mobile.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import tv.milerio.mobile.R;

public class GameTabs{

    public static interface OnTabChangeListener{
        public void onTabChange(View tag);
    }
    public GameTabs(Resources resources,View root, OnTabChangeListener onTabChangeListener) {
        this.root = root;
        // The listener and colours are stored before performClick because the click handler reads
        // them; setting them later would lose the initial callback.
        listener = onTabChangeListener;
        normalColor = resources.getColor(R.color.tab_text_normal_color2);
        highlightColor = resources.getColor(R.color.tab_text_highlight_color);
        indicatorColor = resources.getColor(R.color.tab_indicator_highlight_color);
        hotTab = this.root.findViewById(R.id.game_hot);
        hotText = (TextView) hotTab.findViewById(R.id.fw_text);
        hotIndicator = hotTab.findViewById(R.id.fw_indicator);
        hotTab.setOnClickListener(new HotTabClickListener(this));
        hotText.setText(R.string.hot);
        newTab = this.root.findViewById(R.id.game_new);
        newIndicator = newTab.findViewById(R.id.fw_indicator);
        newText = (TextView)newTab.findViewById(R.id.fw_text);
        newTab.setOnClickListener(new LatestTabClickListener(this));
        newText.setText(R.string.latest);
        
        // Runs HotTabClickListener synchronously, so an OnTabChangeListener passed in here is
        // called before this constructor returns.
        hotTab.performClick();
    }
    
    public void updateIndicator(View indicator, TextView text){
        // Both tabs are reset to a transparent indicator and normal text colour before the passed
        // pair is highlighted, so exactly one tab looks selected when the pair belongs to this
        // bar.
        this.hotIndicator.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        this.newIndicator.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        indicator.setBackgroundColor(indicatorColor);
        
        hotText.setTextColor(normalColor);
        newText.setTextColor(normalColor);
        text.setTextColor(highlightColor);
    }

    /**
     * 只更新文字颜色，不改变indicator
     * @param text
     */
    public void updateIndicator(TextView text){
        hotText.setTextColor(normalColor);
        newText.setTextColor(normalColor);
        text.setTextColor(highlightColor);
    }
    
    public View hotTab;
    public TextView hotText;
    private int normalColor;
    private int highlightColor;
    private int indicatorColor;
    View hotIndicator;

    public View newTab;
    public TextView newText;
    View newIndicator;
    private View root;
    OnTabChangeListener listener;
}
