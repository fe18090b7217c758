/*
 * Closes the banner web view screen by finishing the BannerWebViewActivity it holds whenever its
 * view is clicked.
 */
package tv.milerio.mobile.activity;

import android.view.View;

/** 关闭监听 */
class BannerCloseListener implements View.OnClickListener {
    final BannerWebViewActivity activity;


    BannerCloseListener(BannerWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
