/*
 * Builds a full-width dropdown menu from the main_menu layout with three entries: collection,
 * watch record and offline download. Each entry's listener opens a screen and closes the menu
 * through the shared popupWindow field. The popup is focusable and touchable outside, so touches
 * outside its bounds are delivered to it instead of passing through to the screen below.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import tv.milerio.mobile.R;

public class MainMenuPopup {

    PopupWindow popupWindow;

    public MainMenuPopup(Context context) {
        View thumbView = LayoutInflater.from(context).inflate(R.layout.main_menu, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(thumbView);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 0 turns off the window's enter and exit animation.
        popupWindow.setAnimationStyle(0);
        thumbView.findViewById(R.id.my_collection).setOnClickListener(
                new MyCollectionClickListener(this, context));
        thumbView.findViewById(R.id.watch_record).setOnClickListener(
                new WatchRecordClickListener(this, context));
        thumbView.findViewById(R.id.offline_download).setOnClickListener(
                new OfflineDownloadClickListener(this, context));
    }

    public void show(View parent, int parentWidth) {
        // The width is reset on every show, so the popup takes the width the caller supplies.
        popupWindow.setWidth(parentWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Requires the anchor's parent to be a RelativeLayout.
        RelativeLayout header = (RelativeLayout) parent.getParent();
        int pHeight = header.getHeight();
        int cHeight = parent.getHeight();
        // Moves the menu down so it starts near the header's bottom edge; for example, a 56-pixel
        // header and a 40-pixel anchor give (56-40)/2-4 = 4 pixels below the anchor.
        int offset = (pHeight - cHeight) / 2 - 4;
        popupWindow.showAsDropDown(parent, 0, offset);
    }
}
