/*
 * Implements the playback hooks for streams served by local HTTP servers. Each hook checks whether
 * servers, URLs, flags or players are ready and, if not, reposts its message to try again. A start
 * runs handlePlayMedia until the server or servers are alive, then hands off to setupPlayers or
 * prepareHlsPlayback. handleBeginPlay binds the URLs and starts the prepared check. handleSeekTo
 * and handlePausePositionSeek restore the position once the seeks or playback allow it. When
 * commentaryType is nonzero, most of these checks wait for the commentary stream as well as the
 * main one.
 */
package tv.milerio.mobile.player;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import tv.milerio.framework.utils.StringUtils;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.service.AltHttpServerManager;
import tv.milerio.mobile.service.HttpServerManager;

public class OnlineVideoPlayer extends BasePlayCenter {

    public OnlineVideoPlayer(VideoInfo videoInfo, VideoDetailActivity activity,
            KanVideoView videoView, KanVideoView commentaryVideoView,
            MediaController mediaController, String mediaKey, String mediaKeyBackup,
            LinearLayout commentaryParent, LinearLayout audioCommentaryParent,  boolean playFlag) {
         // The one-second back offset makes adjustSeekPosition land 1000 ms earlier after a paused
         // stop. For example, a target of 10000 with hlsSeekPosition 10000 becomes 9000.
         super(videoInfo, activity, videoView, commentaryVideoView, mediaController, mediaKey,
                mediaKeyBackup, commentaryParent, audioCommentaryParent, playFlag);

        //SeekTo往后退1秒
        seekBackOffset = 1000;
    }

    /**
     * Seeks the views back to the saved pause point only once the main view, and the commentary
     * view when present, are playing. Until then it retries every 50 ms. clearPausePosition ends
     * the poll, and with pausePosition -1 nothing happens.
     */
    @Override
    void handlePausePositionSeek() {
        if (videoView != null && pausePosition != -1) {
            if (videoInfo.commentaryType != 0) {
                if (videoView.isPlaying() && commentaryVideoView.isPlaying()) {
                    videoView.seekTo(pausePosition);
                    commentaryVideoView.seekTo(pausePosition);
                    clearPausePosition();
                } else {
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_PAUSE_POSITION_SEEK, HANDLER_DELAY_TIME);
                    }
                }
            } else {
                if (videoView.isPlaying()) {
                    videoView.seekTo(pausePosition);
                    clearPausePosition();
                } else {
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_PAUSE_POSITION_SEEK, HANDLER_DELAY_TIME);
                    }
                }
            }
        }
    }

    /**
     * With commentary, it waits for both resume flags and retries every 50 ms. Without commentary,
     * it checks once and does not repost. On success it hides prompts, resumes through
     * doResumeForShare and drops the pause point. The not-Wi-Fi toast call runs on every pass,
     * retries included.
     */
    @Override
    void handleResumePlay() {
        if (videoInfo.commentaryType != 0) {
            if (resumePlayHls && resumePlayCommentHls) {
                activity.hideAllPrompt();
                doResumeForShare();
                pausePosition = -1;
                Logger.debug(this, "Robin ceshi handlerResumePlay 已经走完");
            } else {
                // 视频没准备好等待
                if (playHandler != null) {
                    playHandler.sendEmptyMessageDelayed(MSG_RESUME_PLAY, HANDLER_DELAY_TIME);
                }
            }
        } else {
            if (resumePlayHls) {
                activity.hideAllPrompt();
                doResumeForShare();
                pausePosition = -1;
            }
        }
        activity.showNotWifiPlayToast();
    }

    @Override
    void handleBeginCommentary() {
        // empty impl
    }

    /**
     * Binds the stream URLs once the start flags are raised and the URLs are nonempty, then starts
     * the prepared poll. removeBeginMessage resets the flags, so this runs once per start request.
     * Until everything is ready, it reposts MSG_BEGIN_PLAY every 50 ms.
     */
    @Override
    void handleBeginPlay() {
        if (videoInfo.commentaryType != 0) {
            if (hlsStartPlay && commentaryStartPlay
                    && StringUtils.notNullAndEmpty(hlsHttpUrl)
                    && StringUtils.notNullAndEmpty(commentaryHlsHttpUrl)) {
                // 正片准备
                videoView.setVideoUri(Uri.parse(hlsHttpUrl));
                videoView.register();
                // 解说准备
                commentaryVideoView.setVideoUri(Uri.parse(commentaryHlsHttpUrl));
                commentaryVideoView.register();

                // 检测视频准备好了而方法
                if (playHandler != null) {
                    playHandler.sendEmptyMessage(MSG_CHECK_PREPARED);
                }

                Logger.debug(this, "Robin ceshi 播放器已经就绪");
                removeBeginMessage();
            } else {
                // 视频没准备好等待
                if (playHandler != null) {
                    playHandler.sendEmptyMessageDelayed(MSG_BEGIN_PLAY, HANDLER_DELAY_TIME_SHORT);
                }
            }
        } else {
            Logger.debug(this, "Robin ceshi handlerBeginPlay mStartPlayHls ： %b ,mHlsHttpUrl : %s",
                    hlsStartPlay, hlsHttpUrl);
            if (hlsStartPlay && StringUtils.notNullAndEmpty(hlsHttpUrl)) {
                videoView.setVideoUri(Uri.parse(hlsHttpUrl));
                videoView.register();
                // 检测视频准备好了而方法
                if (playHandler != null) {
                    playHandler.sendEmptyMessage(MSG_CHECK_PREPARED);
                }
                removeBeginMessage();
            } else {
                // 视频没准备好
                if (playHandler != null) {
                    playHandler.sendEmptyMessageDelayed(MSG_BEGIN_PLAY, HANDLER_DELAY_TIME_SHORT);
                }
            }
          }
    }

    /**
     * Applies hlsSeekPosition after a reload: each view is started for seeking, seeked
     * synchronously, and paused again if it was not playing before the pause. Afterwards the
     * target, the pause state and the completion mark are reset. With commentary it waits for both
     * seek-complete flags and reposts; without commentary, an unset target simply returns with no
     * retry.
     */
    @Override
    void handleSeekTo() {
        if (videoInfo.commentaryType != 0) {
            if (hlsSeekPosition > -1 && hlsSeekComplete && commentarySeekComplete) {
                videoView.startForSeekTo();
                if (activity.wasCompletedBeforePause) {
                    videoView.seekToForSynchronous(hlsSeekPosition);
                } else if (!beforePauseIsPlaying) {
                    videoView.seekToForSynchronous(hlsSeekPosition);
                    videoView.pause();
                } else {
                    videoView.seekToForSynchronous(hlsSeekPosition);
                }
                commentaryVideoView.startForSeekTo();
                if (activity.wasCompletedBeforePause) {
                    commentaryVideoView.seekToForSynchronous(hlsSeekPosition);
                } else if  (!beforePauseIsPlaying) {
                    commentaryVideoView.seekToForSynchronous(hlsSeekPosition);
                    commentaryVideoView.pause();
                } else {
                    commentaryVideoView.seekToForSynchronous(hlsSeekPosition);
                }
                // Resetting to -1 keeps the same seek from being applied again by a later message.
                hlsSeekPosition = -1;
                if (!beforePauseIsPlaying) {
                    beforePauseIsPlaying = true;
                }
                if (activity.wasCompletedBeforePause) {
                    activity.wasCompletedBeforePause = false;
                }
                removeSeekMessage();
            } else {
                // 没准备好Seek完成等待
                if (playHandler != null) {
                    playHandler.sendEmptyMessageDelayed(MSG_SEEK, HANDLER_DELAY_TIME_SHORT);
                }
            }
        } else {
            Logger.debug(this, "Robin ceshi handlerSeekTo mHlsSeekPosition : %d ", hlsSeekPosition);
            if (hlsSeekPosition > -1) {
                videoView.startForSeekTo();
                if (activity.wasCompletedBeforePause) {
                    videoView.seekToForSynchronous(hlsSeekPosition);
                } else if  (!beforePauseIsPlaying) {
                    videoView.seekToForSynchronous(hlsSeekPosition);
                    videoView.pause();
                } else {
                    videoView.seekToForSynchronous(hlsSeekPosition);
                }
                if (!beforePauseIsPlaying) {
                    beforePauseIsPlaying = true;
                }
                if (activity.wasCompletedBeforePause) {
                    activity.wasCompletedBeforePause = false;
                }
                hlsSeekPosition = -1;
            }
        }
    }

    @Override
    void handleStartPlay() {
        // empty impl
    }

    /**
     * Polls every 30 ms until the local HTTP server is alive, and the alternate server as well
     * when commentary is present, before playMedia2 picks the start path.
     */
    @Override
    void handlePlayMedia() {
        if (videoInfo != null) {
            if (videoInfo.commentaryType != 0) {
                if (HttpServerManager.isAlive() && AltHttpServerManager.isAlive()) {
                    playMedia2();
                } else {
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_PLAY_MEDIA, 30);
                    }
                }
            } else {
                if (HttpServerManager.isAlive()) {
                    playMedia2();
                } else {
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_PLAY_MEDIA, 30);
                    }
                }
            }
        }
    }

    /**
     * Resets the players to unprepared, hides the commentary containers through the activity's
     * player, and points the views at their HLS URLs. The controller receives the duration in
     * milliseconds, so 12.5 s becomes 12500. The saved pause point, -1 if none, is handed to
     * KanVideoView as the seek-loading position.
     */
    @Override
    void setupPlayers(VideoInfo v) {
        if (v != null) {
            // 播放的时候解说置为空
            activity.player.showOrHideCommentaryParent(false);

            videoView.setPrepared(false);
            videoView.setIsSmallScreen(false);
            mediaController.setDurationBeforePlay((int)(v.duration * 1000.0F));
            // 视频的mediaController 监听回调关联起来
            videoView.setMediaController(mediaController, activity);
            videoView.setVideoUrl(v.videoHlsUrl);
            // Marks the replay cache once everything is downloaded, and only if it is not already
            // marked.
            if (!activity.isReplayCache()) {
                if (activity.allDownloaded()) {
                    activity.setReplayCache(true);
                }
            }
            KanVideoView.setSeekLoadingPosition(pausePosition);
            if (v.commentaryType != 0 ) {
                commentaryVideoView.setPrepared(false);
                commentaryVideoView.bindActivity(activity);
                commentaryVideoView.setIsSmallScreen(true);
                commentaryVideoView.setVideoUrl(v.commentaryVideoHlsUrl);
            }
            Logger.debug(this, "Robin ceshi playMedia 已经走完");
            Logger.debug(this, "Robin OnLineVideoPlayCenter 音频解说是否显示:" + (audioCommentaryParent.getVisibility() == View.VISIBLE));
        }
    }
}
