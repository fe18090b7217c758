/*
 * Builds a new MainMenuPopup on each tap and shows it against the tapped view, passing half the
 * screen width.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.widget.MainMenuPopup;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainMenuPopup menu = new MainMenuPopup(activity);
        menu.show(v, activity.screenWidth / 2);
    }
}
