/*
 * A Runnable that sends a GET for one video's info under request type VIDEO_DETAIL, with videoId
 * placed in the path.
 */
package tv.milerio.mobile.bizmodel;

class VideoDetailRequest implements Runnable {

    final GameVideoBizModel api;
    final int videoId;

    VideoDetailRequest(GameVideoBizModel api, int videoId) {
        this.api = api;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        api.sendGetRequest(GameVideoBizModel.RequestType.VIDEO_DETAIL, "/v1/gamevideo/%d/info", videoId);
    }
}
