/*
 * Click listener that closes the given EditNicknameActivity by calling its finish method whenever
 * the attached view is tapped.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

/**
 * 完成
 */
class EditNicknameFinishListener implements View.OnClickListener {

    final EditNicknameActivity activity;

    EditNicknameFinishListener(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
