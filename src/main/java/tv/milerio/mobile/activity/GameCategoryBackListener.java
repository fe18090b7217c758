/*
 * Closes the game category screen on a back tap that passes the throttle, sliding it out to the
 * bottom.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class GameCategoryBackListener implements View.OnClickListener {
    final GameCategoryActivity activity;

    GameCategoryBackListener(GameCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("iv_game_category_back")) {
            activity.finish();
            // This call must follow finish(); the 0 means no enter animation for the screen
            // underneath.
            activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }
}
