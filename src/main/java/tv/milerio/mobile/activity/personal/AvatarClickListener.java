/*
 * Opens ShowUserPortraitActivity for the user shown on the personal home page and passes the best
 * avatar URL it has along with the gender. The larger URL is preferred over the plain one. When
 * neither is set, only the gender is sent, and the target screen receives no image key.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.ShowUserPortraitActivity;

class AvatarClickListener implements View.OnClickListener {
    final PersonalHomePageActivity activity;

    AvatarClickListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShowUserPortraitActivity.class);
        // Both image branches write their URL under the same key. For example, a null larger URL
        // with a set plain URL sends the plain one.
        if (activity.userInfo.avatarUrlLarger != null) {
            intent.putExtra("intent_key_userimg_larger",
                    activity.userInfo.avatarUrlLarger);
            intent.putExtra("intent_key_userimg_gender",
                    activity.userInfo.gender);
        } else if (activity.userInfo.avatarUrl != null) {
            intent.putExtra("intent_key_userimg_larger",
                    activity.userInfo.avatarUrl);
            intent.putExtra("intent_key_userimg_gender",
                    activity.userInfo.gender);
        }
        else {
            intent.putExtra("intent_key_userimg_gender",
                    activity.userInfo.gender);
        }
        activity.startActivity(intent);
    }
}
