/*
 * Downloads an HLS video, and an optional commentary video, segment by segment into local storage.
 * It reports start, progress, success, failure or cancellation to a DownloadManagerCallback.
 * Control is event driven: each request is tagged with its URL, and when the matching result
 * arrives through the event bus the saved playlist is parsed and segments are fetched one at a
 * time, each finished segment triggering the next. When the main playlist runs out, the commentary
 * playlist follows the same path. The state field gates every step, and commentaryMode, set when a
 * playlist download begins, picks the directories and URL later steps use.
 */
package tv.milerio.mobile.download;

import android.net.Uri;
import android.util.SparseArray;

import java.io.File;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.FileUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;
import tv.milerio.http.Transfers;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.player.cache.HlsFileUtils;
import tv.milerio.mobile.player.hls.M3u8Utils;
import tv.milerio.mobile.player.hls.TsSegment;
import tv.milerio.mobile.player.hls.TsSegmentIndex;
import tv.milerio.mobile.service.DownloadManager.DownloadManagerCallback;
import tv.milerio.mobile.utils.Utils;

public class DownloadHandler {
    
    /**
     * Written by the control methods and by event handling. STARTED and LOADING are the only
     * states in which results advance the download.
     */
    private State state = State.WAITING;
    private DownloadManagerCallback callback;
    // 当前下载的信息
    private DownloadInfo downloadInfo;
    // 当前下载的视频url
    private String videoUrl;
    // 当前下载的解说视频url
    private String commentaryUrl;
    
    /**
     * Scheme and host of the current playlist URL, prefixed to each segment entry to build its
     * request URL.
     */
    private String baseUrl;
    /**
     * The parsed playlist currently being downloaded. It is null until the first playlist result
     * arrives.
     */
    private TsSegmentIndex playlist;
    /**
     * True while the commentary playlist is being fetched. Only getM3u8Dir sets it, and the
     * directory, cache and URL helpers read it.
     */
    private boolean commentaryMode;
    private boolean downloading = false;
    /**
     * Set once the poll finds no original playlist file left, which ends the PollThread loop.
     */
    private boolean stopRequested = false;
    
	/**
	 * Background loop started by removeDownload. It calls pollDownloadState once a second until
	 * stopRequested; an interrupt is printed and the loop goes on.
	 */
	private class PollThread extends Thread {

		@Override
		public void run() {
			while (!stopRequested) {
				pollDownloadState();
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}    

	public enum State {
		WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);
		private int code = 0;

		private State(int code) {
			this.code = code;
		}

		/**
		 * Maps stored integer codes back to states. Any unknown code becomes FAILURE.
		 */
		public static State valueOf(int value) {
			switch (value) {
			case 0:
				return WAITING;
			case 1:
				return STARTED;
			case 2:
				return LOADING;
			case 3:
				return FAILURE;
			case 4:
				return CANCELLED;
			case 5:
				return SUCCESS;
			default:
				return FAILURE;
			}
		}

		public int value() {
			return code;
		}
	}

	public DownloadHandler(DownloadManagerCallback callback) {
		this.callback = callback;
		downloadInfo = callback.getDownloadInfo();
		videoUrl = downloadInfo.videoHlsUrl;

		// Commentary is downloaded only when commentaryType is non-zero. Otherwise commentaryUrl
		// stays null and the handler stops after the main video.
		if (downloadInfo.commentaryType != 0)
			commentaryUrl = downloadInfo.commentaryVideoHlsUrl;
		else
			commentaryUrl = null;

		registerEventBus();
	}

	private void registerEventBus() {
		// Every handler registers on the same bus and receives every download result, so onEvent
		// filters by URL and directory to pick out its own.
		EventBus2.register(this);
	}

	/**
	 * Must be called when the handler is discarded, or it keeps receiving results.
	 */
	public void removeHttpCallback() {
		EventBus2.unregister(this);
	}
	
    public boolean isDownloading() {
        return this.downloading;
    }
    
    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
    
    public DownloadManagerCallback getCallback() {
		return callback;
	}

	public void setCallback(DownloadManagerCallback callback) {
		this.callback = callback;
	}
    
	/**
	 * 开始下载
	 */
	public void startDownload() {
		Transfers.setEnable(true);
		// Set before the playlist request, because onEvent accepts the playlist result only in
		// STARTED or LOADING.
		state = State.STARTED;
		callback.onStart();
		downloading = true;
		if (videoUrl != null && !videoUrl.equals("")) {
			if (state != State.CANCELLED) {
				downloadM3u8(false);
			}
		}
	}

	/**
	 * 用户取消下载
	 */
	public void cancelDownload() {
		if (state != State.SUCCESS) {
			// A download in SUCCESS is left as it is. Any other state becomes CANCELLED and the
			// callback hears onCancelled.
			HlsDownloadTask.stopDownloadNow();
			state = State.CANCELLED;
			callback.onCancelled();
		}
	}
	
    public void waitDownload() {
        if (state != State.SUCCESS) {
            // Unlike cancelDownload, this returns to WAITING and clears downloading, so
            // resumeDownload can start again. The callback still gets onCancelled.
            HlsDownloadTask.stopDownloadNow();
            state = State.WAITING;
            downloading = false;
            callback.onCancelled();            
        }        
    }

	/**
	 * 恢复下载（暂停后的恢复）
	 */
	public void resumeDownload() {
		// Restarts from the playlist. Segments already on disk are skipped by downloadSegment, so
		// earlier progress is kept.
		if (state != State.STARTED) 
			startDownload();
	}
	
	/**
	 * 下载队列中删除
	 */
	public void removeDownload() {
	    cancelDownload();
	    // Files are deleted by the poll thread because a cancelled download gets no further
	    // results here to clean up from.
	    new PollThread().start();
	}

	private void pollDownloadState() {
		// Stops polling once neither original playlist file is on disk. While either one remains,
		// all files are deleted again on each tick.
		if (isDownloadIncomplete()) {
			stopRequested = true;			
		} else {
			// 下载队列中移除，删除文件，没有下载到回调，因此需要判断删除
			cleanupDownloadFiles();
		}
	}

	private void updateLoadingProgress() {
		// Outside STARTED and LOADING, the callback hears onCancelled and no progress is reported.
		if (state != State.STARTED && state != State.LOADING) {
			callback.onCancelled();
			return;
		}
		downloading = true;
		long downloadIng = getAllDownloadedSegContentLength();
		// A measured total above the expected fileSize is not reported, and the state stays as it
		// was.
		if(downloadIng > downloadInfo.fileSize)						
			return;
		state = State.LOADING;
		callback.onLoading(downloadIng);
		return;
	}

	private void failDownload(String error) {
		state = State.FAILURE;
		callback.onFailure(error);
	}

	private void checkDownloadComplete() {
		if (state != State.STARTED && state != State.LOADING) {
			callback.onCancelled();
			return;
		} 
		// Complete only when every byte of the measured size is on disk.
		if(getAllDownloadedSegContentLength() == downloadInfo.fileSize){
			state = State.SUCCESS;
			callback.onSuccess();
		}
	}

	private String toTaggedUrl(String url) {
		// Appends a marker so results of this class's requests can be told apart from other
		// downloads. A URL ending in a.m3u8 becomes a.m3u8#downloadHandler.
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("#downloadHandler");
		return sb.toString();
	}

	private String fromTaggedUrl(String url) {
		// Returns null for untagged results. Otherwise it cuts at the last '#', undoing
		// toTaggedUrl.
		if (!url.contains("#downloadHandler")) {
			return null;
		}
		int pos = url.lastIndexOf("#");
		return url.substring(0, pos);
	}

	private void downloadM3u8(boolean commentary) {
		if (null == downloadInfo) {
			return;
		}

		// Called before the URL is read because it also sets commentaryMode, which the segment
		// steps depend on.
		String m3u8Dir = getM3u8Dir(commentary);
		String m3u8Url = getHlsUrl(commentary);

		if (m3u8Url == null || m3u8Url.equals("")) {
			return;
		}

		Uri uri = Uri.parse(m3u8Url);
		String authority = uri.getAuthority();
		// Segment names in the playlist are resolved against the host root of the playlist URL, so
		// any path in it is dropped.
		baseUrl = uri.getScheme() + "://" + authority + "/";
		String m3u8Path = m3u8Dir + HlsFileUtils.getM3U8FileName(m3u8Url);
		// Creates the playlist file's parent directory before the request writes into it.
		String m3u8Temp = FileUtils.getDirOfFilePath(m3u8Path);
		FileUtils.createDir(m3u8Temp, true);
		if (state != State.CANCELLED) {
			RequestWrapper.DownloadRequest request = new RequestWrapper.DownloadRequest(m3u8Url, m3u8Path,
					RequestWrapper.RequestPriority.Default, 3);
			// The tag comes back as result.data in onEvent, where it identifies this playlist.
			request.tag = toTaggedUrl(m3u8Url);
			request.perform();
		}
	}

	private String getM3u8Dir(boolean commentary) {
		String m3u8Dir = Utils.videosHlsDir;
		if (downloadInfo.isOutSD) {
			m3u8Dir = Utils.sdCard2HlsDir;
		}

		if (commentary) {
			m3u8Dir = Utils.videosHlsCommentaryDir;
			if (downloadInfo.isOutSD) {
				m3u8Dir = Utils.sdCard2HlsCommentaryDir;
			}
			commentaryMode = true;
		} else {
			commentaryMode = false;
		}
		return m3u8Dir;
	}

	private String getHlsUrl(boolean commentary) {
		String hlsUrl = videoUrl;

		if (commentary) {
			hlsUrl = commentaryUrl;
		}

		return hlsUrl;
	}

	private void onM3u8Parsed(String path, String hlsUrl) {
		// createNewM3U8 rewrites the downloaded playlist into its _new copy, and that copy is
		// parsed. Segment indexes below refer to it.
		playlist = M3u8Utils.parser(M3u8Utils.createNewM3U8(path));

		Logger.debug(this, "mSparseArray size: %d", playlist.size());
		// An empty playlist starts no segment, so the download neither progresses nor completes.
		if (playlist.size() > 0) {
			if (state != State.CANCELLED) {
				downloadSegment(0);
			}
		}
	}		
	
    private void downloadSegment(int defaultIndex) {
        int index = defaultIndex;

        Logger.verbose(this, "Simon DownloadHandler downloadSegFile begin download index: %d", index);

        if(index < 0) {
            Logger.error(this, "Simon DownloadHandler downloadSegFile invalid index: %d", index);
            return;
        }

        // Past the last main segment, the commentary playlist is fetched if one exists. Past the
        // last commentary segment nothing more happens.
        if (index >= playlist.size()) {
            Logger.info(this, "Simon downloadSegFile not any more.");
            if(!commentaryMode && commentaryUrl != null && !commentaryUrl.equals("")) {
                if (state != State.CANCELLED) {
                    downloadM3u8(true);
                }
            }
            return;
        }

        String segDir = getSegmentDir();

        String temp = playlist.getTSFileNameByIndex(index);
        // Local file name derived from the playlist entry. The request URL instead appends the raw
        // entry to baseUrl.
        String segFileName = HlsFileUtils.getTsFileNameByUrl(temp);
        String segFile = segDir + segFileName;

        String segFileTemp = FileUtils.getDirOfFilePath(segFile);        
        FileUtils.createDir(segFileTemp, true);
        
		// A segment already on disk, or found in the player cache and copied over, is not
		// requested. The next index is handled at once by recursion, so a run of cached segments
		// is walked in one call chain.
		if (FileUtils.isFileExisted(segFile)
				|| copyCachedSegment(segDir, segFileName)) {
			Logger.debug(this,
					"Simon downloadSegFile ts file exist, DO NOT need to download: %s",
					segFile);
			if (state != State.CANCELLED) {
				downloadSegmentIfActive(index + 1);
			}
			updateLoadingProgress();
			checkDownloadComplete();
			return;
		}

        // Otherwise one request is issued, and its result in onEvent continues with the next
        // index.
        if (state == State.STARTED || state == State.LOADING) {
            String url = baseUrl + temp;
            RequestWrapper.DownloadRequest request = new RequestWrapper.DownloadRequest(url, segFile,
                    RequestWrapper.RequestPriority.Default, 3);
            request.tag = toTaggedUrl(url);
            request.perform();
        }
    }

	private boolean copyCachedSegment(String toDir, String fileName) {
		// The cache directory depends only on commentaryMode, not on isOutSD.
		String from = getCacheDir() + fileName;
		if (FileUtils.isFileExisted(from) ) {
			FileUtils.copyFile(from, toDir + fileName);
			return true;
		}
		return false;
	}

	private String getSegmentDir() {
		// Reads commentaryMode. getSegmentDirFor takes the mode as an argument so cleanup can
		// reach both trees without changing it.
		String segDir = Utils.videosHlsDir;
		if (downloadInfo.isOutSD) {
			segDir = Utils.sdCard2HlsDir;
		}
		if (commentaryMode) {
		    segDir = Utils.videosHlsCommentaryDir;
            if (downloadInfo.isOutSD) {
                segDir = Utils.sdCard2HlsCommentaryDir;
            }			
		}

		return segDir;
	}
	
	private String getSegmentDirFor(boolean commentary) {
		String segDir = Utils.videosHlsDir;
		if (downloadInfo.isOutSD) {
			segDir = Utils.sdCard2HlsDir;
		}
		if (commentary) {
		    segDir = Utils.videosHlsCommentaryDir;
            if (downloadInfo.isOutSD) {
                segDir = Utils.sdCard2HlsCommentaryDir;
            }			
		}

		return segDir;
	}

	private String getCacheDir() {
		String cacheDir = Utils.hlsDir;
		if (commentaryMode) {
			 cacheDir = Utils.hlsCommentaryDir;
		}

		return cacheDir;
	}

	/**
	 * Segment results are matched by directory: the result file's directory must equal that of the
	 * current playlist's first segment. Segments from other handlers land elsewhere and are
	 * dropped.
	 */
	private boolean isSameSegmentDir(String tsFile) {
		String curDir = this.getSegmentDir();
		if (playlist == null) {
			return false;
		}

		String temp = playlist.getTSFileNameByIndex(0);
		String file = curDir + HlsFileUtils.getTsFileNameByUrl(temp);
		String dir = file.substring(0, file.lastIndexOf(File.separator));
		temp = tsFile.substring(0, tsFile.lastIndexOf(File.separator));
		return dir.trim().equals(temp.trim());
	}

	private boolean isCurrentVideoUrl(String url) {
		if (downloadInfo == null) {
			return false;
		}

		// In commentary mode the commentary URL is compared, so a main playlist result arriving
		// then is ignored.
		String cur = downloadInfo.videoHlsUrl;
		if (commentaryMode) {
			cur = downloadInfo.commentaryVideoHlsUrl;
		}

		if (cur != null && cur.trim().equals(url.trim())) {
			return true;
		}

		return false;
	}

	private void downloadSegmentIfActive(int index) {
		if (state != State.CANCELLED) {
			downloadSegment(index);
		}
	}

	public void onEvent(RequestWrapper.SimpleResult result) {
		if (result != null && result.result == ResultBase.Result.Success) {
			Logger.debug(this, "mDownloadPath: %s", result.content);

			if (result.data == null) {
				return;
			}

			Logger.debug(this, "result.data: %s",
					result.data);
			// result.data carries the tag set on the request, and result.content is the local path
			// of the saved file.
			String url = fromTaggedUrl("" + result.data);

			if (StringUtils.isNullOrEmpty(url)) {
				return;
			}

			if (url.contains(".m3u8")) {
				// A playlist result counts only while downloading, and only for the URL of the
				// playlist currently requested.
				if ((state != State.STARTED && state != State.LOADING) ||
						isCurrentVideoUrl(url) == false) {
					return;
				}

				this.onM3u8Parsed(result.content, url);
			} else {
				if (state != State.STARTED && state != State.LOADING) {
					return;
				}
				String file = result.content;

				if (isSameSegmentDir(file) == false) {
					return;
				}

				String fileName = file.substring(file.lastIndexOf("/") + 1);
				int index = HlsFileUtils.getIndexBySegName(fileName);
				if (index != -1) {
					// A successful transfer whose file is missing is retried at the same index.
					// Otherwise the next segment follows.
					if (FileUtils.isFileExisted(file)) {
						downloadSegmentIfActive(index + 1);
					} else {
						downloadSegmentIfActive(index);
					}
					
					updateLoadingProgress();
					checkDownloadComplete();
				}
			}
		} else if (result.data != null) {
			// Failure path: only a tagged result that matches this handler's playlist URL or
			// segment directory marks the download failed.
			String url = "" + result.data;
			url = fromTaggedUrl(url);
			if (url == null) {
				return;
			}
			// A transfer cut short by a pause or a wait leaves the download as the user left it.
			if (state != State.STARTED && state != State.LOADING) {
				return;
			}
			if (url.contains(".m3u8")) {
				if (this.isCurrentVideoUrl(url)) {
					downloading = false;
					String hlsLoadError = UserManager.getInstance().getContext()
							.getResources().getString(R.string.fail);
					failDownload(hlsLoadError);
				}

				return;
			} else {
				if (this.isSameSegmentDir(result.content)) {
					downloading = false;
					String hlsLoadError = UserManager.getInstance().getContext()
							.getResources().getString(R.string.fail);
					failDownload(hlsLoadError);
				}
				return;
			}

		}
	}

    /**
     * Adds up the on-disk sizes of every segment listed in the playlist at m3u8Path, looked up in
     * downloadDir.
     */
    private static long sumSegmentSizes(String downloadDir, String m3u8Path) {
        long downloadIng = 0;
        TsSegmentIndex playlist = M3u8Utils.parser(m3u8Path);
        if (playlist != null && playlist.size() > 0) {
            SparseArray<TsSegment> sparseArray = playlist.getmTSSegSparseArray();
            for (int i=0; i < sparseArray.size(); i++) {
                String fileName = HlsFileUtils.getTsFileNameByUrl(playlist.getTSFileNameByIndex(i));
                String filePath = downloadDir + fileName;
                downloadIng += Utils.getFileSize(filePath);
            }
        }   
        return downloadIng;
	}

	/**
	 * Removes the whole directory holding the first segment, where isSameSegmentDir expects all of
	 * the playlist's segments to be.
	 */
	private void deleteFirstSegmentDir(String downloadDir, String m3u8Path) {
	    TsSegmentIndex playlist = M3u8Utils.parser(m3u8Path);
	    if (playlist != null && playlist.size() > 0) {
            SparseArray<TsSegment> sparseArray = playlist.getmTSSegSparseArray();
            if ( sparseArray != null && sparseArray.size() > 0) {
                String temp = playlist.getTSFileNameByIndex(0);
                String fileName = HlsFileUtils.getTsFileNameByUrl(temp);
                String filePath = downloadDir  + fileName;
                removeDir(filePath);
            }
        }
	}

	private void removeDir(String filePath) {
		String dir = filePath.substring(0, filePath.lastIndexOf(File.separator));
		FileUtils.rm(dir);
	}	
	
    /**
     * Progress is measured on disk. It sums main and commentary segment sizes, each read through
     * its _new playlist in the storage tree chosen by isOutSD, and is compared against
     * downloadInfo.fileSize for progress and completion.
     */
    public long getAllDownloadedSegContentLength() {
        long downloadIng = 0;        
        if (videoUrl != null && !videoUrl.equals("")) {
            if (downloadInfo.isOutSD) {
                downloadIng = getDownloadedSegContentLength(Utils.sdCard2HlsDir, videoUrl);
            } else {
                downloadIng = getDownloadedSegContentLength(Utils.videosHlsDir, videoUrl);
            }
        }
        
        if (commentaryUrl != null && !commentaryUrl.equals("")) {
            if (downloadInfo.isOutSD) {
                downloadIng += getDownloadedSegContentLength(Utils.sdCard2HlsCommentaryDir, commentaryUrl);
            } else {
                downloadIng += getDownloadedSegContentLength(Utils.videosHlsCommentaryDir, commentaryUrl);
            }
        }    	
        
        return downloadIng;
	}
	
	public static long getDownloadedSegContentLength(String dir, String videoUrl) {
		long downloadIng = 0;
		String m3u8FileName = getNewM3u8FileName(videoUrl);
		String downloadDir = dir;
		String m3u8Path = downloadDir + m3u8FileName;
		// Zero until the rewritten playlist exists.
		if (FileUtils.isFileExisted(m3u8Path)) {
			downloadIng = sumSegmentSizes(downloadDir, m3u8Path);
		}
	
		return downloadIng;
	}
	
	private static String getNewM3u8FileName(String videoUrl) {
        // Derives the rewritten playlist's name: a last path segment abc.m3u8 gives abc_new.m3u8.
        // Any text from '?' on is cut first, and the name is expected to contain .m3u8.
        Uri uri = Uri.parse(videoUrl);
        String fileName = uri.getLastPathSegment();
        if(StringUtils.notNullAndEmpty(fileName) && fileName.contains("?")){
        	fileName = fileName.substring(0,fileName.indexOf("?"));
        }
        int pos = fileName.indexOf(".m3u8");
        fileName = fileName.substring(0, pos);
        fileName += "_new.m3u8";
        return fileName;
	}

	private void cleanupM3u8(String downloadDir, String videoUrl) {
		String newM3u8FileName = downloadDir
				+ getNewM3u8FileName(videoUrl);
		String m3u8Path = downloadDir
				+ HlsFileUtils.getM3U8FileName(videoUrl);

		// The segment directory is found through the _new playlist, so it is removed before that
		// playlist is deleted.
		if (FileUtils.isFileExisted(newM3u8FileName)) {
			this.deleteFirstSegmentDir(downloadDir, newM3u8FileName);
		}
		FileUtils.rm(newM3u8FileName);
		FileUtils.rm(m3u8Path);
	}	
	
	private void cleanupDownloadFiles() {
		if (videoUrl != null && !videoUrl.equals("")) {
			String downloadDir = getSegmentDirFor(false);					
			cleanupM3u8(downloadDir, videoUrl);
		}
		if (commentaryUrl != null && !commentaryUrl.equals("")) {
			String downloadDir = getSegmentDirFor(true);					
			cleanupM3u8(downloadDir, commentaryUrl);
		}
		return;
	}
	
	private boolean isDownloadIncomplete() {
		if (videoUrl != null && !videoUrl.equals("")) {
			// Returns false as soon as an original playlist file for either URL is still present
			// in its storage tree. It returns true only when none is.
			String m3u8FileName = getSegmentDirFor(false) + HlsFileUtils.getM3U8FileName(videoUrl);
			if (FileUtils.isFileExisted(m3u8FileName))
				return false;			
		}
		if (commentaryUrl != null && !commentaryUrl.equals("")) {
			String m3u8FileName = getSegmentDirFor(true) + HlsFileUtils.getM3U8FileName(commentaryUrl);
			if (FileUtils.isFileExisted(m3u8FileName))
				return false;
		}
		return true;
	}		
	
}
