/*
 * Abstract listener for a download's lifecycle (start, progress in bytes, success, failure with a
 * message, cancellation), with a tag object that callers can attach and read back.
 */
package tv.milerio.mobile.download;

public abstract class DownloadCallback {
	protected Object userTag;
	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}
    
	/**
	 * 已经开始下载
	 */
	public abstract void onStart();
	
	/**
	 * 进度
	 * @param bytesReceived
	 */
	public abstract void onLoading(long bytesReceived);
	
	/**
	 * 下载成功
	 */
	public abstract void onSuccess();
	
	/**
	 * 下载失败
	 * @param error
	 */
	public abstract void onFailure(String error);
	
	/**
	 * 下载取消
	 */
	public abstract void onCancelled();
}
