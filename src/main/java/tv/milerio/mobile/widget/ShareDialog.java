package tv.milerio.mobile.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import tv.milerio.mobile.Config;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

/**
 * Popup of share targets (WeChat friends and moments, Sina Weibo, QQ, Qzone). A tap shares the
 * prepared text through the umeng social service and reports the result to a
 * ShareResultListener.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public enum ShareContent {banner, my_video, other_video, app}

    private static final String DESCRIPTOR = "com.umeng.share";

    private final Activity activity;
    /**
     * Created with the dialog under DESCRIPTOR. getUMSocialService hands out this same instance
     * for forwarding SSO results.
     */
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService(DESCRIPTOR);
    /**
     * Guards initViews, so the layout is inflated and the listeners are attached only once.
     */
    private boolean viewsReady;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must be called before setContentView, which initViews calls on the first show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The targets are built on the first show, so a dialog kept only for its service inflates
     * nothing.
     */
    private void initViews() {
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_share_weixin_friends).setOnClickListener(this);
        findViewById(R.id.tv_share_friend_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_sina_weibo).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qqzone).setOnClickListener(this);
        findViewById(R.id.bt_share_cancel).setOnClickListener(this);
        viewsReady = true;
    }

    /**
     * Callers pass the SSO result of their onActivityResult on to the service's handler.
     */
    public UMSocialService getUMSocialService() {
        return socialService;
    }

    /**
     * A banner shares the given url and title, a video its description and share url (videoInfo
     * is used only for the video kinds), the app its name and introduction page.
     */
    public void show(ShareContent content, VideoInfo videoInfo, String url, String title) {
        String shareTitle;
        String shareUrl;
        // videoInfo is read only for the two video kinds and must be non-null there. banner falls
        // to default and uses url and title.
        switch (content) {
            case my_video:
            case other_video:
                shareTitle = videoInfo.videoDescription;
                shareUrl = videoInfo.videoShareUrl;
                break;
            case app:
                shareTitle = Config.APP_NAME;
                shareUrl = Config.INTRO_URL;
                break;
            default:
                shareTitle = title;
                shareUrl = url;
                break;
        }
        // The share text is the title, one space, then the URL. It is set before every show, so
        // each show replaces the previous content.
        socialService.setShareContent(shareTitle + " " + shareUrl);
        if (!viewsReady) {
            initViews();
        }
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup closes for every button, including cancel, before any
        // share starts.
        dismiss();
        SHARE_MEDIA platform;
        switch (v.getId()) {
            case R.id.tv_share_weixin_friends:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.tv_share_friend_circle:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.tv_share_sina_weibo:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.tv_share_qq:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.tv_share_qqzone:
                platform = SHARE_MEDIA.QZONE;
                break;
            default:
                // The cancel button only closes the popup.
                return;
        }
        // The outcome goes to a ShareResultListener built with this dialog.
        socialService.postShare(activity, platform, new ShareResultListener(this));
    }
}
