/*
 * Runnable that GETs one page of comments for a video, filling video id, offset and count into the
 * query in that order. It is tagged VIDEO_COMMENT, so the owner parses the reply with
 * CommentListParser.
 */
package tv.milerio.mobile.bizmodel;

class VideoCommentTask2 implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    final int offset;

    final int count;

    VideoCommentTask2(GameVideoBizModel owner, int videoId, int offset, int count) {
        super();
        this.owner = owner;
        this.videoId = videoId;
        this.offset = offset;
        this.count = count;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.VIDEO_COMMENT, "/v1/comments/list?videoid=%d&offset=%d&count=%d",
                            videoId, offset, count);
    }

}
