/*
 * Downloads an HLS playlist and its segments into Utils.hlsCommentaryDir, and tells a KanVideoView
 * when enough is on disk to play through a localhost proxy URL. setUrl resets all state and
 * requests the playlist. Each download finishes asynchronously in onEvent. After the playlist,
 * onM3u8Downloaded derives a new playlist file through M3u8Utils.createNewM3U8, parses it into
 * segmentList and starts segments 0 and 1. After each segment, downloadFromIndex requests the next
 * two unmarked segments, so the chain advances one segment per completion. downloadedSegs records
 * segments already requested or present, the playStarted, resumePending and nextSegDone flags gate
 * the begin, resume and seek callbacks to the view, and downloadStopped blocks new requests until
 * resumeDownload.
 */
package tv.milerio.mobile.player.cache;

import android.net.Uri;
import android.util.SparseBooleanArray;

import java.io.File;
import java.io.IOException;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.FileUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.player.hls.M3u8Utils;
import tv.milerio.mobile.player.hls.TsSegmentIndex;
import tv.milerio.mobile.utils.Utils;

public class HlsDownloadManager {

    public static final int STATE_INIT = 0;
    /**
     * Lazily created on the first getInstance call and then shared by every caller, so the state
     * below belongs to one playback at a time.
     */
    private static HlsDownloadManager instance;

    /**
     * Parsed playlist; stays null until a playlist has been parsed, and most lookups below return
     * -1 or null while it is null.
     */
    private TsSegmentIndex segmentList;
    private String baseUrl;
    /**
     * Proxy URL of the derived "_new.m3u8" playlist; it is passed to the view when play begins.
     */
    private String newM3u8Path;
    private String proxyUrl;
    private KanVideoView videoView;
    /**
     * Segment index recorded by downloadNextSeg; checkNextSegDone waits for this segment and the
     * one after it.
     */
    private int nextSegIndex = -1;
    private boolean downloadStopped = false;
    private String remoteUrl;
    private String localDir;
    /**
     * False while a seek target requested through downloadNextSeg is still waiting for its two
     * segments.
     */
    private boolean nextSegDone = true;
    private boolean playStarted = false;
    private boolean resumePending = false;
    /**
     * Segment that playback resumes from, taken from the position given to resumeDownload; -1 when
     * there is none.
     */
    private int resumeIndex = -1;
    private boolean autoPlay = true;
    /**
     * Index to true for each segment that is on disk or has a request in flight; an entry is
     * removed when its request fails, so it can be requested again.
     */
    private SparseBooleanArray downloadedSegs = new SparseBooleanArray();



    private HlsDownloadManager() {

    }

    public static HlsDownloadManager getInstance() {
        if (instance == null) {
            instance = new HlsDownloadManager();
        }
        return instance;
    }

    private void registerCallback() {
        EventBus2.register(this);
    }

    public void removeHttpCallback() {
        EventBus2.unregister(this);
    }


    /**
     * Must run before a new URL is used, because the flags and marks from a previous playback
     * would otherwise suppress the begin-play callback and skip segments.
     */
    public void initAllVariable() {
        segmentList = null;
        baseUrl = null;
        videoView = null;
        newM3u8Path = null;
        proxyUrl = null;
        nextSegIndex = -1;
        downloadStopped = false;
        remoteUrl = null;
        localDir = null;
        nextSegDone = true;
        playStarted = false;
        autoPlay = true;
        resumePending = false;
        resumeIndex = -1;
        downloadedSegs.clear();
    }

    /**
     * 原始的m3u8链接的路径
     */
    public void setUrl(String url, KanVideoView view) {
        initAllVariable();
        videoView = view;
        remoteUrl = url;
        proxyUrl = "http://localhost:8081" + Uri.parse(remoteUrl).getPath();
        startDownload(remoteUrl);
    }

    public void stopDownload() {
        downloadStopped = true;
    }

    /**
     * Restarts from the playlist stage; once the segments at resumeIndex and resumeIndex + 1 are
     * on disk, resumePlay fires, and it only calls the view when autoPlay is true.
     */
    public void resumeDownload(int position, boolean autoPlay) {
        resumePending = true;
        downloadStopped = false;
        this.autoPlay = autoPlay;
        resumeIndex = getIndexByPosition(position);
        Logger.debug(this, "Tracy ceshi Comment 需要重新下载的片段 ： " + resumeIndex);
        if (StringUtils.notNullAndEmpty(remoteUrl))
            startDownload(remoteUrl);
    }

    public int getDownloadedSegCount() {
        return downloadedSegs != null ? downloadedSegs.size() : 0;
    }

    /**
     * Counts the files in localDir and compares the count to the number of playlist entries,
     * without matching names; returns false when there is no playlist or no directory.
     */
    public boolean allDownloaded() {
        boolean downloaded = false;
        if (segmentList != null && segmentList.size() > 0) {
            if (StringUtils.notNullAndEmpty(localDir)) {
                File file = new File(localDir);
                if (file != null && file.isDirectory()) {
                    String[] files = file.list();
                    int downLoadedCount = 0;
                    for (int i = 0; i < files.length; i++) {
                        // Partial downloads are excluded by skipping any name containing "tmp";
                        // other files count only if their name contains ".ts" or "seg".
                        if (StringUtils.notNullAndEmpty(files[i]) && (files[i].contains(".ts") || files[i].contains("seg")) && !files[i].contains("tmp")) {
                            downLoadedCount++;
                        }
                    }
                    if (downLoadedCount == segmentList.size())
                        downloaded = true;
                }
            }
        }
        return downloaded;
    }

    /**
     * Returns the download directory in slot 0 and, in slot 1, the relative file name of the
     * segment covering position, or null when no segment matches.
     */
    public String[] getFilePathAndDirByPosition(int position) {
        String[] paths = new String[2];
        paths[0] = Utils.hlsCommentaryDir;
        int index = getIndexByPosition(position);
        paths[1] = (segmentList != null && index != -1) ? HlsFileUtils.getTsFileNameByUrl(segmentList.getTSFileNameByIndex(index)) : null;
        return paths;
    }

    public int getDuration() {
        return segmentList != null ? (int) segmentList.getTotalDuration() : -1;
    }

    public String getFilePathByIndex(int index) {
        String filepath = null;
        if (index < 0) {
            Logger.error(this, "Simon CommentaryHlsDownloadManager downloadSegFile invalid index: %d", index);
        } else if (index >= segmentList.size()) {
            Logger.info(this, "Simon downloadTSFile not any more.");
        } else {
            String filename = segmentList.getTSFileNameByIndex(index);
            filename = HlsFileUtils.getTsFileNameByUrl(filename);
            filepath = Utils.hlsCommentaryDir + filename;
        }
        return filepath;
    }

    public int getIndexByPosition(int position) {
        return segmentList != null ? segmentList.getStartIndex(position) : -1;
    }


    /**
     * Returns -1 when the table holds no entry for index.
     */
    public long getDurationBeforeIndex(int index) {
        Long duration = segmentList.getmTSBeforeDurationArray().get(index);
        return duration == null ? -1 : duration.longValue();
    }

    private String appendCallbackTag(String tag) {
        return tag + "#CommentaryHlsDownloadManager";
    }

    /**
     * Returns the text before the last '#' only for tags made by appendCallbackTag, and null
     * otherwise, so download results from other senders are ignored.
     */
    private String stripCallbackTag(String tag) {
        if (StringUtils.notNullAndEmpty(tag) && tag.contains("#CommentaryHlsDownloadManager"))
            return tag.substring(0, tag.lastIndexOf("#"));
        else
            return null;
    }

    /***
     * 真正开始下载的位置
     */
    private void startDownload(String url) {
        // Unregistering first keeps repeated calls, such as from resumeDownload, from registering
        // this object twice.
        removeHttpCallback();
        registerCallback();
        if (url == null || url.equals(""))
            return;

        baseUrl = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getAuthority() + "/";
        String m3u8File = HlsFileUtils.getM3U8FileName(url);
        String m3u8Path = Utils.hlsCommentaryDir + m3u8File;
        //确定m3u8的路径
        FileUtils.createDir(FileUtils.getDirOfFilePath(m3u8Path), true);

        String newFileName = Uri.parse(url).getLastPathSegment();

        // Removes every other .m3u8 in the download directory, keeping only this playlist and its
        // "_new" variant.
        deleteOtherM3u8Files(newFileName);

        // A complete local copy skips the network entirely: play starts at once, or resumes if
        // resumeDownload asked for that.
        if (loadLocalPlaylistIfComplete(m3u8Path)) {
            Logger.debug(this, "Tracy CommentaryHlsDownloadManager newM3U8ExistAndAllDownloaded");
            String tmpProxyPath = proxyUrl.substring(0, proxyUrl.indexOf(".m3u8")) + "_new.m3u8";
            newM3u8Path = tmpProxyPath;
            if (resumePending) {
                playStarted = true;
                resumePlay();
            } else {
                beginPlay();
            }
        } else if (!downloadStopped) {
            // The last argument is passed as 3; the result comes back in onEvent, matched by the
            // tag.
            RequestWrapper.DownloadRequest downloadRequest = new RequestWrapper.DownloadRequest(url, m3u8Path, RequestWrapper.RequestPriority.Default, 3);
            downloadRequest.tag = appendCallbackTag(url);
            // 异步下载
            downloadRequest.perform();
        }
    }					//开始下载


    private boolean loadLocalPlaylistIfComplete(String url) {
        boolean ready = false;
        if (StringUtils.notNullAndEmpty(url)) {
            // judge if the file exists
            // url 是 m3u8的路径
            // tmpPath = xxxx_new.m3u8
            String tmpPath = url.substring(0, url.indexOf(".m3u8")) + "_new.m3u8";
            if (FileUtils.isFileExisted(tmpPath)) {
                segmentList = M3u8Utils.parser(url);
                // 存放所有ts片段的目录
                localDir = FileUtils.getDirOfFilePath(getFirstSegPath());
                ready = allDownloaded();
                // On an incomplete set the parsed state is dropped, so startDownload falls back to
                // downloading the playlist again.
                if (!ready) {
                    segmentList = null;
                    localDir = null;
                }
            }
        }
        return ready;
    }

    private String getFirstSegPath() {
        String filepath = null;
        if (segmentList != null) {
            String filename = segmentList.getTSFileNameByIndex(0);
            filename = HlsFileUtils.getTsFileNameByUrl(filename);
            filepath = Utils.hlsCommentaryDir + filename;
        }
        return filepath;
    }


    private void deleteOtherM3u8Files(String curM3u8FileName) {
        File dir = new File(Utils.hlsCommentaryDir);
        String tmpFileName = curM3u8FileName.substring(0, curM3u8FileName.indexOf(".m3u8")) + "_new.m3u8";
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File tmp : files) {
                if (tmp.isFile() && tmp.getName().contains(".m3u8") && (!tmp.getName().equals(curM3u8FileName)) && (!tmp.getName().equals(tmpFileName))) {
                    tmp.delete();
                }
            }
        }
    }

    /**
     * 沿当前片段目录的路径逐级删除其他子目录
     */
    private void clearOtherDirs(String curM3u8FileDir) {
        // For a relative dir "a/b", this deletes every directory in hlsCommentaryDir except "a",
        // then every directory in hlsCommentaryDir/a except "b". Only the directory chain of the
        // current segments survives.
        String[] dirs = curM3u8FileDir.split(File.separator);
        String curDir = Utils.hlsCommentaryDir;
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] == null || dirs[i].equals("")) {
                continue;
            }
            File dir = new File(curDir);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File tmp : files) {
                    if (tmp.isDirectory() && !tmp.getName().equals(dirs[i])) {
                        FileUtils.rm(tmp);
                    }
                }
            }
            curDir = curDir + dirs[i] + File.separator;
        }
    }

    private void downloadSegFile(int index) {
        Logger.verbose(this, "Simon CommentaryHlsDownloadManager downloadSegFile begin download index: %d", index);
        String filepath;
        if (index < 0) {
            Logger.error(this, "Simon CommentaryHlsDownloadManager downloadSegFile invalid index: %d", index);
        } else if (index >= segmentList.size()) {
            Logger.info(this, "Simon downloadTSFile not any more.");
        } else {
            String filename = segmentList.getTSFileNameByIndex(index);
            String filename1 = HlsFileUtils.getTsFileNameByUrl(filename);
            filepath = Utils.hlsCommentaryDir + filename1;
            // The canonical-path check rejects names such as "../x.ts" that would resolve outside
            // the download directory.
            if (filename1 == null || !isInsideDir(Utils.hlsCommentaryDir, filepath)) {
                Logger.error(this, "Simon CommentaryHlsDownloadManager downloadSegFile invalid segment path: %s", filepath);
                return;
            }
            // The first segment fixes localDir, which allDownloaded counts, and prunes directories
            // left over from other videos.
            if (index == 0) {
                localDir = FileUtils.getDirOfFilePath(filepath);
                FileUtils.createDir(localDir, true);
                clearOtherDirs(filename1.substring(0, filename1.lastIndexOf(File.separator)));
            }

            boolean tsFileExist = FileUtils.isFileExisted(filepath);
            // Marking before the request stops downloadFromIndex from requesting the same segment
            // twice while it is in flight.
            downloadedSegs.put(index, true);
            // A file already on disk, or one copied from either cache directory, counts as done at
            // once, and the chain moves on to the next segments in the same call.
            if (tsFileExist || copyFromCacheIfExists(filename1)) {
                Logger.debug(this, "Simon downloadSegFile ts file exist, DO NOT need to download: %s", filepath);
                downloadFromIndex(index + 1);
            } else {
                if (downloadStopped) {
                    // The mark is undone so a later resumeDownload can request this segment.
                    downloadedSegs.delete(index);
                } else {
                    // The raw playlist entry, including any query string, forms the URL, while the
                    // local path uses the entry with the query removed.
                    String url = baseUrl + filename;
                    RequestWrapper.DownloadRequest downloadRequest = new RequestWrapper.DownloadRequest(url, filepath, RequestWrapper.RequestPriority.Default, 3);
                    downloadRequest.tag = appendCallbackTag(url);
                    downloadRequest.perform();
                }
            }
        }
    }

    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended so that a sibling such as "/cacheX" does not pass as being
            // inside "/cache".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Looks in Utils.videosHlsCommentaryDir first and then Utils.sdCard2HlsCommentaryDir, copying
     * the first match into hlsCommentaryDir.
     */
    private boolean copyFromCacheIfExists(String filename) {
        boolean copied = false;
        String path = Utils.videosHlsCommentaryDir + filename;
        if (FileUtils.isFileExisted(path)) {
            FileUtils.copyFile(path, Utils.hlsCommentaryDir + filename);
            copied = true;
        }


        if (!copied) {
            path = Utils.sdCard2HlsCommentaryDir + filename;
            if (FileUtils.isFileExisted(path)) {
                FileUtils.copyFile(path, Utils.hlsCommentaryDir + filename);
                copied = true;
            }
        }

        return copied;
    }


    /**
     * True only when every checked segment file exists and at least one was checked; an entry
     * whose name is null or empty is skipped, and startIndex -1 gives false.
     */
    private boolean isTwoSegsDownloaded(int startIndex) {
        boolean downloaded = false;
        if (segmentList != null && segmentList.size() > 0 && startIndex != -1) {
            for (int i = startIndex; i < startIndex + 2; i++) {
                String filename = segmentList.getTSFileNameByIndex(i);
                if (StringUtils.notNullAndEmpty(filename)) {
                    filename = HlsFileUtils.getTsFileNameByUrl(filename);
                    String filepath = Utils.hlsCommentaryDir + filename;
                    boolean exists = FileUtils.isFileExisted(filepath);
                    if (exists) {
                        downloaded = true;
                    } else {
                        downloaded = false;
                        return downloaded;
                    }
                }
            }
        }
        return downloaded;
    }

    /**
     * Receives every RequestWrapper.SimpleResult posted on EventBus2; result.data carries the
     * request tag and result.content the local file path.
     */
    @SuppressWarnings("unused")
    public void onEvent(RequestWrapper.SimpleResult result) {
        if (result != null && result.result == ResultBase.Result.Success) {
            Logger.debug(this, "mDownloadPath: %s", result.content);
            if (result.data == null) {
                return;
            }

            Logger.debug(this, "result.mContextObject: %s", result.data);
            String tag = "" + result.data;
            tag = stripCallbackTag(tag);

            if (StringUtils.isNullOrEmpty(tag)) {
                return;
            }

            // A tag containing ".m3u8" means the playlist finished; any other tag is a segment.
            if (tag.contains(".m3u8")) {  //下载完 m3u8, 开始下载 ts文件
                onM3u8Downloaded(result.content, tag);
            } else {  // seg开始下载
                String filepath = result.content;
                String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
                int index = HlsFileUtils.getIndexBySegName(filename);
                if (index != -1) {
                    if (FileUtils.isFileExisted(filepath)) {
                        // A success whose file is missing re-requests the same index; otherwise
                        // the chain continues from the next index.
                        downloadFromIndex(index + 1);
                    } else {
                        downloadedSegs.delete(index);
                        downloadFromIndex(index);
                    }
                }
            }
        } else {
            if (result.data == null) {
                return;
            }
            String tag = "" + result.data;
            tag = stripCallbackTag(tag);
            // A failed segment is only unmarked, not retried here; a later downloadFromIndex or
            // resumeDownload request picks it up. A failed playlist is ignored.
            if (tag != null && !tag.contains(".m3u8")) { //下载失败, 下载出错的 seg
                String filepath = result.content;
                String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
                int index = HlsFileUtils.getIndexBySegName(filename);
                if (index != -1) {
                    downloadedSegs.delete(index);
                }
            }
        }
    }

    private void onM3u8Downloaded(String m3u8FilePath, String tag) {
        // 此处生成了一个新的m3u8文件
        String tmpDownloadFilePath = M3u8Utils.createNewM3U8(m3u8FilePath);
        String tmpProxyPath = proxyUrl.substring(0, proxyUrl.indexOf(".m3u8")) + "_new.m3u8";
        newM3u8Path = tmpProxyPath;

        segmentList = M3u8Utils.parser(tmpDownloadFilePath);

        if (segmentList != null && segmentList.size() > 0) {
            // Resuming can jump straight to resumeIndex only when at least two segments (or all of
            // them, for a one-segment list) are already marked; otherwise download starts from
            // segment 0.
            if (hasMissingSegs() || !resumePending) {
                downloadSegFile(0);
                downloadSegFile(1);
            } else {
                playStarted = true;
                // A resume point past the end needs no download, so playback resumes at once.
                if (resumeIndex >= segmentList.size()) {
                    resumePlay();
                } else {
                    if (resumeIndex != -1) {
                        downloadSegFile(resumeIndex);
                        downloadSegFile(resumeIndex + 1);
                    }
                }
            }
        }
    }

    /**
     * Runs the pending checks first, because each completed segment may be the one that
     * begin-play, a seek or a resume is waiting for.
     */
    private void downloadFromIndex(int startIndex) {
        if (!playStarted) {
            checkFirstSegsDone();
        }
        if (!nextSegDone) {
            checkNextSegDone();
        }

        if (resumePending)
            checkResumeSegDone();

        // With no marks yet, no chain has started, so nothing is requested from here.
        if (segmentList != null && downloadedSegs != null && downloadedSegs.size() > 0) {
            if (!downloadedSegs.get(startIndex, false)) {
                if (startIndex < segmentList.size()) {
                    downloadSegFile(startIndex);
                }
            }
            if (!downloadedSegs.get(startIndex + 1, false)) {
                if (startIndex + 1 < segmentList.size()) {
                    downloadSegFile(startIndex + 1);
                }
            }
        }
    }

    /**
     * 下载
     */
    public void downloadNextSeg(int postion) {
        // Sets up a seek: the view is notified through checkNextSegDone once the segment at
        // postion and the one after it are on disk.
        if (segmentList != null) {
            int index = segmentList.getStartIndex(postion);
            if (index != -1) {
                nextSegIndex = index;
                nextSegDone = false;
                downloadFromIndex(index);
            }
        }
    }

    public boolean isNextTwoSegDownloaded(int postion) {
        return (segmentList != null) ? isTwoSegsDownloaded(segmentList.getStartIndex(postion)) : false;
    }

    private void checkNextSegDone() {
        Logger.debug(this, "Tracy ceshi Comment judgeDownloadSeg 判断是否下载完毕");
        if (isTwoSegsDownloaded(nextSegIndex)) {
            Logger.debug(this, "Tracy ceshi Comment judgeDownloadSeg 下载完毕");
            nextSegDone = true;
            // The seek notification is sent only while the view is not playing.
            if (videoView != null && !videoView.isPlaying()) {
                Logger.debug(this, "Tracy ceshi Comment judgeDownloadSeg 下载完毕通知KanVideoView");
                videoView.notifyHandlerSeekTo();
            }
        }
    }


    private void checkResumeSegDone() {
        if (isTwoSegsDownloaded(resumeIndex)) {
            resumePlay();
        }
    }

    /**
     * Clears the resume state before calling the view, so checkResumeSegDone cannot fire the
     * callback twice.
     */
    private void resumePlay() {
        resumePending = false;
        resumeIndex = -1;
        if (videoView != null && autoPlay) {
            videoView.handlerResumePlay();
        }
    }

    private void checkFirstSegsDone() {
        Logger.debug(this, "前两个片段是否下载完毕：" + isTwoSegsDownloaded(0));
        if (isTwoSegsDownloaded(0)) {
            beginPlay();
        }
    }

    /**
     * playStarted stops checkFirstSegsDone from sending the begin-play call again.
     */
    private void beginPlay() {
        playStarted = true;
        if (videoView != null) {
            videoView.notifyHandlerBeginPlay(newM3u8Path);
        }
    }

    /**
     * With no playlist the answer is true; for a playlist of 2 or more segments, at least 2 marks
     * count as nothing missing, and for a 1-segment playlist exactly 1 mark does.
     */
    private boolean hasMissingSegs() {
        boolean missing = true;
        if (segmentList != null) {
            if (segmentList.size() >= 2) {
                if (downloadedSegs.size() >= 2)
                    missing = false;
                else
                    missing = true;
            } else {
                if (downloadedSegs.size() == segmentList.size())
                    missing = false;
                else
                    missing = true;
            }
        }
        return missing;
    }
}
