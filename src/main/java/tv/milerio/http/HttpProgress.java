/*
 * Snapshot of one transfer's byte counts for a url, with a whole-number percentage derived from
 * them.
 */
package tv.milerio.http;

public class HttpProgress implements Cloneable {
	public String url;
	public Object tag;
	public long downloadedBytes;
	public long totalBytes;
	
	public int getProgress() {
		int result = 0;
		if (downloadedBytes >= 0 && totalBytes > 0) {
			// Truncates toward zero: 512 of 2048 bytes gives 25, and an unknown or zero total
			// gives 0.
			result = (int) ((float)downloadedBytes / (float)(totalBytes) * 100);
		}
		return result;
	}
	
	@Override
	public String toString() {
		String result = "HttpProgress: ";
		result += url;
		result += String.format(", [total = %d, ", totalBytes);
		result += String.format(", downloadBytes = %d, ", downloadedBytes);
		result += String.format(", progress = %d]", getProgress());
		return result;
	}
	
	@Override
	public HttpProgress clone() {
		HttpProgress result = new HttpProgress();
		result.tag = tag;
		// url must be non-null here, because new String(url) throws on null; tag is shared with
		// the original, not copied.
		result.url = new String(url);
		result.totalBytes = totalBytes;
		result.downloadedBytes = downloadedBytes;
		return result;
	}
}
