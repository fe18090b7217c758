/*
 * Works out the total byte size of an HLS download by parsing each M3U8 playlist, asking for the
 * content length of every TS segment it lists and adding those lengths together. Calling
 * caculateAllSegContentLengthByM3U8() probes the video playlist on a background thread through
 * SegmentLengthTask. The outcome comes back through handler, which accumulates totalLength and,
 * when the download has commentary, starts the commentary playlist next. Empty URLs, a missing
 * DownloadInfo or a failed probe are all reported through callback.fail().
 */
package tv.milerio.mobile.download;

import android.os.Handler;
import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

import tv.milerio.framework.BizModelManager;
import tv.milerio.http.Transfers;
import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.player.hls.M3u8Utils;
import tv.milerio.mobile.player.hls.TsSegment;
import tv.milerio.mobile.player.hls.TsSegmentIndex;
import tv.milerio.mobile.service.DownloadManager.NewDownloadTask;
import tv.milerio.mobile.utils.Utils;

public class HlsDownloadTask {
	/**
	 * RESULT_VIDEO, RESULT_COMMENTARY and MSG_FAIL are the case labels in DownloadHandler2; 0
	 * (RESULT_NONE) is handled by no case, so it is ignored.
	 */
	final static int RESULT_VIDEO = 1;
	final static int RESULT_COMMENTARY = 2;
	final static int MSG_FAIL = 4;
	private final static int RESULT_NONE = 0;
	
	NewDownloadTask callback;
	DownloadInfo downloadInfo;
	String videoUrl, commentaryUrl;
	/**
	 * Running sum of video and commentary segment bytes, updated by the handler.
	 */
	long totalLength = 0;
	Handler handler = new DownloadHandler2(this);
	
	/**
	 * commentaryUrl is set only when commentaryType is nonzero. A missing DownloadInfo reports
	 * failure and returns early.
	 */
	public HlsDownloadTask(NewDownloadTask callback) {
		if (callback != null) {
			this.callback = callback;
			downloadInfo = callback.getDownloadInfo();
			if (downloadInfo == null) {
				callback.fail();
				return;
			}
		}
		videoUrl = downloadInfo.videoHlsUrl;
		if (downloadInfo.commentaryType != 0)
			commentaryUrl = downloadInfo.commentaryVideoHlsUrl;
		if (videoUrl == null || videoUrl.equals("")) {
			callback.fail();
		} 
	}
	
	public void caculateAllSegContentLengthByM3U8() {
		if (videoUrl == null || videoUrl.equals("")) {
			callback.fail();
			return;
		}
        caculateAllSegContentLengthByM3U8(videoUrl, false);
	}
	
	/**
	 * The probe runs on another thread; afterwards getUrlType decides from the URL which result
	 * code is sent.
	 */
	public void caculateAllSegContentLengthByM3U8(String url, boolean isCommentary) {
		if (url == null || url.equals("")) {
			callback.fail();
			return;
		}
		// 启动新线程
		BizModelManager.asyncRun(new SegmentLengthTask(this, url));
	}
	
	/**
	 * The video URL is checked first, so it wins if both URLs are equal; RESULT_NONE matches no
	 * handler case.
	 */
	final int getUrlType(String url) {
		int urlType = RESULT_NONE;
		if (url == null || url.equals(""))
			return urlType;
		if (url.equals(videoUrl))
			urlType = RESULT_VIDEO;
		else if (downloadInfo.commentaryType != 0) {
			if (url.equals(commentaryUrl))
				urlType = RESULT_COMMENTARY;
		}
		return urlType;
	}

	/**
	 * @param indexFilePath
	 *            M3U8文件路径
	 * @param host
	 *            ts所在服务器
	 */
	final synchronized long getSegmentsContentLength(String indexFilePath,
			String host) {
		// Stays 0 unless every segment reports a nonzero length, and SegmentLengthTask treats 0 as
		// failure.
		long result = 0;
		TsSegmentIndex index = M3u8Utils.parser(Utils
				.getInputStream(indexFilePath));
		if (index != null) {
			if (index.size() > 0) {
				SparseArray<TsSegment> mTSSegSparseArray = index
						.getmTSSegSparseArray();
				long totalLength = 0;
				String fileName = null;
				// SparseArray.get looks up by key, so this relies on segments being keyed 0 to
				// size-1.
				for (int i = 0; i < mTSSegSparseArray.size(); i++) {
					fileName = mTSSegSparseArray.get(i).fileName;
					if (!fileName.contains("http://") && !fileName.contains("https://")) {
						fileName = host + fileName;
					}
					long len = Utils.getFileContentLength(fileName);
					// A single zero-length segment aborts the whole sum.
					if (len == 0)
						return result;
					totalLength += len;
				}
				result = totalLength;
			}
		}
		return result;
	}

	/**
	 * Turns Transfers off, then schedules DownloadEnabler to turn it back on after one second.
	 */
	public static void stopDownloadNow() {
		Transfers.setEnable(false);
		BizModelManager.asyncDelayRun(new DownloadEnabler(), 1, TimeUnit.SECONDS);
	}

	/**
	 * Message payload that pairs a playlist URL with its summed segment length, so the handler can
	 * drop stale results.
	 */
	class SegmentLength {
		private String url;
		private long contentLength;

		public SegmentLength(String url, long contentLength) {
			this.url = url;
			this.contentLength = contentLength;
		}

		public String getUrl() {
			return url;
		}

		public long getContentLength() {
			return contentLength;
		}
	}
}
