/*
 * Runnable that GETs the download URL for one video. It is tagged GET_VIDEO_DOWNLOAD_URL, so the
 * owner parses the reply with VideoDownloadUrlParser.
 */
package tv.milerio.mobile.bizmodel;

class VideoDownloadUrlTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    VideoDownloadUrlTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.GET_VIDEO_DOWNLOAD_URL, "/v1/gamevideo/%d/download/url",
                            videoId);
    }

}
