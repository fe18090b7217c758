/*
 * Opens the watch-record screen and closes the popup when Utils.isCanClick accepts the
 * "watch_record" key; a refused tap leaves the popup open and does nothing.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.personal.WatchRecordActivity;
import tv.milerio.mobile.utils.Utils;

class WatchRecordClickListener implements View.OnClickListener {
    
    final MainMenuPopup owner;
    final Context context;

    WatchRecordClickListener(final MainMenuPopup mainMenuPopup, final Context context) {
        owner = mainMenuPopup;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if(Utils.isCanClick("watch_record")){
            context.startActivity(new Intent(context, WatchRecordActivity.class));
            owner.popupWindow.dismiss();
        }
    }
    
}
