/*
 * Runnable that turns transfers back on; stopDownloadNow schedules it one second after turning
 * them off.
 */
package tv.milerio.mobile.download;

import tv.milerio.http.Transfers;

final class DownloadEnabler implements Runnable {
	@Override
	public void run() {
		Transfers.setEnable(true);
	} 
}
