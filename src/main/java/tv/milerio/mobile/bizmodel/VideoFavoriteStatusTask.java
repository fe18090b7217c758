/*
 * Runnable that GETs the favorite path for one video, the same path AddFavoriteTask POSTs to. It
 * is tagged GET_VIDEO_FAVORITE_STATUS for parsing by FavoriteStateParser.
 */
package tv.milerio.mobile.bizmodel;

class VideoFavoriteStatusTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    VideoFavoriteStatusTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.GET_VIDEO_FAVORITE_STATUS,
                "/v1/gamevideo/%d/favorite", videoId);
    }

}
