/*
 * Handles a pick in the game category list. It moves the highlight to the tapped row and records
 * the position on both the adapter and the activity. It then returns the chosen category to the
 * caller as an OK result and closes the screen.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.R;

class GameCategoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GameCategoryActivity activity;

    GameCategoryItemClickListener(GameCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getFlag() holds the previously highlighted position; tapping a different row also hides
        // the old row's child view, when that child exists.
        if (position != activity.categoryAdapter.getFlag()) {
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            view.setTag(R.id.tag_highlight, position);
            if (parent.getChildAt(activity.categoryAdapter.getFlag()) != null) {
                parent.getChildAt(activity.categoryAdapter.getFlag()).setVisibility(View.INVISIBLE);
            }
        } else {
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            view.setTag(R.id.tag_highlight, position);
        }
        // Stored after the highlight change, so the next tap is compared against this row.
        activity.categoryAdapter.setFlag(position);
        activity.selectedPosition = position;
        Intent intent = new Intent(activity, MainActivity.class);
        // The result carries the key and name found at the same index, plus "Query" set to true
        // and the position; for example, tapping row 2 sends keyAt(2) and categoryNames.get(2).
        intent.putExtra("key", activity.categories.keyAt(position));
        intent.putExtra("Query", true);
        intent.putExtra("TypeName", activity.categoryNames.get(position));
        intent.putExtra("Position", activity.selectedPosition);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();// 当点击的时候关闭当前界面
        activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

}
