/*
 * Sends the text typed on the suggestion screen as a user reply. Each tap logs an analytics event.
 * Then, if Utils.isCanClick accepts the key, empty text gets a "no content" toast and a missing
 * network gets an error toast. Otherwise the text is added to the activity's conversation and
 * synced.
 */
package tv.milerio.mobile.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class SubmitSuggestionClickListener implements View.OnClickListener {
    final SuggestionActivity activity;

    SubmitSuggestionClickListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "commitSuggest");
        if (Utils.isCanClick("tucaobtn")) {
            String contentStr = activity.contentInput.getText().toString();
            // TextUtils.isEmpty treats both null and "" as empty, so whitespace-only text still
            // passes.
            if (TextUtils.isEmpty(contentStr)) {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getResources().getString(R.string.no_content),
                        Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getResources().getString(R.string.neterro),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The input is cleared only here, once the text is sent; a refused text stays.
                activity.contentInput.getEditableText().clear();
                // contentStr was read before the field was cleared, so the reply still carries the
                // typed text.
                activity.conversation.addUserReply(contentStr);
                // The reply is added before sync so that this sync includes it.
                activity.conversation.sync(activity);
            }
        }
    }
}
