/*
 * Background job that sums the segment lengths of one playlist URL and posts the outcome to the
 * task's handler. A sum of zero or less sends code 4 (MSG_FAIL) with no payload; otherwise it
 * sends the URL's type code with a SegmentLength.
 */
package tv.milerio.mobile.download;

import android.net.Uri;

class SegmentLengthTask implements Runnable {
	final HlsDownloadTask downloader;
	final String url;
	SegmentLengthTask(HlsDownloadTask downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public void run() {
		Uri uri = Uri.parse(url);
		// Segment host and scheme are taken from the playlist URL.
		String hostPath = uri.getAuthority();
		hostPath = uri.getScheme() + "://" + hostPath + "/";
		long length = downloader.getSegmentsContentLength(url, hostPath);
		if (length <= 0) {
			// 失败
			downloader.handler.sendEmptyMessage(4);
		} else {
			downloader.handler.sendMessage(downloader.handler.obtainMessage(downloader.getUrlType(url),
					downloader.new SegmentLength(url, length)));
		}
	}
}
