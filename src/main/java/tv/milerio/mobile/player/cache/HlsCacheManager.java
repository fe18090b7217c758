/*
 * Caches an HLS stream on local storage so the video view can play it from a local loopback URL.
 * The single instance downloads the remote playlist, has M3u8Utils build a local playlist from it,
 * parses that into a segment index, and then fetches segments two at a time. Each finished
 * download reaches onEvent and triggers the next pair. Downloads carry a marker suffix so onEvent
 * can pick out its own results and tell playlists from segments. Shared flags decide when the view
 * is told to begin playing, to seek after a wait, or to resume; setUrl must run first, since it
 * resets all state and stores the view.
 */
package tv.milerio.mobile.player.cache;

import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.io.File;
import java.io.IOException;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.FileUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;
import tv.milerio.http.Transfers;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.download.HlsDownloadTask;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.player.hls.M3u8Utils;
import tv.milerio.mobile.player.hls.TsSegment;
import tv.milerio.mobile.player.hls.TsSegmentIndex;
import tv.milerio.mobile.utils.Utils;

/**
 * Holds one stream's caching state at a time; starting a new URL wipes the previous stream's
 * state.
 */
public class HlsCacheManager {
	
	private static HlsCacheManager instance ; 
	public static final int STATE_NONE = 0;
	/**
	 * Parsed segment index of the local playlist; null until a playlist has been parsed, and most
	 * queries return -1, 0 or false while it is null.
	 */
	private TsSegmentIndex playlist; 
	private KanVideoView videoView; 
	
	/**
	 * Scheme and authority of the stream URL with a trailing slash; segment paths from the
	 * playlist are appended to it to form download URLs.
	 */
	private String baseUrl; 
	/**
	 * Loopback URL of the local playlist with "_new" before ".m3u8"; this is what the view is told
	 * to play.
	 */
	private String newM3u8Path;
	private String localM3u8Url;
	private String segDir;  // ts片段所在的目录
	private String url; 
	private boolean stopped = false;
	/**
	 * True when no seek is waiting on segments; downloadNextSeg clears it and checkCurrentSegDone
	 * sets it again.
	 */
	private boolean segReady = true;
	/**
	 * Set once the view has been told to play or resume, which stops further checks of the first
	 * two segments.
	 */
	private boolean playStarted = false;

	/**
	 * Index of the segment the player needs next, used by checkCurrentSegDone; -1 when none was
	 * requested.
	 */
	private int nextSegIndex = -1;
	private boolean resumePending = false;
	private int resumeIndex = -1;
	private boolean resumeAutoPlay = true;

	// The flag to tell the segments we have started to download.
	private SparseBooleanArray downloadedSegs = new SparseBooleanArray();
	
	private HlsCacheManager(){
	}
	
	/**
	 * Created lazily on first call and reused for the lifetime of the process.
	 */
	public static HlsCacheManager getInstance(){
		if(instance==null)
			instance = new HlsCacheManager();
		return instance ; 
	}
	
	private void registerHttpCallback() {
		EventBus2.register(this);
	}
	
	public void removeHttpCallback() {
		EventBus2.unregister(this);
	}
	
	/**
	 * 重置所有状态
	 */
	public void initAllVariable(){
		playlist = null ; 
		baseUrl = null ;
		videoView = null ;
		nextSegIndex = -1 ; 
		stopped = false ;
		newM3u8Path = null ; 
		localM3u8Url = null ; 
		url = null ; 
		segDir = null ; 
		segReady = true ; 
		playStarted = false ; 
		resumePending = false ; 
		resumeAutoPlay = true ;	
		resumeIndex = -1 ; 
		downloadedSegs.clear();
	}

	/**
	 * 播放hls类别视频时调用
	 */
	public void setUrl(String url,KanVideoView videoView) {
		Transfers.setEnable(true);
		initAllVariable();
		this.videoView = videoView ; 
		this.url = url;
		// Keeps only the path of the remote URL, so a remote path of /a/b.m3u8 is served locally
		// under the same path on the loopback prefix.
		localM3u8Url = "http://localhost:8080" + Uri.parse(url).getPath() ; 
		startDownload(url);
		videoView.showLoading();
	}

	/**
	 * 停止下载
	 */
	public void stopDownload() {
		stopped = true;
		HlsDownloadTask.stopDownloadNow();
	}

	/**
	 * 从指定的播放位置恢复下载
	 */
	public void resumeDownload(int startPositionInMilliseconds, boolean autoPlay) {
		Transfers.setEnable(true);
		resumePending = true;
		stopped = false;
		resumeAutoPlay = autoPlay;
		// Worked out from the playlist still held from the earlier start, so this is -1 if no
		// playlist was parsed yet.
		resumeIndex = getIndexByPosition(startPositionInMilliseconds);
		Logger.debug(this, "Robin ceshi 需要重新下载的片段 ： " + resumeIndex);

		// Without a URL from setUrl there is nothing to fetch, but the resume flags above stay
		// set.
		if (!StringUtils.notNullAndEmpty(url)) {
			return;
		}
		startDownload(url);
	}

	public int getDownloadedSegCount() {
		// Counts indices marked as requested or present, not files that have finished downloading.
		return downloadedSegs != null ? downloadedSegs.size() : 0;
	}

	/**
	 * 判断所有ts文件是否已下载完成
	 */
	public boolean allDownloaded() {
		boolean ret = false;
		if (playlist != null && playlist.size() > 0
				&& StringUtils.notNullAndEmpty(segDir)) {
			File dir = new File(segDir);
			if (dir != null && dir.isDirectory()) {
				int count = 0;
				// 统计这个文件夹中 ts格式文件的数量
				String[] files = dir.list();
				for (int i = 0; i < files.length; i++) {
					String str = files[i];
					// Counts finished segments only: a name such as x.ts.tmp contains "tmp" and is
					// skipped, so with 10 playlist entries and one still at .tmp the count is 9
					// and the result is false.
					if (StringUtils.notNullAndEmpty(str)
							&& (str.contains(".ts") || str.contains("seg"))
							&& !str.contains("tmp")) {
						count++;
					}
				}
				// 文件个数和索引列表一致
				if (count == playlist.size()) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 根据播放进度简单计算已经下载的百分比
	 * 
	 * @param currentPosition
	 * @return
	 */
	public int getDownloadedPercent(int currentPosition) {
		int downloadedPercent = 0;

		if(playlist==null)
			return downloadedPercent ;
		
		// A fully cached stream reports 100 whatever the position.
		if (allDownloaded()) {
			return 100;
		}

		if (playlist.size() > 0) {
			float total = playlist.getTotalDuration();

			int index = playlist.getStartIndex(currentPosition);

			float before = getDurationBeforeIndex(index);
			float groups = getDownloadedDurationFrom(index);
			// Example: with a total of 100000 ms, 30000 ms before the current segment and 20000 ms
			// cached contiguously from it, this gives 50000 and 50 percent; a sum above the total
			// is clamped to 100.
			float duration = 0f + before + groups;// 毫秒
			if (duration > total) {
				duration = total;
			}
			downloadedPercent = (int) ((duration / total) * 100);
		}
		return downloadedPercent;
	}

	private String tagUrl(String url) {
		// The marker lets onEvent recognise this manager's downloads among all results on the
		// event bus.
		return url + "#HlsDownloadManager";
	}

	private String untagUrl(String url) {
		// Returns null for URLs without the marker, so onEvent ignores results it did not request.
		if (StringUtils.notNullAndEmpty(url) && url.contains("#HlsDownloadManager")) {
			return url.substring(0, url.lastIndexOf("#"));
		}
		return null;
	}

	private void startDownload(String url) {
		// Unregistering first keeps this instance from being subscribed twice across repeated
		// starts.
		removeHttpCallback();
		registerHttpCallback();
		if (!StringUtils.isNullOrEmpty(url)) {
			baseUrl = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getAuthority() + "/";
			String fileName = HlsFileUtils.getM3U8FileName(url);

			// 拼接m3u8路径
			String filePath = Utils.hlsDir + fileName;
			// 根据m3u8文件所在的路径创建dir
			FileUtils.createDir(FileUtils.getDirOfFilePath(filePath), true);

			String newFileName = Uri.parse(url).getLastPathSegment();
			// Keeps only this stream's playlist and its "_new" copy in the cache folder.
			deleteStaleM3u8Files(newFileName);

			// If a complete local copy exists, no network request is made: playback begins at
			// once, or a pending resume is finished.
			if (checkLocalM3u8(filePath)) {
				Logger.debug(this,"Robin HlsDownloadManager newM3U8ExistAndAllDownloaded");
				newM3u8Path = localM3u8Url.substring(0,localM3u8Url.indexOf(".m3u8"))+ "_new.m3u8";
				if (resumePending) {
					playStarted = true;
					finishResume();
				} else {
					beginPlay();
				}
				return;
			}

			// 下载原始m3u8文件
			if (!stopped) {
				RequestWrapper.DownloadRequest request = new RequestWrapper.DownloadRequest (url, filePath,RequestWrapper.RequestPriority.Default, 3);
				request.tag = tagUrl(url);
				request.perform();
			}
		}
	}

	private boolean checkLocalM3u8(String m3u8Path) {
		if (StringUtils.notNullAndEmpty(m3u8Path)) {
			// Expects the path to contain ".m3u8"; the "_new" variant is the file that
			// onM3u8Parsed produces.
			String newM3u8Path = m3u8Path.substring(0,m3u8Path.indexOf(".m3u8")) + "_new.m3u8";
			if (FileUtils.isFileExisted(newM3u8Path)) {
				playlist = M3u8Utils.parser(newM3u8Path);
				// 读取到segDir值
				segDir = FileUtils.getDirOfFilePath(getFirstTsPath());
				boolean downloaded = allDownloaded();
				if (!downloaded) {
					// An incomplete local copy is dropped, so the caller falls back to downloading
					// the playlist and segments again.
					playlist = null;
					segDir = null;
				}
				return downloaded;
			}
		}
		return false;
	}

	private String getFirstTsPath() {
		String ret = null;
		if (playlist != null) {
			String firstSegPath = playlist.getTSFileNameByIndex(0);
			ret = HlsFileUtils.getTsFileNameByUrl(firstSegPath);
			ret = Utils.hlsDir + ret;
		}
		return ret;
	}

	/**
	 * 删除m3u8 缓存文件夹下面的所有过期或者不相干的没用的m3u8文件
	 * 
	 * @param m3u8FileName
	 */
	private void deleteStaleM3u8Files(String m3u8FileName) {
		File dir = new File(Utils.hlsDir);
		// Requires the name to contain ".m3u8"; only plain files directly in the cache folder are
		// looked at, not subfolders.
		String withSuffix = m3u8FileName.substring(0,
				m3u8FileName.indexOf(".m3u8"));
		String filename2Check = withSuffix + "_new.m3u8";
		if (dir.isDirectory()) {
			File[] defs = dir.listFiles();
			for (File aFile : defs) {
				if (aFile.isFile()) {
					String filename = aFile.getName();
					if (filename.contains(".m3u8")) {
						if (filename.equals(m3u8FileName)
								|| filename.equals(filename2Check)) {
							continue;
						}
						aFile.delete();
					}
				}
			}
		}
	}

	/**
	 * 删除与其他播放的文件无关文件目录
	 * 
	 * @param segName
	 */
	private void deleteOtherDirs(String segName) {
		// Walks the relative segment folder one level at a time; for a path a/b it removes every
		// folder in the cache root except a, then every folder in a except b. Empty parts from
		// leading or doubled separators are skipped.
		String[] names = segName.split(File.separator);
		String dir = Utils.hlsDir;

		int nameIndex = 0;
		while (nameIndex < names.length) {
			if(names[nameIndex] == null ||names[nameIndex].equals("")){
				nameIndex++;
				continue;
			}
			File dirFile = new File(dir);
			
			if (dirFile.isDirectory()) {
				File[] files = dirFile.listFiles();
				for (File file : files) {
					if (file.isDirectory()) {
						if (file.getName().equals(names[nameIndex])){
							continue;
						}
						FileUtils.rm(file);
					}
				}
			}
			dir += names[nameIndex++] + File.separator;
		}
	}

	public int getIndexByPosition(int playTimeInMilliseconds) {
		return playlist != null ? playlist.getStartIndex(playTimeInMilliseconds): -1;
	}

	/**
	 * 获取离进行时间最近的seg的路径以及目录
	 * 
	 * @param playTime
	 * @return
	 */
	public String[] getFilePathAndDirByPosition(int playTime) {

		String[] ret = new String[2];

		ret[0] = Utils.hlsDir;

		int nearestSegIndex = getIndexByPosition(playTime);

		// The second element is the segment path relative to the cache root, or null when no
		// playlist is loaded or the position matches no segment.
		ret[1] = playlist != null && nearestSegIndex != -1 ? HlsFileUtils.getTsFileNameByUrl(playlist.getTSFileNameByIndex(nearestSegIndex)) : null;

		return ret;
	}

	/**
	 * 获取这个视频所有的时间(毫秒)
	 * 
	 * @return
	 */
	public int getDuration() {
		return playlist != null ? (int) playlist.getTotalDuration() : -1;
	}

	/**
	 * 获取连接的索引文件路径
	 * 
	 * @param index
	 * @return
	 */
	public String getFilePathByIndex(int index) {
		String filePath = null;
		// Returns null for indices out of range; a non-negative index needs a parsed playlist.
		if (index < 0) {
			Logger.error(this,
					"Casey HlsDownloadManager downloadSegFile invalid index: %d",
					index);
		} else if (index >= playlist.size()) {
			Logger.info(this, "Casey downloadTSFile not any more.");
		} else {
			String fileName = playlist.getTSFileNameByIndex(index);
			String relativePath = HlsFileUtils.getTsFileNameByUrl(fileName);
			filePath = Utils.hlsDir + relativePath;
		}
		return filePath;
	}

	private void downloadSegFile(int index) {
		Logger.verbose(this,"Casey HlsDownloadManager downloadSegFile begin download index: %d",index);
		if (index < 0) {
			Logger.error(this,"Casey HlsDownloadManager downloadSegFile invalid index: %d",index);
			return;
		} else if (index >= playlist.size()) {
			Logger.info(this, "Casey downloadTSFile not any more.");
			return;
		}

		String segPath = playlist.getTSFileNameByIndex(index);
		String localSegPath = HlsFileUtils.getTsFileNameByUrl(segPath);
		String filePath = Utils.hlsDir + localSegPath;
		if (!isInsideHlsDir(filePath)) {
			Logger.error(this,"Casey HlsDownloadManager downloadSegFile invalid seg path: %s",segPath);
			return;
		}
		// The first segment fixes the folder that allDownloaded counts and clears folders left by
		// other streams.
		if (index == 0) {
			segDir = FileUtils.getDirOfFilePath(filePath);
			FileUtils.createDir(segDir, true);
			deleteOtherDirs(localSegPath.substring(0,
					localSegPath.lastIndexOf(File.separator)));
		}

		boolean hasCached = FileUtils.isFileExisted(filePath);
		// Marked before the request so that downloadSegsAround does not ask for the same index
		// twice while the download is in flight.
		downloadedSegs.put(index, true);

		if (!hasCached && !copyCachedSegIfExists(localSegPath)) {// 直接使用已经缓存的片段
			if (stopped) {
				// Unmarked when stopped so that a later resume can request this index again.
				downloadedSegs.delete(index);
			} else {
				segPath = baseUrl + segPath;
				RequestWrapper.DownloadRequest request = new RequestWrapper.DownloadRequest (segPath, filePath, RequestWrapper.RequestPriority.Default, 3);
				request.tag = tagUrl(segPath);
				request.perform();
			}
		} else {
			Logger.debug(this,
					"Casey downloadSegFile ts file exist, DO NOT need to download: %s",
					filePath);
			// An already cached or copied segment counts as done at once, so the chain moves on; a
			// run of cached segments is walked through by repeated calls.
			downloadSegsAround(index + 1);
		}
	}

	private boolean isInsideHlsDir(String filePath) {
		try {
			String base = new File(Utils.hlsDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			// Compares canonical paths, which resolves any ".." in the segment name, and requires
			// a trailing separator so that a sibling folder whose name merely starts with the
			// cache folder's name does not match.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies the segment from another cache folder into hlsDir; returns whether it was copied. */
	private boolean copyCachedSegIfExists(String localSegPath) {
		boolean ret = false;

		// The download folder is checked first and the second storage card's cache only if that
		// misses.
		String cachedHlsPath = Utils.videosHlsDir + localSegPath;
		if (FileUtils.isFileExisted(cachedHlsPath)) {
			FileUtils.copyFile(cachedHlsPath, Utils.hlsDir + localSegPath);
			ret = true;
		}

		if (!ret) {
			cachedHlsPath = Utils.sdCard2HlsDir + localSegPath;
			if (FileUtils.isFileExisted(cachedHlsPath)) {
				FileUtils.copyFile(cachedHlsPath, Utils.hlsDir + localSegPath);
				ret = true;
			}
		}

		return ret;
	}

	public long getDurationBeforeIndex(int index) {
		// Reads the stored total duration of the segments before the index; -1 when there is no
		// entry for it.
		Long ret = playlist.getmTSBeforeDurationArray().get(index);
		// Whether index is out of bound
		return ret == null ? -1 : ret;
	}

	/**
	 * 从index指定的seg开始，获取之后总下载了多长时间，以两个seg为一组，一组组地判断
	 * 
	 * @param index
	 * @return units is millisecond.
	 */
	private float getDownloadedDurationFrom(int index) {
		if (playlist == null || playlist.size() <= 0 || index == -1) {
			return 0f;
		}

		float ret = 0;
		SparseArray<TsSegment> mTSSegSparseArray = playlist.getmTSSegSparseArray();
		// Adds segment durations forward while each segment and its pair are cached. Example:
		// segments 2 and 3 present with 4 s and 6 s and segment 4 missing: i=2 adds 4000, then at
		// i=3 the pair 3 and 4 fails, so the result is 4000 ms.
		for (int i = index; i < mTSSegSparseArray.size(); i++) {
			TsSegment aSeg = mTSSegSparseArray.get(i);
			if (aSeg == null) {
				continue;
			}

			String segLocalPath = HlsFileUtils.getTsFileNameByUrl(aSeg.fileName);
			segLocalPath = Utils.hlsDir + segLocalPath;

			boolean hasCached = FileUtils.isFileExisted(segLocalPath);
			boolean groupDownloaded = isSegGroupDownloaded(i);
			if (!hasCached || !groupDownloaded) {
				break;
			}
			// Segment durations are multiplied by 1000 to give milliseconds.
			ret += 1000 * aSeg.duration;
		}
		return ret;
	}

	/**
	 * 判断从这个片段开始往后两个片段是否下载完成，2个为一组进行判断
	 *
	 * @param index
	 * @return
	 */
	private boolean isSegGroupDownloaded(int index) {
		if (playlist == null || playlist.size() <= 0 || index == -1) {
			return false;
		}
		boolean downloaded = false;
		// Entries with an empty name are skipped; if both are empty the result stays false, and if
		// only the first is named its presence alone decides.
		for (int i = index; i < index + 2; i++) {
			String segName = playlist.getTSFileNameByIndex(i);
			if (!StringUtils.notNullAndEmpty(segName)) {
				continue;
			}
			String filePath = HlsFileUtils.getTsFileNameByUrl(segName);
			segName = Utils.hlsDir + filePath;
			downloaded = FileUtils.isFileExisted(segName);
			if (!downloaded) {
				break;
			}
		}
		return downloaded;
	}

	public void onEvent(RequestWrapper.SimpleResult result) {
		String mDownloadPath;
		String m3u8Path;
		if(result!=null&&result.result==ResultBase.Result.Success){
			mDownloadPath = result.content;
			Logger.debug(this, "mDownloadPath: %s", mDownloadPath);
			if (result.data == null) {
				return;
			}
			Logger.debug(this, "result.mContextObject: %s", result.data);

			// The tag holds the requested URL, so ".m3u8" in it tells a playlist result from a
			// segment result.
			m3u8Path = untagUrl(result.data + "");

			if (StringUtils.isNullOrEmpty(m3u8Path)) {
				return;
			}
			
			if (m3u8Path.contains(".m3u8")) {
				onM3u8Parsed(mDownloadPath, m3u8Path);
			} else {
				// 下载完成的路径名
				String filePath = result.content;
				String segName = filePath.substring(filePath.lastIndexOf("/") + 1);

				// The segment index is recovered from the downloaded file's name, not from the
				// request.
				int writeIndex = HlsFileUtils.getIndexBySegName(segName);
				if (writeIndex != -1) {
					// 是否需要重新下载
					boolean redownload = !FileUtils.isFileExisted(filePath);
					if (redownload) {
						downloadedSegs.delete(writeIndex);
						downloadSegsAround(writeIndex);
					} else {
						downloadSegsAround(writeIndex + 1);
					}
				}
			} 
		}else{

			if(result.data == null){
				return;
			}
			m3u8Path = untagUrl(result.data + "");
			
			if (m3u8Path != null && !m3u8Path.contains(".m3u8")) {

				// 下载完成的路径名
				String filePath = result.content;
				String segName = filePath.substring(filePath.lastIndexOf("/") + 1);
				int writeIndex = HlsFileUtils.getIndexBySegName(segName);
				if (writeIndex != -1) {
					// A failed segment is only unmarked here; a later downloadSegsAround covering
					// that index requests it again.
					downloadedSegs.delete(writeIndex);
				}
			}
		}
	}

	/**
	 * 下载原始的m3u8文件成功后
	 * 
	 * @param mDownloadPth
	 * @param m3u8PathTemp
	 */
	private void onM3u8Parsed(final String mDownloadPth,
			final String m3u8PathTemp) {
		String m3u8Path = M3u8Utils.createNewM3U8(mDownloadPth);
		// Example: a local URL ending in /a/b.m3u8 gives a play path ending in /a/b_new.m3u8.
		newM3u8Path = localM3u8Url.substring(0,localM3u8Url.indexOf(".m3u8"))+ "_new.m3u8";
		playlist = M3u8Utils.parser(m3u8Path);

		if (playlist != null && playlist.size() > 0) {
			// A fresh start always fetches segments 0 and 1; a resume takes that path too when
			// fewer than two indices are marked (or, for a one-segment list, when the marks do not
			// match its size).
			if (needsDownload() || !resumePending) { // 需要先下载前两个视频片段
				// 先开始下载前两个视频片段
				downloadSegFile(0);
				downloadSegFile(1);
			} else {
				playStarted = true;
				// A resume position past the end finishes the resume at once; an unknown position
				// (-1) waits for later events.
				if (resumeIndex >= playlist.size()) {
					finishResume();
				} else {
					if (resumeIndex == -1) {
						return;
					}
					downloadSegFile(resumeIndex);
					downloadSegFile(resumeIndex + 1);
				}
			}
		}
	}

	/**
	 * 分别下载以index开头的 片段
	 * 
	 * @param index
	 */
	private void downloadSegsAround(int index) {
		// Each progress event first re-checks the pending waits: the start of playback, a seek
		// waiting on a segment, and a resume.
		if (!playStarted) {
			checkFirstTwoSegs();
		}
		if (!segReady) {
			checkCurrentSegDone();
		}
		if (resumePending) {
			checkResumeSeg();
		}
		// Nothing is requested until at least one index has been marked, so events that arrive
		// after a reset do not start downloads.
		if (playlist != null && downloadedSegs != null && downloadedSegs.size() > 0) {
			if ((!downloadedSegs.get(index, false)) && (index < playlist.size())) {
				downloadSegFile(index);
			}
			if ((!downloadedSegs.get(index + 1, false))
					&& (index + 1 < playlist.size())) {
				downloadSegFile(index + 1);
			}
		}
	}

	/**
	 * 监听到下一个待下载的片段
	 * 
	 * @param playTime
	 */
	public void downloadNextSeg(int playTime) {
		if (playlist == null) {
			return;
		}
		int index = playlist.getStartIndex(playTime);
		if (index == -1) {
			return;
		} else {
			nextSegIndex = index;
			// Marks a wait so that later progress events call checkCurrentSegDone until the
			// segment and the one after it are cached.
			segReady = false;
			downloadSegsAround(index);
		}
	}
	
	public boolean isNextTwoSegDownloaded(int nextPlayTime) {
		if (playlist == null) {
			return false;
		}
		int index = playlist.getStartIndex(nextPlayTime);
		return isSegGroupDownloaded(index);
	}

	private void checkCurrentSegDone() {
		Logger.debug(this, "Robin ceshi Hls judgeDownloadSeg 判断是否下载完毕");
		if (nextSegIndex != -1) {
			boolean groupDownloaded = isSegGroupDownloaded(nextSegIndex);
			if (groupDownloaded) {
				segReady = true;
				Logger.debug(this, "Robin ceshi Hls judgeDownloadSeg 下载完毕");
				// The view is told to seek only if it is not already playing.
				if (videoView != null && !videoView.isPlaying()) {
					Logger.debug(this, "Robin ceshi Hls judgeDownloadSeg 下载完毕通知KanVideoView");
					videoView.notifyHandlerSeekTo();
				}
			}
		}
	}

	private void checkResumeSeg() {
		if (resumeIndex == -1) {
			return;
		}
		boolean groupDown = isSegGroupDownloaded(resumeIndex);
		if (groupDown) {
			finishResume();
		}
	}

	private void finishResume() {
		resumePending = false;
		resumeIndex = -1;
		// With autoPlay false the resume state is cleared but the view is not told to play.
		if (videoView != null && resumeAutoPlay) {
			videoView.handlerResumePlay();
		}
	}

	private void checkFirstTwoSegs() {
		Logger.debug(this, "前两个片段是否下载完毕：" + isSegGroupDownloaded(0));
		// Playback starts only once segments 0 and 1 are both on disk.
		if (isSegGroupDownloaded(0)) {
			beginPlay();
		}
	}

	private boolean needsDownload() {
		if (playlist != null) {
			if (playlist.size() < 2) {
				// For a one-segment playlist, one mark is needed; for longer ones, two.
				return downloadedSegs.size() != playlist.size();
			} else {
				return downloadedSegs.size() < 2;
			}
		}
		return true;
	}

	private void beginPlay() {
		playStarted = true;
		if (videoView != null) {
			// Hands over the local playlist URL, so the view reads segments from the cache.
			videoView.notifyHandlerBeginPlay(newM3u8Path);
		}
	}
}
