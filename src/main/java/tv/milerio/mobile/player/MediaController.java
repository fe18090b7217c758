/*
 * A control bar docked at the bottom of a given FrameLayout, with a play/pause button, seek bar,
 * elapsed and total time, and a button that resizes the player. It runs three loops through
 * MediaControllerHandler: progress refresh while shown and playing, a one-second stall check while
 * loading, and a hide timer reset by each show. The stall check compares the player position with
 * the previous check. Through the owning VideoDetailActivity, it shows buffering or network
 * prompts and pauses or resumes the activity's player. The seek bar stays disabled until
 * setMediaPlayer supplies a player, and resetMediaController clears the player again for the next
 * video.
 */
package tv.milerio.mobile.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.player.cache.HlsCacheManager;
import tv.milerio.mobile.utils.Utils;

public class MediaController extends FrameLayout {
    public interface ControllerVisibleListener {
        void onHide();

        void onShow();
    }

    /**
     * Auto-hide delay for show(), in ms.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Codes read by MediaControllerHandler. SeekBarListener posts 2 and 4 as literals, so these
     * values must stay as they are.
     */
    static final int MSG_HIDE = 1;
    static final int MSG_UPDATE_PROGRESS = 2;
    static final int MSG_LOADING = 3;
    static final int MSG_RESUME_SEEK = 4;
    /**
     * Base tick in ms. The handler uses a fifth of it (100 ms) for progress refresh and a tenth
     * (50 ms) after a seek.
     */
    public static final int UPDATE_INTERVAL = 500;
    /**
     * Seek bar scale: progress 250 means a quarter of the duration.
     */
    public static final int PROGRESS_MAX = 1000;
    VideoDetailActivity activity;
    boolean showing;
    private View view;
    public ImageButton playPauseButton;
    private ImageButton blowUpButton;
    private TextView totalTimeText;
    TextView elapsedTimeText;
    private SeekBar seekBar;
    /**
     * Set when playback has finished; the button then shows replay, and a tap replays.
     */
    boolean completed = false;
    private ControllerVisibleListener visibleListener;
    PlayerControl player;
    private HlsCacheManager downloadTracker;
    /**
     * True while the one-second stall check runs; it also keeps addLoadingMsg from starting a
     * second chain.
     */
    boolean loading = false;
    // 第一次显示加载提示的标记
    private boolean firstShow = false;
    /**
     * Recorded only on a first show, for the three-second window in onLoadingTimeout.
     */
    private long loadingStartTime;
    Handler handler = new MediaControllerHandler(this);
    // 上次检查时的播放位置，用于判断播放是否卡住。
    int lastPosition = 0;
    /**
     * When true, loading prompts and the secondary buffer progress are skipped.
     */
    boolean suppressLoading;
    /**
     * Duration shown in preference to the player's; 0 means unset.
     */
    private int durationBeforePlay;
    private OnClickListener blowUpListener = new BlowUpClickListener(this);
    private OnClickListener playListener = new PlayClickListener(this);
    /**
     * True while the user drags the seek bar; progress refresh holds off so the dragged time stays
     * on screen.
     */
    boolean seeking;
    /**
     * Set when a drag starts after completion, so the resume-seek loop runs after release.
     */
    boolean replayPending = false;
    boolean playCache = false;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(
            this);

    public MediaController(Context context) {
        this(context, true, null);
    }

    /**
     * 构造。
     *
     * @param suppressLoading 是否挂起等待加载提示，即是否不显示缓冲加载菊花。
     */
    public MediaController(Context context, boolean suppressLoading,
                           FrameLayout layout) {
        super(context);
        // The context must be a VideoDetailActivity, or the cast throws.
        activity = (VideoDetailActivity) context;
        this.suppressLoading = suppressLoading;
        attachToLayout(layout);
        loading = false;
        firstShow = false;
        durationBeforePlay = 0;
    }

    /**
     * Prepares for a new video. It shows the bar first, then drops the player and tracker, so the
     * seek bar is disabled until setMediaPlayer. It also sets firstShow, so the next loading check
     * records its start time.
     */
    public void resetMediaController(boolean isSuppressLoading) {
        this.show();
        this.suppressLoading = isSuppressLoading;
        loading = false;
        firstShow = true;
        durationBeforePlay = 0;
        player = null;
        downloadTracker = null;
        completed = false;

        playPauseButton
                .setImageResource(R.drawable.player_pause);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        elapsedTimeText.setText(activity.getString(R.string.hintTime));


    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor neither inflates nor binds the child views, so the button and text
        // fields stay null and updatePausePlay returns early.
        view = this;
        activity = (VideoDetailActivity) context;
    }


    public MediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setOnControllerVisibleChangeListener(ControllerVisibleListener listener) {
        this.visibleListener = listener;
    }

    /**
     * A fixed 40 dp, not the measured bar height; DragTouchListener uses it to keep the overlay
     * above the bar.
     */
    public int getControllerHeight() {
        return Utils.dip2px(40.0F);
    }

    public void hide() {
        if (showing) {
            try {
                // Stops progress refresh while hidden; the next show restarts it.
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                view.setVisibility(View.GONE);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            showing = false;
            if (visibleListener != null) {
                visibleListener.onHide();
            }
        }

    }

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setIsFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    /**
     * 播放完成时，在已播放时间处显示总时长。
     */
    private void updateDurationText() {
        if (!isCompleted() || player == null) {
            return;
        }
        int totalDuration = player.getDuration();
        // 播放前设定的时长优先
        if (totalDuration > 0 && totalTimeText != null) {
            if (durationBeforePlay != 0) {
                this.elapsedTimeText.setText(Utils
                        .stringForTime(durationBeforePlay));
            } else {
                this.elapsedTimeText.setText(Utils
                        .stringForTime(totalDuration));
            }
        }
    }

    /**
     * 停止缓冲加载检查并隐藏提示。
     */
    public void removeLoadingMsg() {
        // 不显示加载菊花则不进行设置
        if (!suppressLoading && loading) {
            // 加载完毕
            loading = false;
            // 隐藏加载提示
            activity.hideAllPrompt();
            // Removing the queued check ends the one-second loop; the handler would also stop once
            // loading is false.
            handler.removeMessages(MSG_LOADING);
        }
    }

    /**
     * 开始缓冲加载检查。
     */
    public void addLoadingMsg() {
        // 不显示加载菊花则不进行设置
        if (!suppressLoading && !loading) {
            loading = true;
            // Only a first show records the start, so later calls keep the earlier time.
            if (isFirstShow()) {
                loadingStartTime = System.currentTimeMillis();
            }
            // The first check runs at once, and MediaControllerHandler repeats it every 1000 ms
            // while loading is true.
            handler.sendEmptyMessage(MSG_LOADING);

        }
    }

    /**
     * 计时检查调用，检查播放状态以设置缓冲加载是否显示。
     */
    final void checkPlaybackStall() {
        // Without a player there is no position to compare, so the loading prompt path runs
        // instead.
        if (player == null) {
            onLoadingTimeout();
            return;
        }
        int position = player.getCurrentPosition();
        // 播放完毕后不检查
        if (position == player.getDuration()) {
            // At the end position the check returns before lastPosition is updated.
            return;
        }

        // The same position as the previous check, one second earlier, counts as a stall:
        // lastPosition 12000 with position 12000 stalls, while 12500 does not. Replaying the cache
        // is never treated as a stall.
        if (lastPosition == position && !activity.isReplayCache()) {
            if (!NetworkUtils.isNetworkAvailable() && !activity.isReplayCache()) {
                // 停留在上次播放的位置
                setPlayCache(true);
                activity.player.doPauseForNetWorkNotAvailable();
                // 这时候网络不可用显示网络不可用提示即可
                activity.showOrHideNetworkNotAvailable(true);
                // 网络恢复后再播放
                activity.player.setPlayAfterResumeDownload(true);
            } else {
                // 网络正常这时候显示正在缓冲
                activity.showOrHideLoadingPrompt(true);
                // 缓存完成的时候就不再显示正在缓冲提示
                if (activity.getAllDownloaded()) {
                    activity.showOrHideLoadingText(false);
                } else {
                    activity.showOrHideLoadingText(true);
                    activity.changeLoadingPrompt(activity.getNetSpeed());
                }
                // 暂停配音的播放
                activity.player.pauseCommentary();
            }

        } else {
            // 播放位置有变化就继续播放。
            activity.hideAllPrompt();
            // The position moved, so all prompts are cleared and pauseOrPlay is called on the
            // activity's player.
            activity.player.pauseOrPlay();
        }
        lastPosition = position;
    }

    /**
     * 播放器尚未设置时显示加载提示。
     */
    private void onLoadingTimeout() {
        // Shows the buffering prompt with the current net speed each time a check runs without a
        // player.
        activity.showOrHideLoadingPrompt(true);
        activity.showOrHideLoadingText(true);
        activity.changeLoadingPrompt(activity.getNetSpeed());

        // 第一次加载的3s内显示控制条，超过后隐藏
        if (System.currentTimeMillis() - loadingStartTime < 3000
                && isFirstShow()) {
            // 显示progress bar
            showController();
        } else {
            if (isFirstShow()) {
                hide();

                // Clearing firstShow makes later timeouts leave the bar as it is.
                setIsFirstShow(false);
            }
        }
    }

    /**
     * 更新播放进度（包括播放时间和二次缓冲），以及设定初始时长时该时长的显示。
     */
    final void updateProgress() {
        // The seek bar is usable only once a player is set.
        if (player == null) {
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
        }
        // During a drag the elapsed text belongs to SeekBarListener, so only the preset duration
        // is refreshed.
        if (player == null || seeking) {
            if (durationBeforePlay != 0) {
                this.totalTimeText.setText(Utils
                        .stringForTime(durationBeforePlay));
            }
            return;
        }

        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (this.seekBar != null) {
            if (duration > 0) {
                // Computed in long because 1000 × position overflows int beyond 2,147,483 ms,
                // about 36 minutes. Example: position 30000 of 120000 gives 250. The clamp covers
                // a position past the duration.
                long pos = (long) PROGRESS_MAX * position / duration;
                // 不超过最大值
                pos = pos <= PROGRESS_MAX ? pos : PROGRESS_MAX;
                seekBar.setProgress((int) pos);
            }
            // 二次缓冲
            if (downloadTracker != null) {
                // Secondary progress is percent × 10 on the 0..1000 scale, so 45 becomes 450. It
                // is skipped when loading prompts are suppressed or the controller is disabled.
                int percent = downloadTracker
                        .getDownloadedPercent(position);
                if (!suppressLoading && isEnabled()) {
                    seekBar.setSecondaryProgress(percent * 10);
                }
            }

            if (totalTimeText != null) {
                // 设定播放时间不为0时，取其进行显示
                if (durationBeforePlay != 0) {
                    totalTimeText.setText(Utils
                            .stringForTime(durationBeforePlay));
                } else {
                    // 否则以真实视频长度为准
                    totalTimeText.setText(Utils.stringForTime(duration));
                }
            }
            if (this.elapsedTimeText != null) {
                // 当前位置不超过总时长
                if (position > duration) {
                    position = duration;
                }
                this.elapsedTimeText.setText(Utils
                        .stringForTime(position));
            }
            // Runs after the elapsed text is set, so a completed video shows the full duration
            // there instead.
            updateDurationText();
            updatePausePlay();
        }
    }

    /**
     * 设置播放开始时设定的播放时长。
     */
    public void setDurationBeforePlay(int durationBeforePlay) {
        this.durationBeforePlay = durationBeforePlay;
    }

    private void initViews(View v) {
        // The bar is drawn slightly transparent, and the seek bar max matches PROGRESS_MAX for the
        // progress maths.
        v.setAlpha(0.8F);

        playPauseButton = (ImageButton) v.findViewById(R.id.toggle_btn);
        playPauseButton.setOnClickListener(playListener);

        elapsedTimeText = (TextView) v.findViewById(R.id.time_elapse);
        seekBar = (SeekBar) v.findViewById(R.id.seek_bar);
        seekBar.setMax(PROGRESS_MAX);
        seekBar.setOnSeekBarChangeListener(seekListener);


        totalTimeText = (TextView) v.findViewById(R.id.time_total);
        blowUpButton = (ImageButton) v.findViewById(R.id.blow_up_btn);
        blowUpButton.setOnClickListener(blowUpListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // True only for the first ACTION_DOWN of a key, so holding a key does not repeat the
        // action.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                if (uniqueDown) {
                    togglePlayPause();
                    show(DEFAULT_TIMEOUT);
                    if (playPauseButton != null) {
                        playPauseButton.requestFocus();
                    }
                }
                // Media keys are always consumed, even when ignored because there is no player or
                // the state already matches.
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Ignored while no player is set.
                if (uniqueDown && player != null && !player.isPlaying()) {
                    player.start();
                    updatePausePlay();
                    show(DEFAULT_TIMEOUT);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (uniqueDown && player != null && player.isPlaying()) {
                    player.pause();
                    updatePausePlay();
                    show(DEFAULT_TIMEOUT);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // Volume keys pass through without showing the bar. Back finishes the activity and
                // is consumed. Any other key shows the bar and is passed on.
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_BACK:
                activity.finish();
                break;
            default:
                show(DEFAULT_TIMEOUT);
                return super.dispatchKeyEvent(event);
        }

        return true;
    }

    public void setBlowUpBtnImg(boolean isBlowUn) {
        // true sets the blow_up icon and false the full_small one; BlowUpClickListener passes the
        // activity's isPortrait.
        if (isBlowUn) {
            this.blowUpButton.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.blow_up));
        } else {
            this.blowUpButton.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.full_small));
        }
    }

    /**
     * 切换播放/暂停，正片与配音一起处理。
     */
    final void togglePlayPause() {
        if (player == null) {
            return;
        }
        // Pausing stops the loading check and cancels resuming after the download recovers;
        // starting begins the loading check. pauseOrPlay is called on the activity's player either
        // way.
        if (player.isPlaying()) {
            player.pause();
            // 暂停不加载
            removeLoadingMsg();
            // 停止自动播放
            activity.player.setPlayAfterResumeDownload(false);
        } else {
            player.start();
            // 加载中
            addLoadingMsg();
        }
        activity.player.pauseOrPlay();
        updatePausePlay();
    }

    final void pausePlayback() {
        // Dereferences player without a check, so a player must be set. The commentary is paused
        // even when the main player was already paused.
        if (player.isPlaying()) {
            player.pause();
            // 暂停不加载
            removeLoadingMsg();
        }
        // 暂停配音的播放
        activity.player.pauseCommentary();
        updatePausePlay();
    }

    public void updatePausePlay() {
        if (view == null || playPauseButton == null) {
            return;
        }
        // Icon priority is replay when completed, play when there is no player, then pause or play
        // from isPlaying.
        if (completed) {
            playPauseButton
                    .setImageResource(R.drawable.player_replay);
            return;
        }
        if (player == null) {
            playPauseButton
            .setImageResource(R.drawable.player_play);
            return;
        }
        if (player.isPlaying()) {
            playPauseButton
                    .setImageResource(R.drawable.player_pause);
        } else {
            playPauseButton
                    .setImageResource(R.drawable.player_play);
        }

    }

    protected void attachToLayout(FrameLayout layout) {
        LayoutInflater factory = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, then added at the bottom of layout at full width, starting
        // hidden.
        view = factory.inflate(R.layout.media_controller, null);
        initViews(view);
        LayoutParams frameParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.BOTTOM;
        layout.addView(view, frameParams);
        view.setVisibility(View.GONE);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(int timeout) {
        // Only the first show refreshes progress, makes the bar visible and notifies the listener;
        // repeat calls skip that part.
        if (!showing) {
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            view.setVisibility(View.VISIBLE);
            showing = true;
            if (visibleListener != null) {
                visibleListener.onShow();
            }
        }
        updatePausePlay();

        // cause the progress bar to be updated even if showing
        // is already true
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

        // Each nonzero timeout restarts the hide timer. A timeout of 0 sets no timer and leaves
        // any earlier pending hide in place. SeekBarListener passes one hour to keep the bar up
        // during a drag.
        Message msg = handler.obtainMessage(MSG_HIDE);
        if (timeout != 0) {
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * 显示播放进度控制器，不设置自动隐藏。
     */
    private void showController() {
        // Like show, but without the progress loop or a hide timer, so the bar stays up until hide
        // is called.
        if (!showing) {
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            view.setVisibility(View.VISIBLE);
            showing = true;
            if (visibleListener != null) {
                visibleListener.onShow();
            }

        }
        updatePausePlay();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setPlayCache(boolean playCache) {
        this.playCache = playCache;
    }

    public void setMediaPlayer(PlayerControl player, HlsCacheManager tracker) {
        // A null tracker is allowed; updateProgress then skips secondary progress.
        this.player = player;
        downloadTracker = tracker;
    }
}
