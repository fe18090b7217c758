/*
 * Coordinates playback of a main video view and, when videoInfo.commentaryType is 8 or 9, a second
 * commentary view that must stay in step with it. Every public trigger posts a message to
 * PlayHandler, which runs on the looper of the thread that built this object and dispatches either
 * to the abstract hooks a subclass implements or to the shared routines here. Many steps poll: a
 * handler that finds the players, flags or servers not ready reposts its own message after a short
 * delay. Once a step succeeds, the matching remove or clear method resets its flags and drops
 * pending copies. Pause, resume and seek state lives in shared fields such as pausePosition,
 * hlsSeekPosition and beforePauseIsPlaying, where -1 marks a position as unset.
 */
package tv.milerio.mobile.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.player.hls.KanVideoView;

public abstract class BasePlayCenter {

    /**
     * These hooks run on the handler thread when their message is delivered; PlayHandler shows
     * which message reaches each one.
     */
    abstract void handlePlayMedia();

    abstract void setupPlayers(VideoInfo v);

    abstract void handleBeginPlay();

    abstract void handleSeekTo();

    abstract void handlePausePositionSeek();

    abstract void handleBeginCommentary();

    abstract void handleStartPlay();

    abstract void handleResumePlay();

    /**
     * Values for Message.what. All codes here and the two animation codes 9 and 10 below are
     * distinct, so each removeMessages call drops only its own kind.
     */
    static final protected int MSG_PLAY_MEDIA               = 0x00000000;
    static final protected int MSG_BEGIN_PLAY               = 0x00000001;
    static final protected int MSG_BEGIN_COMMENTARY         = 0x00000006;
    static final protected int MSG_START_PLAY               = 0x00000007;
    static final protected int MSG_SEEK                     = 0x00000002;
    static final protected int MSG_COMMENTARY_SEEK          = 0x00000003;
    static final protected int MSG_PAUSE_OR_PLAY            = 0x00000004;
    static final protected int MSG_PAUSE_POSITION_SEEK      = 0x00000005;
    static final protected int MSG_PAUSE_COMMENTARY         = 0x00000008;
    static final protected int MSG_CHECK_PREPARED           = 0x0000000B;
    static final protected int MSG_RESUME_PLAY              = 0x0000000C;

    /**
     * Retry delays in milliseconds for the polling handlers. Both are 50, so a step waiting on
     * readiness is rechecked about twenty times a second.
     */
    static final protected int HANDLER_DELAY_TIME           = 50;
    static final protected int HANDLER_DELAY_TIME_SHORT     = 50;

    protected boolean playFlag = false;
    /**
     * prepareHlsPlayback raises these start flags. handleBeginPlay implementations wait on them,
     * and removeBeginMessage clears them.
     */
    protected boolean hlsStartPlay = false;
    protected boolean commentaryStartPlay = false;

    /**
     * Readiness flags for resuming the main and commentary streams. They are set from outside
     * through the setters and cleared by clearResumeFlags.
     */
    protected boolean resumePlayHls = false;
    protected boolean resumePlayCommentHls = false;

    /**
     * Seek-finished flags reported through the setters; removeSeekMessage clears both together.
     */
    protected boolean hlsSeekComplete = false;
    protected boolean commentarySeekComplete = false;

    /**
     * Positions in milliseconds, with -1 meaning no pending seek or no saved pause point. Pauses
     * record pausePosition; clearPausePosition, doRelease and a restart after completion reset it.
     */
    protected int hlsSeekPosition = -1;
    protected int pausePosition = -1;

    /**
     * Whether playback was running at the last pause. It selects the rounding in
     * adjustSeekPosition and whether seek handlers pause after seeking. It defaults to true and is
     * set back to true after a seek or a release.
     */
    protected boolean beforePauseIsPlaying = true;

    // 往回seek时的offset
    protected int seekBackOffset = 0;

    protected VideoInfo videoInfo;
    protected VideoDetailActivity activity;
    protected KanVideoView videoView;
    protected KanVideoView commentaryVideoView;
    protected MediaController mediaController;
    protected String mediaKey;
    protected String mediaKeyBackup;
    protected String hlsHttpUrl;
    protected String commentaryHlsHttpUrl;
    protected LinearLayout videoCommentaryParent;
    protected LinearLayout audioCommentaryParent;
    private ImageView microphoneOnImg;
    private ImageView microphoneOffImg;
    // Handler for animation imgs
    private static final int MSG_START_AUDIO_ANIM = 9;
    private static final int MSG_STOP_AUDIO_ANIM = 10;

    /**
     * After clearHandler this is null. Every sender checks for null, so posts and self-retries
     * become no-ops, although messages already queued are still delivered.
     */
    protected PlayHandler playHandler;
    /**
     * Passed to resumeDownload on both views; true unless changed through the setter.
     */
    private boolean playAfterResumeDownload = true;

    public BasePlayCenter(VideoInfo videoInfo, VideoDetailActivity activity,
            KanVideoView videoView, KanVideoView commentaryVideoView,
            MediaController mediaController, String mediaKey, String mediaKeyBackup,
            LinearLayout videoCommentaryParent, LinearLayout audioCommentaryParent,  boolean playFlag) {
        super();
        this.videoInfo = videoInfo;
        this.activity = activity;
        this.videoView = videoView;
        this.commentaryVideoView = commentaryVideoView;
        this.mediaController = mediaController;
        this.mediaKey = mediaKey;
        this.mediaKeyBackup = mediaKeyBackup;
        this.videoCommentaryParent = videoCommentaryParent;
        this.audioCommentaryParent = audioCommentaryParent;
        this.playFlag = playFlag;
        // Handler() with no looper argument binds to the constructing thread's looper, so this
        // object must be built on a thread that has one.
        this.playHandler = new PlayHandler();
    }

    /**
     * Stops all further posting and ends every polling loop at its next pass. Messages already in
     * the queue are not removed and still reach the old handler.
     */
    public void clearHandler() {
        playHandler = null;
    }

    /**
     * Both images must be set for the animation messages to have any effect. If either is null,
     * the toggles do nothing.
     */
    public void setCommentaryMicrophoneImgs(ImageView microphoneOnImg, ImageView microphoneOffImg) {
        this.microphoneOnImg = microphoneOnImg;
        this.microphoneOffImg = microphoneOffImg;
    }

    /**
     * Restores the resting state with the on-image shown. It acts only when the on-image is GONE,
     * so a repeated stop changes nothing.
     */
    private void showFirstMicImg() {
        if (microphoneOnImg != null && microphoneOffImg != null) {
            if (microphoneOnImg.getVisibility() == View.GONE) {
                microphoneOnImg.setVisibility(View.VISIBLE);
                microphoneOffImg.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Swaps which of the two images is visible, so each MSG_START_AUDIO_ANIM advances one frame of
     * a two-frame blink. The caller sets the pacing.
     */
    private void toggleMicImgs() {
        if (microphoneOnImg != null && microphoneOffImg != null) {
            if (microphoneOnImg.getVisibility() == View.VISIBLE) {
                microphoneOnImg.setVisibility(View.GONE);
                microphoneOffImg.setVisibility(View.VISIBLE);
            } else {
                microphoneOnImg.setVisibility(View.VISIBLE);
                microphoneOffImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These methods post a message instead of touching the views directly, so the image changes
     * run on the handler's looper whatever thread calls them.
     */
    public void startAudioAnim() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_START_AUDIO_ANIM);
        }
    }
    public void stopAudioAnim() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_STOP_AUDIO_ANIM);
        }
    }

    /**
     * Seeks the main view to 0 ms, and also the commentary view whenever the commentary type is
     * nonzero.
     */
    protected void seekToStart() {
        if (videoInfo.commentaryType != 0) {
            videoView.seekToForSynchronous(0*1000);
            commentaryVideoView.seekToForSynchronous(0*1000);
        } else {
            videoView.seekToForSynchronous(0*1000);
        }
    }

    /**
     * Polls until the needed players are prepared, then shows and starts them together,
     * rescheduling only while the share dialog is open. Types 8 and 9 need both views prepared,
     * and type 0 needs only the main one. Any other commentary type leaves the switch without
     * starting anything or rescheduling, which ends the poll.
     */
    private void checkAndStartPlayback() {
        if (activity.shareDialogIsShowing()) {
            if (playHandler != null) {
                playHandler.sendEmptyMessageDelayed(MSG_CHECK_PREPARED, HANDLER_DELAY_TIME);
            }
        } else {
            switch (videoInfo.commentaryType) {
            case 8:
            case 9:
                Logger.debug(this, "Robin ceshi 正式 mVideoView.isPrepared() : %b,mCommentaryVideoView.isPrepared() : %b",
                        videoView.isPrepared(), commentaryVideoView.isPrepared());
                // Both views start in the same pass, so the commentary begins together with the
                // main video. Removing pending checks stops duplicate loops that earlier posts may
                // have queued.
                if (videoView.isPrepared() && commentaryVideoView.isPrepared()) {
                    videoView.setVisibility(View.VISIBLE);
                    showOrHideCommentaryParent(true);
                    videoView.start();
                    commentaryVideoView.start();
                    Logger.debug(this, "Robin ceshi 正式播放");
                    if (playHandler != null) {
                        playHandler.removeMessages(MSG_CHECK_PREPARED);
                    }
                } else {
                    // 视频没准备好等待
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_CHECK_PREPARED, HANDLER_DELAY_TIME);
                    }
                }
                break;
            case 0:
                if (videoView.isPrepared()) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                    Logger.debug(this, "Robin ceshi 游戏视频开始播放了");
                    if (playHandler != null) {
                        playHandler.removeMessages(MSG_CHECK_PREPARED);
                    }
                } else {
                    // 视频没准备好等待
                    if (playHandler != null) {
                        playHandler.sendEmptyMessageDelayed(MSG_CHECK_PREPARED, HANDLER_DELAY_TIME);
                    }
                }
                break;
            }
        }
    }

    public void setPlayAfterResumeDownload(boolean playAfterResumeDownload) {
        this.playAfterResumeDownload = playAfterResumeDownload;
    }

    /**
     * Target for the next handled seek; while it is -1, seek handlers wait or skip.
     */
    public void setHlsSeekPosition(int hlsSeekPosition) {
        this.hlsSeekPosition = hlsSeekPosition;
    }

    // 开始走播放
    public void goPlayMedia() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_PLAY_MEDIA);
        }
    }

    public void setCommentaryHlsHttpUrl(String commentaryHlsHttpUrl) {
        this.commentaryHlsHttpUrl = commentaryHlsHttpUrl;
    }

    public void setHlsHttpUrl(String hlsHttpUrl) {
        this.hlsHttpUrl = hlsHttpUrl;
    }

    /**
     * The start, begin and pause senders below only enqueue their message; the work happens later
     * in PlayHandler.
     */
    public void startResumePlayHandler() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_RESUME_PLAY);
        }
    }

    public void startSeekHandler() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_SEEK);
        }
    }

    public void startCommentarySeekToHandler() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_COMMENTARY_SEEK);
        }
    }

    public void beginPlayCommentaryHandler() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_BEGIN_COMMENTARY);
        }
    }

    public void startPlayHandler() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_START_PLAY);
        }
    }

    public void pauseOrPlay() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_PAUSE_OR_PLAY);
        }
    }

    public void pauseCommentary() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_PAUSE_COMMENTARY);
        }
    }

    /**
     * Called once a begin step has succeeded. Clearing both start flags makes a later
     * MSG_BEGIN_PLAY wait until a new start is requested, and removing queued copies ends the
     * poll.
     */
    public void removeBeginMessage() {
        setStartPlayHls(false);
        setStartPlayCommentHls(false);
        if (playHandler != null) {
            playHandler.removeMessages(MSG_BEGIN_PLAY);
        }
    }

    /**
     * Does the same as removeBeginMessage for the commentary begin message, and it also clears the
     * main start flag.
     */
    public void removeBeginCommentaryMessage() {
        setStartPlayHls(false);
        setStartPlayCommentHls(false);
        if (playHandler != null) {
            playHandler.removeMessages(MSG_BEGIN_COMMENTARY);
        }
    }
    public void setStartPlayHls(boolean hlsStartPlay) {
        this.hlsStartPlay = hlsStartPlay;
    }

    public void setStartPlayCommentHls(boolean commentaryStartPlay) {
        this.commentaryStartPlay = commentaryStartPlay;
    }

    public void setResumePlayHls(boolean resumePlayHls) {
        this.resumePlayHls = resumePlayHls;
    }

    public void setResumePlayCommentHls(boolean resumePlayCommentHls) {
        this.resumePlayCommentHls = resumePlayCommentHls;
    }

    /**
     * Type 0 hides both commentary containers and the commentary view. Type 8 shows or hides only
     * the audio container. Type 9 shows or hides the video container and the commentary view, and
     * turns the media-overlay z-order on or off to match. Other types, or a null videoInfo, change
     * nothing.
     */
    public void showOrHideCommentaryParent(boolean isShow) {
        if (videoInfo != null) {
            if (videoInfo.commentaryType != 0) {
                switch (videoInfo.commentaryType) {
                case 8:
                    if (isShow) {
                        Logger.debug(this, "Robin VideoPlayCenter showOrHideCommentaryParent 显示音频解说");
                        audioCommentaryParent.setVisibility(View.VISIBLE);
                    } else {
                        Logger.debug(this, "Robin VideoPlayCenter showOrHideCommentaryParent 隐藏音频解说");
                        audioCommentaryParent.setVisibility(View.GONE);
                    }
                    break;
                case 9:
                    if (isShow) {
                        Logger.debug(this, "Robin VideoPlayCenter showOrHideCommentaryParent 显示视频解说");
                        videoCommentaryParent.setVisibility(View.VISIBLE);
                        commentaryVideoView.setVisibility(View.VISIBLE);
                        commentaryVideoView.setZOrderMediaOverlay(true);
                    } else {
                        Logger.debug(this, "Robin VideoPlayCenter showOrHideCommentaryParent 隐藏视频解说");
                        videoCommentaryParent.setVisibility(View.GONE);
                        commentaryVideoView.setVisibility(View.GONE);
                        commentaryVideoView.setZOrderMediaOverlay(false);
                    }
                    break;
                }
          } else {
              Logger.debug(this, "Robin VideoPlayCenter showOrHideCommentaryParent 隐藏解说");
              audioCommentaryParent.setVisibility(View.GONE);
              videoCommentaryParent.setVisibility(View.GONE);
              commentaryVideoView.setVisibility(View.GONE);
              commentaryVideoView.setZOrderMediaOverlay(false);
          }
       }
    }

    /**
     * Takes the smaller of seekPosition and hlsSeekPosition; if playback was paused before, it
     * also subtracts seekBackOffset, then clamps the result at 0. With an offset of 1000, hls 5000
     * and seek 3000 give 2000 when paused and 3000 when playing. With hls 500 and seek 800 when
     * paused, the result is -500, clamped to 0. An unset hlsSeekPosition of -1 yields 0.
     */
    protected int adjustSeekPosition(int seekPosition) {
        int correctedSeekPosition = 0;
        if (!beforePauseIsPlaying) {
            if (hlsSeekPosition > seekPosition) {
                correctedSeekPosition = seekPosition - seekBackOffset;
            } else {
                correctedSeekPosition = hlsSeekPosition - seekBackOffset;
            }
        } else {
            if (hlsSeekPosition <= seekPosition) {
                correctedSeekPosition = hlsSeekPosition;
            } else {
                correctedSeekPosition = seekPosition;
            }
        }
        if (correctedSeekPosition < 0) {
            correctedSeekPosition = 0;
        }
        return correctedSeekPosition;
    }

    /**
     * Chooses how to restart. After a completion recorded before the pause, or on a normal resume,
     * setupPlayers rebuilds the players. If the controller reports completion, the saved pause
     * point is dropped and both streams are flagged to start from 0. With no controller, the
     * activity is closed.
     */
    protected void playMedia2() {
        if (mediaController != null) {
            if (activity.wasCompletedBeforePause) {
                setupPlayers(videoInfo);
            } else if (mediaController.isCompleted()) {
                // 告诉本次视频是重新播放,把进度条moveto 0
                Logger.debug(this, "Robin VideoPlayCenter mMediaController.isCompleted()");
                pausePosition = -1;
                prepareHlsPlayback(videoInfo);
            } else {
                // 不告诉KangMediaController视频是重播，进度条moveto为上次看的进度;
                setupPlayers(videoInfo);
            }
        } else {
            Logger.error(this, "Kim VideoDetailActivity playMedia() mMediaController is null or empty!");
            activity.finish();
        }
    }

    /**
     * Raising the start flags lets a waiting begin-play handler go ahead. The commentary flag is
     * raised only when the commentary type is nonzero.
     */
    protected void prepareHlsPlayback(VideoInfo v) {
        if (v != null) {
            if (v.commentaryType != 0) {
              commentaryStartPlay = true;
            }
            hlsStartPlay = true;
            seekToStart();
        }
    }

    public void beginPlayHandler() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(MSG_BEGIN_PLAY);
        }
     }

    public void setHlsSeekComplete(boolean hlsSeekComplete) {
        this.hlsSeekComplete = hlsSeekComplete;
    }

    public void setCommentaryHlsSeekComplete(boolean seekComplete) {
        commentarySeekComplete = seekComplete;
    }

    /**
     * Resets both seek-complete flags so the next seek waits for fresh completion reports, and
     * drops queued seek retries.
     */
    public void removeSeekMessage() {
        setHlsSeekComplete(false);
        setCommentaryHlsSeekComplete(false);
        if (playHandler != null) {
            playHandler.removeMessages(MSG_SEEK);
        }
    }

    /**
     * Each case either calls a hook or does a short synchronisation step inline, on the looper
     * this handler was created on.
     */
    class PlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_PLAY_MEDIA:
                handlePlayMedia();
                break;
            // 设置视频地址，准备播放
            case MSG_BEGIN_PLAY:
                handleBeginPlay();
                break;
            // 加载完视频，seekTo历史时间点完成，然后pause或者播放
            case MSG_SEEK:
                handleSeekTo();
                break;
            case MSG_PAUSE_POSITION_SEEK:
                handlePausePositionSeek();
                break;
            case MSG_START_PLAY:
                handleStartPlay();
                break;
            // 暂停或者播放
            case MSG_PAUSE_OR_PLAY:
                // This case does not toggle the main view itself. It records the main position and
                // makes the commentary follow the main view's current state. The commentary
                // restarts only if the main position has not passed the commentary's duration.
                if (videoView != null) {
                    pausePosition = videoView.getCurrentPosition();
                    switch (videoInfo.commentaryType) {
                    case 8:
                    case 9:
                        if (videoView.isPlaying()) {
                            // 如果视频的单片已经播放完成了则不需要在恢复解说的播放
                            if (videoView.getCurrentPosition() > commentaryVideoView.getDuration()) {
                               // 判断已经播放完成什么都不做
                           } else if (!commentaryVideoView.isPlaying()) {
                               commentaryVideoView.start();
                           }
                        } else {
                            if (commentaryVideoView.isPlaying()) {
                                commentaryVideoView.pause();
                            }
                        }
                        break;
                    }
                }
                break;
            // seek解说视频
            case MSG_COMMENTARY_SEEK:
                switch (videoInfo.commentaryType) {
                case 8:
                case 9:
                    if (commentaryVideoView != null) {
                        // 先暂停然后seek
                        if (commentaryVideoView.isPlaying()) {
                            commentaryVideoView.pause();
                        }
                        // Uses hlsSeekPosition exactly as stored, without adjustSeekPosition.
                        commentaryVideoView.seekTo(hlsSeekPosition);
                    }
                    break;
                }
                break;
          // 开始播放解说视频
            case MSG_BEGIN_COMMENTARY:
                handleBeginCommentary();
                break;
            case MSG_PAUSE_COMMENTARY:
                if (videoView != null) {
                    switch (videoInfo.commentaryType) {
                    case 8:
                    case 9:
                        // The inner break leaves only this switch. When the main view is playing
                        // and the commentary is already stopped, nothing happens; in every other
                        // case the commentary is paused, even while the main view keeps playing.
                        if (videoView.isPlaying()) {
                            if (!commentaryVideoView.isPlaying()) {
                                 break;
                            }
                         }
                         commentaryVideoView.pause();
                         break;
                    }
                }
                break;
            case MSG_START_AUDIO_ANIM:
                toggleMicImgs();
                break;
            case MSG_STOP_AUDIO_ANIM:
                showFirstMicImg();
                break;
            // 检测是否播放器关联的所有播放器都准备好了
            case MSG_CHECK_PREPARED:
                checkAndStartPlayback();
                break;
            case MSG_RESUME_PLAY:
                handleResumePlay();
                break;
            }
        }
    }

    /**
     * Drops the saved pause point and any queued pause-position seek retries, which ends that
     * poll.
     */
    protected void clearPausePosition() {
        pausePosition = -1;
        if (playHandler != null) {
            playHandler.removeMessages(MSG_PAUSE_POSITION_SEEK);
        }
    }

    /**
     * Resets resume readiness so the next resume waits for new reports, and ends any resume poll.
     */
    protected void clearResumeFlags() {
        resumePlayHls = false;
        resumePlayCommentHls = false;
        if (playHandler != null) {
            playHandler.removeMessages(MSG_RESUME_PLAY);
        }
    }

    public void setBeforePauseIsPlaying(boolean isPlaying) {
        beforePauseIsPlaying = isPlaying;
    }

    protected boolean isBeforePauseIsPlaying() {
        return beforePauseIsPlaying;
    }

    /**
     * Hands the saved pause point (-1 if none) and the play-after flag to each view's
     * resumeDownload. The commentary view is resumed only for types 8 and 9.
     */
    public void doResumeDownload() {
        if (videoInfo != null) {
            if (videoView != null)
            videoView.resumeDownload(pausePosition, playAfterResumeDownload);
            switch (videoInfo.commentaryType) {
            case 8:
            case 9:
                if (commentaryVideoView != null)
                commentaryVideoView.resumeDownload(pausePosition, playAfterResumeDownload);
                break;
            }
        }
    }

    /**
     * Pauses without releasing the players, so doResumeForShare can continue from the same state.
     * The position is saved whether or not the view was playing.
     */
    public void doPauseForShare() {
        if (videoView != null) {
            pausePosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            pauseCommentaryVideo();
        }
    }

    /**
     * Full teardown: the pause point is forgotten and the next pause is treated as coming from
     * playback, so a later start begins afresh.
     */
    public void doRelease() {
        if (videoView != null) {
            setBeforePauseIsPlaying(true);
            pausePosition = -1;
            videoView.release();
            videoView.unregister();
        }

        releaseCommentaryVideo();
    }

    /**
     * Saves state, then releases both players. A prepared view keeps its position and playing
     * state, except that an open share dialog records it as not playing. An unprepared view stores
     * -1, so no restore seek follows. doResume later rebuilds from this state.
     */
    public void doPause() {
        if (videoView != null) {
            if (videoView.isPrepared()) {
                boolean videoIsPlaying = videoView.isPlaying();
                if (activity.shareDialogIsShowing()) {
                    setBeforePauseIsPlaying(false);
                } else {
                    setBeforePauseIsPlaying(videoIsPlaying);
                }
                pausePosition = videoView.getCurrentPosition();
            } else {
                setBeforePauseIsPlaying(true);
                pausePosition = -1;
            }
            videoView.release();
            videoView.unregister();
        }
        releaseCommentaryVideo();
    }

    /**
     * The network-loss pause and the not-Wi-Fi pause both reuse the share pause, which keeps the
     * players alive instead of releasing them.
     */
    public void doPauseForNetWorkNotAvailable() {
       doPauseForShare();
    }

    public void doPauseForNotWifiDialog() {
       doPauseForNetWorkNotAvailable();
    }

    /**
     * Called directly, not through the handler, so it runs on the caller's thread. It restarts the
     * play-media path and, if a pause point was saved, starts polling to seek back to it.
     */
    public void doResume() {
       if (videoView != null) {
           handlePlayMedia();
           Logger.debug(this, "Robin VideoPlayCenter doResume() mPausePosition : " + pausePosition);
           if (pausePosition != -1) {
              handlePausePositionSeek();
           }
       }
    }

    /**
     * Resumes only while the saved position lies before the end; with pausePosition -1, any
     * nonnegative duration passes. Each view is started only when it is prepared and not already
     * playing.
     */
    public void doResumeForShare() {
        if (videoView != null && videoView.getDuration() > pausePosition) {
            setBeforePauseIsPlaying(true);
            if (!videoView.isPlaying() && videoView.isPrepared()) {
                videoView.start();
                Logger.debug(this, "Robin ceshi doResumeForShare 视频恢复播放");
            }
            resumeCommentaryPlayback();
        }
    }

    /**
     * Pauses the commentary only when it is both prepared and playing. Types other than 8 and 9
     * are skipped.
     */
    private void pauseCommentaryVideo() {
        if (videoInfo != null) {
            switch (videoInfo.commentaryType) {
            case 8:
            case 9:
                if (commentaryVideoView != null
                        && commentaryVideoView.isPlaying() && commentaryVideoView.isPrepared()) {
                    commentaryVideoView.pause();
                }
                break;
            }
        }
    }

    protected void releaseCommentaryVideo() {
        if (videoInfo != null) {
            switch (videoInfo.commentaryType) {
            case 8:
            case 9:
                if (commentaryVideoView != null) {
                    commentaryVideoView.release();
                    commentaryVideoView.unregister();
                }
                break;
            }
        }
    }

    /**
     * Mirrors doResumeForShare for the commentary view, comparing pausePosition with the
     * commentary's own duration.
     */
    protected void resumeCommentaryPlayback() {
        if (videoInfo != null) {
            switch (videoInfo.commentaryType) {
            case 8:
            case 9:
                if (commentaryVideoView != null) {
                 if (commentaryVideoView.getDuration() > pausePosition && !commentaryVideoView.isPlaying()) {
                     if (commentaryVideoView.isPrepared()) {
                         commentaryVideoView.start();
                             Logger.debug(this, "Robin ceshi 解说恢复播放");
                         }
                     }
                }
                break;
            }
        }
    }

    public void setPausePosition(int pausePosition) {
        this.pausePosition = pausePosition;
    }
}
