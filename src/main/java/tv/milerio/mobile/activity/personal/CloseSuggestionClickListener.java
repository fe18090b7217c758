/*
 * Finishes the suggestion screen when the bound close view is tapped, with no check or
 * confirmation.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class CloseSuggestionClickListener implements View.OnClickListener {
    final SuggestionActivity activity;

    CloseSuggestionClickListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
