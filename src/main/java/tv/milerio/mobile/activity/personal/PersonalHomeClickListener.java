/*
 * Passes a tap on the home page's back control to the activity's goBack handling.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class PersonalHomeClickListener implements View.OnClickListener {
    final PersonalHomePageActivity activity;

    PersonalHomeClickListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
