/*
 * Opens the screen that matches a tapped banner's type. An ad banner with a valid activity URL
 * goes to the web view screen, a video banner to the video detail screen and a game banner to the
 * game detail screen, the last two only when the network is available. Each branch must first pass
 * a per-type click check from Utils, and an unknown type is only logged.
 */
package tv.milerio.mobile.widget.banner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.framework.utils.StringUtils;
import tv.milerio.framework.utils.UrlUtils;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.activity.BannerWebViewActivity;
import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.BannerInfo;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;

class BannerClickListener implements AdapterView.OnItemClickListener {

    final BannerGallery gallery;

    BannerClickListener(BannerGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter reports a near-endless count, so the tapped index is reduced modulo the
        // banner count; e.g. position 7 with 3 banners picks banner 1.
        BannerInfo bannerInfo = gallery.items.get(i % gallery.items.size());
        if (bannerInfo != null) {
            switch(bannerInfo.type) {
                case BannerInfo.BANNER_TYPE_AD:
                    if (Utils.isCanClick("BANNER_TYPE_AD")) {
                        if (!StringUtils.isNullOrEmpty(bannerInfo.activityUrl) && UrlUtils.isUrl(bannerInfo.activityUrl)) {
                            Intent intent = new Intent(view.getContext(),BannerWebViewActivity.class);
                            intent.putExtra("intent_banner_url", bannerInfo.activityUrl);
                            view.getContext().startActivity(intent);
                        }
                    }
                    break;
                case BannerInfo.BANNER_TYPE_VIDEO:
                    if (Utils.isCanClick("BANNER_TYPE_VIDEO")) {
                        if (Utils.isNetWorkAvailable()) {
                            // Unlike the other two branches, this one builds and starts the intent
                            // from the gallery's context rather than the tapped view's.
                            Intent intent = new Intent(gallery.getContext(), VideoDetailActivity.class);
                            intent.putExtra("intent_key_videoid", bannerInfo.id);
                            gallery.getContext().startActivity(intent);
                        }
                    }
                    break;
                case BannerInfo.BANNER_TYPE_GAME:
                    if (Utils.isCanClick("BANNER_TYPE_GAME")) {
                        if (Utils.isNetWorkAvailable()) {
                            Intent intent = new Intent(view.getContext(), GameDetailActivity.class);
                            // The game screen takes a whole GameInfo, so one is built that carries
                            // only the banner id.
                            GameInfo gameInfo = new GameInfo();
                            gameInfo.gameId = bannerInfo.id;
                            intent.putExtra("intent_key_gameinfo", gameInfo);
                            view.getContext().startActivity(intent);
                        }
                    }
                    break;
                default:
                    Logger.error(this,"Robin onItemClick invalid banner type: %d",bannerInfo.type);
                    break;
            }
        }
    }
}
