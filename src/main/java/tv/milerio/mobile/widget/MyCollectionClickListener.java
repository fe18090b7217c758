/*
 * Opens the collection screen for a logged-in user, or the login screen when UserManager has no
 * current user, and closes the popup in both cases. Unlike the other two menu entries, this tap is
 * not checked with Utils.isCanClick.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.personal.MyCollectionActivity;

class MyCollectionClickListener implements View.OnClickListener {
    
    final MainMenuPopup owner;
    final Context context;
    
    MyCollectionClickListener(MainMenuPopup mainMenuPopup, Context context) {
        owner = mainMenuPopup;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (UserManager.getInstance().getCurUser() != null) {
            context.startActivity(new Intent(context, MyCollectionActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        owner.popupWindow.dismiss();
    }
}
