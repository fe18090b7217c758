/*
 * Video view that plays one HLS stream through HlsPlayer: either the main game video or, when
 * marked small screen, the commentary video. Online URLs go to a download manager singleton along
 * with this view. Offline sources set videoUri directly. The player is created in preparePlayer,
 * which runs when audio capabilities are reported and on the idle state, and it is rebuilt
 * whenever the capabilities differ. Start, seek and resume are routed through the bound
 * VideoDetailActivity's player handlers. A static seek loading position makes getCurrentPosition
 * report a seek target until it is reset to -1.
 */
package tv.milerio.mobile.player.hls;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.VideoSurfaceView;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;

import java.util.Map;

import tv.milerio.framework.BizModelManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.player.MediaController;
import tv.milerio.mobile.player.PlayerControl;
import tv.milerio.mobile.player.cache.HlsCacheManager;
import tv.milerio.mobile.player.cache.HlsDownloadManager;

public class KanVideoView extends VideoSurfaceView implements SurfaceHolder.Callback,
AudioCapabilitiesReceiver.Listener,PlayerControl,HlsPlayer.PlayerEventListener,
HlsPlayer.TextListener, HlsPlayer.MetadataListener{
	
	private Context context;

	/**
	 * Set when a player is created or after an error, so the next preparePlayer call runs
	 * player.prepare() once.
	 */
	private boolean needsPrepare;

	private HlsPlayer player;
	
	private MediaController mediaController;
	
	private AudioCapabilitiesReceiver audioCapsReceiver;
	private AudioCapabilities audioCapabilities;

	/**
	 * Download manager for the main stream; assigned only by setVideoUrl when not small screen.
	 */
	HlsCacheManager gameCenter;
	
	/**
	 * Download manager for the commentary stream; assigned only by setVideoUrl in small-screen
	 * mode.
	 */
	HlsDownloadManager commentaryCenter;

	private Uri videoUri;
	
	private VideoDetailActivity detailActivity;
	
	/**
	 * Marks the commentary view: it gets no media controller, uses the commentary download manager
	 * and ignores lowerVolume.
	 */
	private boolean smallScreen;
	
	private int videoWidth;
	private int videoHeight;
	
	/**
	 * Static so HlsHttpServer can reset it; -1 means no pending seek, any other value overrides
	 * getCurrentPosition.
	 */
	private static int seekLoadingPosition = -1;

	/**
	 * Becomes true at the first READY state; unregister and setPrepared can reset it so a later
	 * READY counts as first again.
	 */
	private boolean prepared = false;
	
	private boolean completed = false;
	
	/**
	 * True after setVideoPath or setOffLineVideoUrl, false after setVideoUri; offline seeks skip
	 * the segment download check.
	 */
	private boolean offline;
	
	/**
	 * When true, the main view's audio is built at volume 0.2 instead of 1.
	 */
	public static boolean lowerVolume = false;

	public KanVideoView(Context context) {
		super(context);
		this.context = context;
		attachSurfaceCallback();
	}

	public KanVideoView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		attachSurfaceCallback();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// getDefaultSize uses the video size only when the spec is UNSPECIFIED, otherwise the spec
		// size; only the small view applies the result.
		int width = getDefaultSize(videoWidth,widthMeasureSpec);
		int height = getDefaultSize(videoHeight,heightMeasureSpec);
		if(smallScreen) {
			setMeasuredDimension(width,height);
		}
	}
	
	public void setVideoPath(Uri uri){
		offline = true;
		this.videoUri = uri;
		// Each source setter makes a new capabilities receiver; preparePlayer is private and first
		// builds a player only from onAudioCapabilitiesChanged or the idle state, so this receiver
		// drives playback start.
		audioCapsReceiver = new AudioCapabilitiesReceiver(context,this);
	}
	
	public void setOffLineVideoUrl(String hlsUrl,boolean isSecondarySDCard) {
		offline = true;
		String httpUrl = null;
		if(smallScreen) {
			httpUrl = M3u8Utils.getOffLineHttpUrl(isSecondarySDCard, hlsUrl, true);
		} else {
			httpUrl = M3u8Utils.getOffLineHttpUrl(isSecondarySDCard, hlsUrl, false);
		}
		Logger.debug(this, "Tracy KanVideoView setOffLineVideoUrl httpUrl : " + httpUrl);
		this.videoUri = Uri.parse(httpUrl);
		audioCapsReceiver = new AudioCapabilitiesReceiver(context,this);
	}
	
	/**
	 * Online playback hands the URL to the matching manager with this view as callback and leaves
	 * videoUri unset; detailActivity must already be bound because its commentary panel is read
	 * for the log.
	 */
	public void setVideoUrl(String hlsUrl) {
		if(smallScreen) {
			Logger.debug(this, "Tracy OnLineVideoPlayCenter setVideoUrl音频解说是否显示:" + 
					(detailActivity.commentaryAudioParent.getVisibility() == View.VISIBLE));
			commentaryCenter = HlsDownloadManager.getInstance();
			commentaryCenter.setUrl(hlsUrl, this);
		}else {
			Logger.debug(this, "Tracy OnLineVideoPlayCenter setVideoUrl音频解说是否显示:" + 
					(detailActivity.commentaryAudioParent.getVisibility() == View.VISIBLE));
			gameCenter = HlsCacheManager.getInstance();
			gameCenter.setUrl(hlsUrl, this);
		}
	}
	
	public void setVideoUri(Uri uri) {
		offline = false;
		this.videoUri = uri;
		audioCapsReceiver = new AudioCapabilitiesReceiver(context,this);
	}
	
	private void attachSurfaceCallback(){
		getHolder().addCallback(this);
	}
	
	/**
	 * Builds the player only once a URI is set, then prepares it when flagged and attaches the
	 * surface if none is set; on later idle states it re-prepares only after onError set
	 * needsPrepare.
	 */
	private void preparePlayer(){
		if(player==null&&videoUri!=null){
			Logger.debug(this, "Tracy ceshi kanVideoView prepared  是否为大视频：%b", !smallScreen);
			player = new HlsPlayer(createRendererBuilder());
			player.addListener(this);
			player.setTextListener(this);
			player.setMetadataListener(this);
			needsPrepare = true;
			if(!smallScreen) {
				attachMediaController();
			}
		}
		if(needsPrepare){
			player.prepare();
			needsPrepare = false;
		}
		if(player.getSurface()==null){
			player.setSurface(getHolder().getSurface());
		}
	}
	
	public void setBackgrounded(boolean backgrounded){
		if(player!=null){
			player.setBackgrounded(backgrounded);
		}
	}
	
	public void register() {
		audioCapsReceiver.register();
	}
	
	public void unregister() {
		if(audioCapsReceiver != null) {
			audioCapsReceiver.unregister();
		}
		// Clearing prepared lets the next READY state repeat the offline start.
		prepared = false;
	}
	
	
	public void showLoading() {
		if(mediaController != null) {
			if(!mediaController.isFirstShow()) {
				mediaController.setIsFirstShow(true);
			}
			mediaController.addLoadingMsg();
			Logger.debug(this, "Tracy KanVideoView showLoading()");
		}
	}

	
	/**
	 * Online playback shows a loading message at once, offline does not; the controller receives
	 * gameCenter, which is null for offline sources.
	 */
	private void attachMediaController() {
	        if (player != null && mediaController != null) {
	
	            mediaController.setMediaPlayer(this,gameCenter);
	            mediaController.setEnabled(true);
	            mediaController.show();
	            if(!offline) {
	            	mediaController.addLoadingMsg();
	            }
	        }
	}
	 
	public void setMediaController(MediaController mediaController,VideoDetailActivity activity) {
			detailActivity = activity;
			this.mediaController = mediaController;
	}
	
	public void bindActivity(VideoDetailActivity activity){
		detailActivity = activity;
	}
	
	/**
	 * The small view only records the commentary URL and start flag; the main view also starts the
	 * activity's play handler.
	 */
	public void notifyHandlerBeginPlay(String hlsHttpUrl) {
		if(detailActivity != null) {
			if(smallScreen) {
				detailActivity.player.setStartPlayCommentHls(true);
				detailActivity.player.setCommentaryHlsHttpUrl(hlsHttpUrl);
			} else {
				detailActivity.player.setStartPlayHls(true);
				detailActivity.player.setHlsHttpUrl(hlsHttpUrl);
				detailActivity.player.beginPlayHandler();
			}
		}
	}
	
	/**
	 * Same split as notifyHandlerBeginPlay, also followed by handlerResumePlay: the commentary
	 * view only sets a flag, the main view sets its flag and starts the handler.
	 */
	public void notifyHandlerSeekTo() {
		if(detailActivity != null) {
			if(smallScreen) {
				Logger.debug(this, "Tracy ceshi Comment setSeekPosition");
				detailActivity.player.setCommentaryHlsSeekComplete(true);
			} else {
				Logger.debug(this, "Tracy ceshi Hls setSeekPosition");
				detailActivity.player.setHlsSeekComplete(true);
				detailActivity.player.startSeekHandler();
			}
		}
	}
	
	public void handlerResumePlay() {
		if(detailActivity != null) {
			if(smallScreen) {
				Logger.debug(this, "Tracy ceshi Comment handlerResumePlay 恢复播放");
				detailActivity.player.setResumePlayCommentHls(true);
			} else {
				Logger.debug(this, "Tracy ceshi handlerResumePlay 恢复播放");
				detailActivity.player.setResumePlayHls(true);
				detailActivity.player.startResumePlayHandler();
			}
		}
	}
	
	public static void setSeekLoadingPosition(int position) {
		seekLoadingPosition = position;
	}
	
	public void setIsSmallScreen(boolean flag) {
		smallScreen = flag;
	}
	 
	public void onClick(){
		if(mediaController!=null&&!smallScreen){
			toggleMediaControlsVisiblity();
		}
	}
	
	private HlsPlayer.RendererBuilder createRendererBuilder(){
        String userAgent = Util.getUserAgent(context, "KanVideoView");
        // Example: with lowerVolume true the main view plays at 0.2 and the small view at 1.
        float volume = (lowerVolume&&!smallScreen)?0.2f:1f;
        return new HlsRendererBuilder(context, userAgent, videoUri + "", null,
            audioCapabilities,volume);
	}

	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
		// Renderers are built with the capabilities, so a change or a missing player rebuilds from
		// scratch; otherwise the existing player is just brought to the foreground.
		boolean audioCapsChanged = !audioCapabilities.equals(this.audioCapabilities);
	    if (player == null || audioCapsChanged) {
	        this.audioCapabilities = audioCapabilities;
	        releasePlayer();
	        preparePlayer();
	    } else if (player != null) {
	        player.setBackgrounded(false);
	    }
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
	        player.setSurface(holder.getSurface());
	    }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
		      // Waits until the player has let go of the surface before the holder destroys it.
		      player.blockingClearSurface();
		    }
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		switch(playbackState){
			case ExoPlayer.STATE_IDLE:
				Logger.debug(this, "Tracy KanVideoView STATE_IDLE");
				preparePlayer();
				break;
			case ExoPlayer.STATE_PREPARING:
				if(smallScreen) {
					Logger.debug(this, "Tracy KanVideoView SmallScreen STATE_PREPARING");
				} else {
					Logger.debug(this, "Tracy KanVideoView STATE_PREPARING");
				}
			break;
			case ExoPlayer.STATE_BUFFERING:
				Logger.debug(this, "Tracy KanVideoView STATE_BUFFERING");
			break;
			case ExoPlayer.STATE_READY:
				// The first READY of an offline source starts the activity's play handler.
				if(!prepared) {
					prepared = true;
					if(offline) {
						detailActivity.player.beginPlayHandler();
					}
				}
				if(mediaController != null) {
					// While the duration is unknown both getters return 0 unless a seek is
					// pending, so 0 >= 0 takes the completion branch.
					if(getCurrentPosition() >= getDuration()) {
						showCompletion();
					} else {
						mediaController.setCompleted(false);
					}
				}
					
				if(smallScreen) {
					Logger.debug(this, "Tracy KanVideoView SmallScreen STATE_READY");
				} else {
					Logger.debug(this, "Tracy KanVideoView STATE_READY");
				}
				completed = false;
			break;
			case ExoPlayer.STATE_ENDED:
				showCompletion();
				if(smallScreen) {
					Logger.debug(this, "Tracy KanVideoView SmallScreen STATE_ENDED");
				} else {
					Logger.debug(this, "Tracy KanVideoView STATE_ENDED");
				}
			break;
		}
	}

	/**
	 * The flag is set for both views, but only the main view's controller drops its loading
	 * message and shows the completed state.
	 */
	private void showCompletion() {
		completed = true;
		if(!smallScreen && mediaController != null) {
			mediaController.removeLoadingMsg();
			mediaController.setCompleted(true);
			mediaController.show();
		}
	}

	@Override
	public void onError(Exception e) {
		// DRM failures get a toast chosen by reason code, unknown codes falling back to the
		// generic message; every error then sets needsPrepare.
		if (e instanceof UnsupportedDrmException) {
		      // Special case DRM failures.
		      UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
		      int errorStringId = R.string.drm_error_unknown;
		      if (unsupportedDrmException.reason == 0) {
		        errorStringId = R.string.drm_error_not_supported;
		      } else if (unsupportedDrmException.reason == 1) {
		        errorStringId = R.string.drm_error_unsupported_scheme;
		      }
		      Toast.makeText(context, errorStringId, Toast.LENGTH_LONG).show();
		      Logger.error(this, "Tracy KanVideoView onError Exception : % s",errorStringId);
		}
	    needsPrepare = true;
	}

	@Override
	public void onVideoSizeChanged(int width, int height,
			float pixelWidthAspectRatio) {
		// Example: 1920 x 1080 with pixel ratio 1 gives about 1.78; a zero height gives 1 and
		// avoids division by zero.
		float aspectRatio = height == 0 ? 1 : (width * pixelWidthAspectRatio) / height;
		setVideoWidthHeightRatio(aspectRatio);
		videoWidth = width;
		videoHeight = height;
	}
	
	@Override
	public void onText(String text) {
		
	}
	
	  /**
	   * Releases the player and, for each download manager that was set, drops its callback, stops
	   * the download and resets its state; stopDownload does the first two and keeps the player.
	   */
	  public void release() {
	    releasePlayer();
	    if(mediaController != null) {
	    	mediaController.removeLoadingMsg();
	    }
	    if(gameCenter != null) {
	    	gameCenter.removeHttpCallback();
	    	gameCenter.stopDownload();//停止下载
	    	gameCenter.initAllVariable();
	    }
	    
	    if(commentaryCenter != null) {
	    	commentaryCenter.removeHttpCallback();
	    	commentaryCenter.stopDownload();
	    	commentaryCenter.initAllVariable();
	    }
	  }
	
	public void releasePlayer(){
	    if (player != null) {
	      player.release();
	      player = null;
	    }
	 }
	
	/**
	 * Hiding clears the first-show flag that showLoading sets; needs a media controller, which
	 * onClick checks first.
	 */
	public void toggleMediaControlsVisiblity() {
		if(mediaController.isShowing()) {
			mediaController.hide();
			if(mediaController.isFirstShow()) {
				mediaController.setIsFirstShow(false);
			}
		} else {
			mediaController.show();
		}
	}
	
	@Override
	public void start() {
		if(player != null) {
			player.setPlayWhenReady(true);
			if(smallScreen) {
				Logger.debug(this, "Tracy ceshi 开始播放解说视频");
			} else {
				Logger.debug(this, "Tracy ceshi 开始播放游戏视频");
			}
			// Only the main view shows its controller, and only once an activity is bound.
			if(detailActivity != null && !smallScreen) {
				mediaController.show();
			}
		}
	}
	
	public void startForSeekTo() {
		if(player != null) {
			player.setPlayWhenReady(true);
		}
	}

	@Override
	public void pause() {
		pausePlayback(false);
	}
	
	/**
	 * Acts only while playing; a pause caused by a seek keeps the loading message because the seek
	 * is still waiting for data.
	 */
	private void pausePlayback(boolean seekTo) {
		if (player != null){
			if(isPlaying()) {
				if (smallScreen) {
					Logger.debug(this, "Tracy ceshi 小视频暂停了");
				} else {
					Logger.debug(this, "Tracy ceshi 游戏视频暂停了");
				}
				player.setPlayWhenReady(false);
				if(mediaController != null && !seekTo) {
					mediaController.removeLoadingMsg();
				}
			}
		}
	}

	@Override
	public boolean isPlaying() {
		// Reports the play-when-ready flag, so it stays true while buffering.
		return player!=null?player.getPlayWhenReady():false;
	}

	@Override
	public int getDuration() {
		// UNKNOWN_TIME maps to 0, so callers see 0 until the duration is known.
		return (player != null) ? ((player.getDuration() == ExoPlayer.UNKNOWN_TIME) ? 
				0 : (int)player.getDuration()) : 0;
	}

	@Override
	public int getCurrentPosition() {
		// A pending seek target wins over the player's position; example: after seekTo(30000) on
		// the online main view, 30000 is reported until the position is reset to -1.
		return (player != null) ? seekLoadingPosition != -1 ? seekLoadingPosition : 
			(int)((player.getDuration() == ExoPlayer.UNKNOWN_TIME) ? 0 : player.getCurrentPosition())
				: 0;
	}

	@Override
	public void seekTo(int time) {
		// Online seeks check whether the next two segments at the target are downloaded. If not,
		// playback pauses and the manager fetches them; if so, the activity is notified at once.
		// The main view also stores the target with the activity and in seekLoadingPosition, and
		// asks the activity to seek the commentary.
		if (!offline) {
			if(smallScreen) {
				Logger.debug(this, "Tracy ceshi Comment seekTo");
				if(!commentaryCenter.isNextTwoSegDownloaded(time)) {
					Logger.debug(this, "Tracy ceshi Comment seekTo 进入下载判断");
					pausePlayback(true);
					commentaryCenter.downloadNextSeg(time);
				} else {
					Logger.debug(this, "Tracy ceshi Comment seekTo 直接通知setSeekPosition");
					notifyHandlerSeekTo();
				}
			} else {
				// A seek to or past the end shows completion at once, before any download.
				if(time >= getDuration()) {
					showCompletion();
				}
				
				detailActivity.player.setHlsSeekPosition(time);
				if(detailActivity != null) {
					detailActivity.player.startCommentarySeekToHandler();
				}
				setSeekLoadingPosition(time);//设置seek时的加载位置缓存
				Logger.debug(this, "Tracy ceshi Hls SeekTo : pos " + time);
				if(!gameCenter.isNextTwoSegDownloaded(time)) {
					Logger.debug(this, "Tracy ceshi Hls SeekTo 进入下载片段");
					pausePlayback(true);
					detailActivity.player.setPausePosition(time);
					gameCenter.downloadNextSeg(time);
				} else {
					notifyHandlerSeekTo();
				}
			}
		} else {
			if(!smallScreen) {
				detailActivity.player.setHlsSeekPosition(time);
				setSeekLoadingPosition(time);
			}
			if(detailActivity != null && !smallScreen) {
				detailActivity.player.startCommentarySeekToHandler();
			}
			notifyHandlerSeekTo();
		}
	}
	
	public void seekToForSynchronous(int time) {
		if(player!=null){
			if(smallScreen) {
				Logger.debug(this, "Tracy ceshi seekToForSynchronous 解说视频");
			} else {
				Logger.debug(this, "Tracy ceshi seekToForSynchronous 游戏视频");
			}
			// Clamps to 0..duration; example: with duration 60000, -500 gives 0 and 70000 gives
			// 60000; while the duration is unknown it seeks to 0.
			long positionMs = (player.getDuration() == ExoPlayer.UNKNOWN_TIME) ? 0 :
				Math.min(Math.max(0, time), getDuration());
			player.seekTo(positionMs);
			if(!offline){
				// Online, a background PathLookupTask follows up on the new position; offline, the
				// pending seek position is cleared right away.
				BizModelManager.asyncRun(new PathLookupTask(this, positionMs));
			} else {
				setSeekLoadingPosition(-1);
			}
		}
	}

	@Override
	public int getBufferPercentage() {
		return player.getBufferedPercentage();
	}

	@Override
	public boolean canPause() {
		return true;
	}
	
	@Override
	  public int getAudioSessionId() {
	    throw new UnsupportedOperationException();
	  }

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public void notifyCheckDownload(boolean isFinished) {
		
	}

	/**
	 * This view's own check always reports ready; seekTo asks the download managers instead.
	 */
	@Override
	public boolean isNextTwoSegDownloaded(int position) {
		return true;
	}

	@Override
	public void notifyCheckCompleted() {
		
	}
	
	@Override
	public void onId3Metadata(Map<String, Object> metadata) {
		
	}
	
	public void resumeDownload(int position, boolean needDownload) {
		if(gameCenter != null) {
			gameCenter.resumeDownload(position, needDownload);
		}
		if(commentaryCenter != null) {
			commentaryCenter.resumeDownload(position, needDownload);
		}
	}
	
	public void stopDownload() {
		if(gameCenter != null) {
			gameCenter.removeHttpCallback();
			gameCenter.stopDownload();//停止下载
		}
		
		if(commentaryCenter != null) {
			commentaryCenter.removeHttpCallback();
			commentaryCenter.stopDownload();
		}
	}
	
	
	public boolean allDownloaded() {
		boolean gameFlag = false;
		boolean commentaryFlag = false;
		if(gameCenter != null) {
			gameFlag = gameCenter.allDownloaded();
		}
		if(commentaryCenter != null) {
			commentaryFlag = commentaryCenter.allDownloaded();
		}
		// If a commentary manager exists only its result counts, otherwise the game manager's;
		// false when neither is set.
		return commentaryCenter != null ? commentaryFlag : gameFlag;
	}
	
	public boolean isPrepared() {
		return prepared;
	}
	
	public boolean isCompleted() {
		return completed;
	}
	
	public void setPrepared(boolean flag) {
		prepared = flag;
	}
}
