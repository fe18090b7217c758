/*
 * Opens a share dialog for the banner shown in BannerWebViewActivity, passing the banner URL and
 * the page title, and stores the dialog in the activity's shareDialog field.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.ShareDialog;

class BannerShareClickListener implements View.OnClickListener {
	final BannerWebViewActivity activity;

	BannerShareClickListener(BannerWebViewActivity bannerWebViewActivity) {
		super();
		activity = bannerWebViewActivity;
	}

	public void onClick(View v) {
		// Concatenating with an empty string turns the title's CharSequence into a String for the
		// dialog.
		String title = "" + activity.titleText.getText();
		if (!Utils.isCanClick("share") && StringUtils.notNullAndEmpty(title)) {
			return;
		}
		activity.shareDialog = new ShareDialog(activity);
		activity.shareDialog.show(ShareDialog.ShareContent.banner, null, activity.bannerUrl,title);
	}
}
