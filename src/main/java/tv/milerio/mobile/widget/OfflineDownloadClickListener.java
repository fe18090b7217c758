/*
 * Opens the offline-download screen and closes the popup when Utils.isCanClick accepts the
 * "offline_download" key; a refused tap leaves the popup open and does nothing.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.personal.OfflineDownloadActivity;
import tv.milerio.mobile.utils.Utils;

class OfflineDownloadClickListener implements View.OnClickListener {
    
    final MainMenuPopup owner;
    final Context context;

    OfflineDownloadClickListener(final MainMenuPopup mainMenuPopup, final Context context) {
        owner = mainMenuPopup;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if(Utils.isCanClick("offline_download")){
            context.startActivity(new Intent(context, OfflineDownloadActivity.class));
            owner.popupWindow.dismiss();
        }
    }
}
