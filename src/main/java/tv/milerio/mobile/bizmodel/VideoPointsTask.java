/*
 * Runnable that GETs the like count for one video. It is tagged GET_VIDEO_POINTS, so the owner
 * parses the reply with LikesCountParser.
 */
package tv.milerio.mobile.bizmodel;

class VideoPointsTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    VideoPointsTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.GET_VIDEO_POINTS, "/v1/gamevideo/%d/like/count", videoId);
    }

}
