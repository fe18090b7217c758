/*
 * Runnable that posts a comment on a video: the text fills the model's comment body template, and
 * videoId is passed for the %d in the comment path.
 */
package tv.milerio.mobile.bizmodel;

class VideoCommentTask implements Runnable {
	
	final UserModel userModel;
	
    final String comment;
    final int videoId;

    VideoCommentTask(UserModel userModel, String comment, int videoId) {
		this.userModel = userModel;
		this.comment = comment;
		this.videoId = videoId;
    }

    @Override
    public void run() {
        final String body = String.format(this.userModel.commentBodyFormat, this.comment).toString();
        this.userModel.sendPostRequest(UserModel.UserRequestType.VIDEO_COMMENT,
                "/v1/gamevideo/%d/comment", body, this.videoId);
    }
}
