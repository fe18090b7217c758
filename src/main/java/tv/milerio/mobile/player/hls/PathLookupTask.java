/*
 * Runnable that turns a playback position into a file path and directory and hands them to
 * HlsHttpServer.requestFilePath.
 */
package tv.milerio.mobile.player.hls;

class PathLookupTask implements Runnable {

    final KanVideoView view;
    final long position;

    PathLookupTask(KanVideoView view, long position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        // When neither center is set, this empty two-element array is what gets passed on.
        String[] currentPathAndDir = new String[2];
        if (view.gameCenter != null) {
            // The long position is cast to int, so values beyond the int range wrap.
            currentPathAndDir = view.gameCenter.getFilePathAndDirByPosition((int) position);
        } else if (view.commentaryCenter != null) {
            currentPathAndDir = view.commentaryCenter.getFilePathAndDirByPosition((int) position);
        }
        HlsHttpServer.requestFilePath(currentPathAndDir);
    }
}
