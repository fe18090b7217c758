/*
 * Drives playback of a main HLS stream and, when the video's commentaryType is nonzero, a second
 * commentary stream, through the hooks BasePlayCenter calls. The start, seek and pause-resume
 * steps poll through playHandler messages until their preconditions hold: the HTTP server (plus
 * the alternate one for commentary) alive, both seeks finished, or both views playing. Type 0 uses
 * the main view only. Types 8 and 9 also start the commentary view. Type 8 shows the audio
 * commentary parent, and other nonzero types show the video one. The seek and pause-resume paths
 * share hlsSeekPosition, pausePosition, beforePauseIsPlaying and activity.wasCompletedBeforePause
 * with the base class and activity.
 */
package tv.milerio.mobile.player;

import android.view.View;
import android.widget.LinearLayout;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.service.AltHttpServerManager;
import tv.milerio.mobile.service.HttpServerManager;

public class CommentaryPlayer extends BasePlayCenter {

    public CommentaryPlayer(VideoInfo videoInfo, VideoDetailActivity activity, KanVideoView videoView,
                            KanVideoView commentaryVideoView, MediaController mediaController,
                            String playUrl, String commentaryPlayUrl, LinearLayout audioCommentaryParent,
                            LinearLayout videoCommentaryParent, boolean resetVideo) {
        super(videoInfo, activity, videoView, commentaryVideoView, mediaController, playUrl,
                commentaryPlayUrl, audioCommentaryParent, videoCommentaryParent, resetVideo);
    }

    @Override
    void handlePlayMedia() {
        // Does nothing when videoInfo is null. Otherwise it re-posts MSG_PLAY_MEDIA every 30 ms
        // until the needed servers report alive; if playHandler is null the retry is simply not
        // scheduled.
        if (videoInfo != null) {
            // 有配音时需两个服务都已启动
            if (videoInfo.commentaryType != 0) {
                if (HttpServerManager.isAlive() && AltHttpServerManager.isAlive()) {
                    playMedia2();
                } else {
                    // 服务未就绪，稍后重试
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_PLAY_MEDIA, 30);
                    }
                }
            } else {
                if (HttpServerManager.isAlive()) {
                    playMedia2();
                } else {
                    // 服务未就绪，稍后重试
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_PLAY_MEDIA, 30);
                    }
                }
            }
        }
    }

    @Override
    void handleBeginPlay() {
        // 判断是否有配音
        if (videoInfo.commentaryType != 0) {
            videoView.start();
            // Other nonzero commentary types start only the main view here; types 8 and 9 start
            // both views together.
            if (videoInfo.commentaryType == 9
                    || videoInfo.commentaryType == 8) {
                commentaryVideoView.start();
            }
        } else {
            videoView.start();
        }
    }
    @Override
    void handleSeekTo() {
        // 判断是否有配音
        if (videoInfo.commentaryType != 0) {
            // Both views must have finished their previous seek before either is moved. Until then
            // MSG_SEEK is re-posted every HANDLER_DELAY_TIME, so the two streams are repositioned
            // in the same pass.
            if (hlsSeekPosition > -1 && hlsSeekComplete && commentarySeekComplete) {
                videoView.startForSeekTo();
                // 暂停前已播放完成时
                if (activity.wasCompletedBeforePause) {
                    // After a completion the seek runs without a pause, so playback restarts from
                    // hlsSeekPosition. Otherwise a view that was paused is seeked and paused
                    // again, and one that was playing keeps playing.
                    videoView.seekToForSynchronous(hlsSeekPosition);
                } else {
                    // 以前为播放状态则保持播放
                    if (!beforePauseIsPlaying) {
                        videoView.seekToForSynchronous(hlsSeekPosition);
                        videoView.pause();
                    } else {
                        videoView.seekToForSynchronous(hlsSeekPosition);
                    }
                }

                commentaryVideoView.startForSeekTo();
                // 暂停前已播放完成时
                if (activity.wasCompletedBeforePause) {
                    commentaryVideoView.seekToForSynchronous(hlsSeekPosition);
                } else {
                    // 以前为播放状态则保持播放
                    if (!beforePauseIsPlaying) {
                        commentaryVideoView.seekToForSynchronous(hlsSeekPosition);
                        commentaryVideoView.pause();
                    } else {
                        commentaryVideoView.seekToForSynchronous(hlsSeekPosition);
                    }
                }
                // Restoring the defaults leaves the next pause with a clean state: -1 marks no
                // pending seek, and the two flags return to the playing, not-completed case.
                hlsSeekPosition = -1;
                // 恢复状态后清理状态
                if (!beforePauseIsPlaying) {
                    beforePauseIsPlaying = true;
                }
                // 清理至initial值
                if (activity.wasCompletedBeforePause) {
                    activity.wasCompletedBeforePause = false;
                }

                // 清理延时message
                removeSeekMessage();
            } else {
                playHandler.sendEmptyMessageDelayed(MSG_SEEK, HANDLER_DELAY_TIME);
            }
        } else {
            // Without commentary there is no wait for seek completion and no retry: a seek runs
            // only if a position is pending, and otherwise the message is dropped.
            if (hlsSeekPosition > -1) {
                videoView.startForSeekTo();
                // 暂停前已播放完成时
                if (activity.wasCompletedBeforePause) {
                    videoView.seekToForSynchronous(hlsSeekPosition);
                } else {
                    // 以前为播放状态则保持播放
                    if (!beforePauseIsPlaying) {
                        videoView.seekToForSynchronous(hlsSeekPosition);
                        videoView.pause();
                    } else {
                        videoView.seekToForSynchronous(hlsSeekPosition);
                    }
                }

                hlsSeekPosition = -1;
                // 恢复状态后清理状态
                if (!beforePauseIsPlaying) {
                    beforePauseIsPlaying = true;
                }
                // 清理至initial值
                if (activity.wasCompletedBeforePause) {
                    activity.wasCompletedBeforePause = false;
                }
            }
        }
    }

    @Override
    void handlePausePositionSeek() {
        // Waits until playback has really started before seeking to pausePosition, re-posting
        // MSG_PAUSE_POSITION_SEEK every 10 ms. With commentary, both views must be playing so they
        // are moved together. Nothing happens while pausePosition is -1.
        if (videoView != null && pausePosition != -1) {
            // 判断是否有配音
            if (videoInfo.commentaryType != 0) {

                if (videoView.isPlaying() && commentaryVideoView.isPlaying()) {
                    videoView.seekTo(pausePosition);
                    commentaryVideoView.seekTo(pausePosition);
                    clearPausePosition();
                } else {
                    playHandler.sendEmptyMessageDelayed(MSG_PAUSE_POSITION_SEEK, 10);
                }
            } else {
                if (videoView.isPlaying()) {
                    videoView.seekTo(pausePosition);
                    clearPausePosition();
                } else {
                    playHandler.sendEmptyMessageDelayed(MSG_PAUSE_POSITION_SEEK, 10);
                }
            }
        }
    }

    @Override
    void handleBeginCommentary() {

    }

    @Override
    void handleStartPlay() {

    }

    @Override
    void handleResumePlay() {

    }

    @Override
    void setupPlayers(VideoInfo videoInfo) {
        // The main view is set up as the full-size view with the media controller. The commentary
        // view is set up only for nonzero types; it is marked small and bound to the activity
        // instead.
        if (videoInfo != null) {
            videoView.setIsSmallScreen(false);
            videoView.setMediaController(mediaController, activity);

            videoView.setOffLineVideoUrl(videoInfo.videoHlsUrl, playFlag);
            videoView.register();
            // Static KanVideoView state, taken from pausePosition; SeekBarListener resets it to -1
            // when a drag starts.
            KanVideoView.setSeekLoadingPosition(pausePosition);
            if (videoInfo.commentaryType != 0) {
                commentaryVideoView.bindActivity(activity);
                commentaryVideoView.setIsSmallScreen(true);

                commentaryVideoView.setOffLineVideoUrl(videoInfo.commentaryVideoHlsUrl, playFlag);
                if (videoInfo.commentaryType == 8) {
                    audioCommentaryParent.setVisibility(View.VISIBLE);
                } else {
                    videoCommentaryParent.setVisibility(View.VISIBLE);
                }

                commentaryVideoView.register();
            }
        }
    }
}
