/*
 * Runnable that POSTs an empty body to the play statistics path for one video. It is tagged
 * VIDEO_STATISTICS, so the owner's UploadResult handler parses it with VideoStatisticsParser.
 */
package tv.milerio.mobile.bizmodel;

class VideoStatisticsTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    VideoStatisticsTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendPostRequest(GameVideoBizModel.RequestType.VIDEO_STATISTICS,
                "/v1/gamevideo/statistics/play/%d", "", new Object[]{videoId});
    }

}
