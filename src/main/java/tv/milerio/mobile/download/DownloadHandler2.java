/*
 * Receives segment-length results for an HlsDownloadTask and moves its length probing forward. The
 * video total is added first. If the download has commentary, the commentary playlist is probed
 * next and its total is added, then the sum goes to the callback and the download is added. A
 * result whose URL no longer matches the task's current URL is ignored.
 */
package tv.milerio.mobile.download;

import android.os.Handler;
import android.os.Message;

class DownloadHandler2 extends Handler {
	final HlsDownloadTask downloader;
	
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so messages are
	 * handled on the thread that created the task.
	 */
	DownloadHandler2(HlsDownloadTask downloader) {
		super();
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		// This is null for MSG_FAIL, which is sent as an empty message, so only the result cases
		// dereference it.
		HlsDownloadTask.SegmentLength segmentLength = (HlsDownloadTask.SegmentLength) msg.obj;
		switch (msg.what) {
		//获取视频Segments长度成功
		case HlsDownloadTask.RESULT_VIDEO:
			if (segmentLength.getUrl().equals(downloader.videoUrl)) {
				downloader.totalLength += segmentLength.getContentLength();
				if (downloader.downloadInfo.commentaryType == 0) {
					downloader.callback.setContentLength(downloader.totalLength);
					downloader.callback.addDownload();
				} else
					downloader.caculateAllSegContentLengthByM3U8(downloader.commentaryUrl, true);
			}
			break;
		//获取解说视频Segments长度成功
		case HlsDownloadTask.RESULT_COMMENTARY:
			if (segmentLength.getUrl().equals(downloader.commentaryUrl)) {
				downloader.totalLength += segmentLength.getContentLength();
				downloader.callback.setContentLength(downloader.totalLength);
				downloader.callback.addDownload();
			}
			break;
		//获取长度失败
		case HlsDownloadTask.MSG_FAIL:
			downloader.callback.fail();
		default:
			break;
		}			
	}
}
