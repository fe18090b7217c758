/*
 * Streams an HTTP body into a temp file beside the target, posting progress through EventHub as it
 * goes, and moves the file to the target path once its size matches the expected total. A static
 * switch can stop every running copy after its current chunk.
 */
package tv.milerio.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.milerio.http.ResultBase.Result;

public class Transfers {
	private static boolean disabled = false;
	private static final int BUFFER_SIZE = 4 * 1024;

	public static void setEnable(boolean enable) {
		disabled = !enable;
	}

	public static abstract class Transfer {
		abstract public Result transfer(InputStream inputStream,
				String fileFullPath, HttpProgress pars) throws IOException;

		protected Result saveStream(InputStream inputStream,
				String fileFullPath, HttpProgress pars) throws IOException {
			String tempPath = HttpService.getDownloadTempPath(fileFullPath);
			// Clearing the cache in Settings removes the folders the app made at start.
			new File(tempPath).getParentFile().mkdirs();

			FileOutputStream fos = new FileOutputStream(tempPath,
					pars.downloadedBytes > 0);
			int count = -1;
			byte[] bytes = new byte[BUFFER_SIZE];
			int oldProgress = -1;
			do {
				count = inputStream.read(bytes);
				if (count <= 0)
					break;
				pars.downloadedBytes += count;
				int progress = pars.getProgress();
				// Posts only when getProgress changes, not on every 4 KB chunk.
				if (oldProgress != progress) {
					EventHub.notifyProgress(pars);
					oldProgress = progress;
				}
				fos.write(bytes, 0, count);
			} while (disabled == false);
			fos.close();
			File last = new File(tempPath);
			// A short or oversized file, such as one cut off by setEnable(false), is deleted
			// rather than renamed.
			if (last.length() != pars.totalBytes)
				last.delete();
			else
				last.renameTo(new File(fileFullPath));
			return Result.Success;
		}
	}

	public static class GzipTransfer extends Transfer {

		@Override
		public Result transfer(InputStream inputStream, String fileFullPath,
				HttpProgress pars) throws IOException {
			return saveStream(inputStream, fileFullPath, pars);
		}

	}

	public static class PlainTransfer extends Transfer {

		@Override
		public Result transfer(InputStream inputStream, String fileFullPath,
				HttpProgress pars) throws IOException {
			return saveStream(inputStream, fileFullPath, pars);
		}

	}
}
