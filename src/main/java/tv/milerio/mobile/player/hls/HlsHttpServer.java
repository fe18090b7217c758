/*
 * Serves files from a local HLS directory over HTTP, and the port the server was built with picks
 * the directory. Each request path has its query string dropped and is mapped to a file under that
 * directory. The request thread then polls every 50 ms until the file exists, the server is
 * stopped, or the path resolves outside the directory. Static fallback pairs set through
 * requestFilePath are shared by all instances. A non-playlist request whose file is missing is
 * redirected to the pair's second entry, and the pair is then cleared.
 */
package tv.milerio.mobile.player.hls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import tv.milerio.framework.utils.FileUtils;
import tv.milerio.logger.Logger;
import fi.iki.elonen.NanoHTTPD;
import tv.milerio.mobile.utils.Utils;

public class HlsHttpServer extends NanoHTTPD{
	
	private int port;
	private boolean stopped = false;
	
	/**
	 * Each pair holds a directory and a file name; the primary pair is the one whose directory
	 * equals Utils.hlsDir, the secondary any other. Being static, both are cleared for every
	 * instance by a new server or by stop() on any instance.
	 */
	private static String[] primaryFilePaths;
	private static String[] secondaryFilePaths;
	
	@Override
	public void stop() {
		super.stop();
		stopped = true;
		primaryFilePaths = null;
		secondaryFilePaths = null;
	}

	public HlsHttpServer(int port) {
		super(port);
		this.port = port;
		primaryFilePaths = null;
		secondaryFilePaths = null;
	}
	
	public static void requestFilePath(String[] strs) {
		// Arrays that are null or not exactly two long are ignored.
		if(strs != null && strs.length == 2) {
			if(Utils.hlsDir.equals(strs[0])) {
				primaryFilePaths = strs;
			} else {
				secondaryFilePaths = strs;
			}
		}
	}
	
	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		String dir = Utils.hlsDir;
		// Example: URI "/a/seg1.ts?t=5" becomes "/a/seg1.ts" where the separator is "/", and is
		// then appended directly to dir.
		String fileName = uri.replace("/", File.separator);
		if(fileName.contains("?")) {
			fileName = fileName.substring(0,fileName.indexOf("?"));
		}
		// Unknown ports fall back to Utils.hlsDir, the same as 8080.
		switch (port) {
			case 8080:
				dir = Utils.hlsDir;
				break;
			case 8081:
				dir = Utils.hlsCommentaryDir;
				break;
			case 7070:
				dir = Utils.videosHlsDir;
				break;
			case 7071:
				dir = Utils.videosHlsCommentaryDir;
				break;
			case 7170:
				dir = Utils.sdCard2HlsDir;
				break;
			case 7171:
				dir = Utils.sdCard2HlsCommentaryDir;
				break;
			default:
				dir = Utils.hlsDir;
				break;
		}
		
		FileInputStream fis = null;
		try {
			// Loops until the file appears; stopped is rechecked on each pass so stop() ends a
			// waiting request.
			while(true) {
				
				if(stopped){
					return null;
				}
				
				// Playlists never use the fallback; for segments the primary pair is checked
				// whenever it is set, and consuming it also resets KanVideoView's seek loading
				// position to -1.
				if(!fileName.contains(".m3u8")) {
					if(primaryFilePaths != null) {
						if(dir.equals(primaryFilePaths[0])) {
							if(!FileUtils.isFileExisted(dir + fileName)) {
								fileName = primaryFilePaths[1];
							}
							primaryFilePaths = null;
							KanVideoView.setSeekLoadingPosition(-1);
						}
					} else if(secondaryFilePaths != null){
						if(dir.equals(secondaryFilePaths[0])) {
							if(!FileUtils.isFileExisted(dir + fileName)) {
								fileName = secondaryFilePaths[1];
							}
							secondaryFilePaths = null;
						}
					}
				}
				// Paths such as "../x" that resolve outside dir end the loop without opening a
				// stream.
				if(!isInsideDir(dir, dir + fileName)) {
					Logger.error(this,"Tracy HlsHttpServer serve 请求的资源不在目录内 : %s", fileName);
					break;
				}
				if(FileUtils.isFileExisted(dir + fileName)) {
					fis = new FileInputStream(dir + fileName);
					Logger.debug(this,"文件存在 Tracy HlsHttpServer server 请求的资源 : %s , 当前所在线程 ： %s", 
							fileName,Thread.currentThread().getName());
					break;
				} 
				// File not there yet, so wait 50 ms and check again.
				Thread.sleep(50);
				Logger.debug(this,"重复判断 Tracy HlsHttpServer server 请求的资源 : %s , 当前所在线程 ： %s", 
						fileName,Thread.currentThread().getName());
			}
			
		} catch (FileNotFoundException e) {
			Logger.error(this,"Tracy HlsHttpServer server Exception : %s",e.toString());
		} catch (InterruptedException e) {
			Logger.error(this,"Tracy HlsHttpServer serve Exception : %s",e.toString());
		}
		
		return new Response(Response.Status.OK, null, fis);
	}

	/**
	 * Canonicalizes both paths so ".." and symbolic links are resolved before the prefix test. The
	 * separator is added to the base so that "/hls2/x" is not counted as inside "/hls". Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir + File.separator).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

}
