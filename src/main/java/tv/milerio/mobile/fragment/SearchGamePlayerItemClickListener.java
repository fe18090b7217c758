/*
 * Opens PersonalHomePageActivity for a tapped player in SearchGamePlayerFragment's results,
 * passing that user's userId under the "intent_key_userid" extra.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.activity.personal.PersonalHomePageActivity;

/**
 * Click listener for list item
 *
 */
class SearchGamePlayerItemClickListener implements AdapterView.OnItemClickListener {
    final SearchGamePlayerFragment fragment;

    SearchGamePlayerItemClickListener(SearchGamePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No network check gates this listener, unlike the other item listeners here, so the page
        // is opened in any case.
        UserInfo userInfo = (UserInfo) fragment.adapter.getItem(position);
        Intent personalDetailIntent = new Intent(fragment.getActivity(), PersonalHomePageActivity.class);
        personalDetailIntent.putExtra("intent_key_userid", userInfo.userId);
        fragment.getActivity().startActivity(personalDetailIntent);
    }
}
