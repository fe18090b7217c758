/*
 * Reports the outcome of a social share as a toast, using the context from UserManager. Code 200
 * shows the success message. A failure on QQ or QZONE shows nothing, and a failure on any other
 * platform shows the error message.
 */
package tv.milerio.mobile.widget;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareDialog dialog;

    ShareResultListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nothing is shown when a share starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        platform.toString();

        // 200: share succeeded
        if (eCode == 200) {
            Utils.showToast(UserManager.getInstance().getContext()
                    .getString(R.string.share_result_success), Toast.LENGTH_SHORT);
        } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
            // do nothing
        } else {
            Utils.showToast(UserManager.getInstance().getContext()
                    .getString(R.string.share_result_error), Toast.LENGTH_SHORT);
        }
    }
}
