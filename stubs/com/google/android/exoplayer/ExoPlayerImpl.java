// Stand-in for ExoPlayer 1.x's engine (com.google.android.exoplayer.ExoPlayerImpl). No decoding: prepare
// loads the source's timeline on a worker thread (PREPARING), then the segment at the position is fetched
// whole on a worker thread (BUFFERING) before the player is READY; while READY and playWhenReady the position
// follows SystemClock, the next segment is fetched ahead, an unfetched segment means BUFFERING again, and the
// end of the duration means ENDED. A failed fetch of the needed segment is an error and the player goes IDLE.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Unlike ExoPlayer 1.x, whose engine runs playback on its own internal thread, this stub does all
 * its work on the looper of the thread that created it. Only prepare and segment fetches run on
 * short-lived daemon threads.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private static final long MAX_TICK_MS = 1000;

    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    private final Set<Integer> loaded = new HashSet<>();
    private final Set<Integer> loading = new HashSet<>();

    private TrackRenderer[] renderers = new TrackRenderer[0];
    private SampleSource source;
    private boolean sourcePrepared;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    /** The position at positionClockMs; it runs on with the clock only while READY and playWhenReady. */
    private long positionMs;
    private long positionClockMs;
    /** Bumped by prepare, stop and release, so that results of older loads are dropped. */
    private int generation;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void prepare(TrackRenderer... renderers) {
        final int gen = ++generation;
        this.renderers = renderers;
        source = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.source != null) {
                source = renderer.source;
                break;
            }
        }
        sourcePrepared = false;
        loaded.clear();
        loading.clear();
        setState(STATE_PREPARING);
        final SampleSource preparing = source;
        runInBackground("ExoPlayer prepare", new Runnable() {
            @Override
            public void run() {
                IOException error = preparing == null ? new IOException("no renderer has a source") : null;
                try {
                    if (preparing != null) {
                        preparing.prepare();
                    }
                } catch (IOException e) {
                    error = e;
                }
                final IOException failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(gen, failure);
                    }
                });
            }
        });
    }

    private synchronized void onPrepared(int gen, IOException error) {
        if (gen != generation) {
            return;
        }
        if (error != null) {
            fail(error);
            return;
        }
        sourcePrepared = true;
        long duration = source.getDurationMs();
        if (duration != UNKNOWN_TIME && positionMs > duration) {
            positionMs = duration;
        }
        setState(STATE_BUFFERING);
        update();
    }

    /** Works out the state at the current position; runs on the player's looper. */
    private synchronized void update() {
        handler.removeCallbacks(updater);
        if (!sourcePrepared || state == STATE_IDLE || state == STATE_ENDED) {
            return;
        }
        rebase();
        for (TrackRenderer renderer : renderers) {
            if (renderer != null) {
                renderer.doSomeWork(positionMs);
            }
        }
        long duration = source.getDurationMs();
        if (duration != UNKNOWN_TIME && positionMs >= duration && playWhenReady && state == STATE_READY) {
            setState(STATE_ENDED);
            return;
        }
        int index = segmentAt(positionMs);
        if (!loaded.contains(index)) {
            setState(STATE_BUFFERING);
            load(index);
            return;
        }
        setState(STATE_READY);
        if (index + 1 < source.getSegmentCount()) {
            load(index + 1);
        }
        if (playWhenReady) {
            long next = index + 1 < source.getSegmentCount() ? source.getSegmentStartMs(index + 1) : duration;
            long delay = next == UNKNOWN_TIME ? MAX_TICK_MS : Math.max(0, Math.min(MAX_TICK_MS, next - positionMs));
            handler.postDelayed(updater, delay);
        }
    }

    private int segmentAt(long position) {
        int index = 0;
        while (index + 1 < source.getSegmentCount() && source.getSegmentStartMs(index + 1) <= position) {
            index++;
        }
        return index;
    }

    private void load(final int index) {
        if (loaded.contains(index) || loading.contains(index)) {
            return;
        }
        loading.add(index);
        final int gen = generation;
        final SampleSource loadingSource = source;
        runInBackground("ExoPlayer segment " + index, new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    loadingSource.loadSegment(index);
                } catch (IOException e) {
                    error = e;
                }
                final IOException failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(gen, index, failure);
                    }
                });
            }
        });
    }

    private synchronized void onLoaded(int gen, int index, IOException error) {
        if (gen != generation) {
            return;
        }
        loading.remove(index);
        if (error == null) {
            loaded.add(index);
            update();
        } else if (state == STATE_BUFFERING && segmentAt(positionMs) == index) {
            fail(error);
        }
    }

    private void fail(IOException error) {
        generation++;
        sourcePrepared = false;
        handler.removeCallbacks(updater);
        ExoPlaybackException exception = new ExoPlaybackException(error);
        for (Listener listener : listeners) {
            listener.onPlayerError(exception);
        }
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Folds the time played since positionClockMs into positionMs. */
    private void rebase() {
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            rebase();
            this.playWhenReady = playWhenReady;
            notifyListeners();
            update();
        }
    }

    @Override
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public synchronized int getPlaybackState() {
        return state;
    }

    /**
     * Clamps to [0, duration]; a prepared player drops what it fetched (as ExoPlayer's HLS source discards its
     * buffer on a seek), goes BUFFERING and is READY once the segment at the new position is fetched again.
     */
    @Override
    public synchronized void seekTo(long position) {
        long duration = getDuration();
        positionMs = Math.max(0, duration == UNKNOWN_TIME ? position : Math.min(position, duration));
        positionClockMs = SystemClock.elapsedRealtime();
        if (sourcePrepared) {
            loaded.clear();
            setState(STATE_BUFFERING);
            handler.removeCallbacks(updater);
            handler.post(updater);
        }
    }

    @Override
    public synchronized void stop() {
        rebase();
        generation++;
        sourcePrepared = false;
        handler.removeCallbacks(updater);
        setState(STATE_IDLE);
    }

    @Override
    public synchronized void release() {
        generation++;
        sourcePrepared = false;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(target, messageType, message);
            }
        });
    }

    @Override
    public void blockingSendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
        if (Looper.myLooper() == handler.getLooper()) {
            deliver(target, messageType, message);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(target, messageType, message);
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void deliver(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            for (Listener listener : listeners) {
                listener.onPlayerError(e);
            }
        }
    }

    @Override
    public synchronized long getDuration() {
        return sourcePrepared ? source.getDurationMs() : UNKNOWN_TIME;
    }

    @Override
    public synchronized long getCurrentPosition() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - positionClockMs;
            long duration = getDuration();
            if (duration != UNKNOWN_TIME && position > duration) {
                position = duration;
            }
        }
        return position;
    }

    /** The share of the duration whose segments have been fetched. */
    @Override
    public synchronized int getBufferedPercentage() {
        // ExoPlayer 1.x derives this from the buffered position, so it counts only media ahead of
        // playback, and it gives 100 for a zero duration. This stub adds up every fetched segment,
        // including those behind the position, and gives 0 for a zero duration.
        long duration = getDuration();
        if (duration == UNKNOWN_TIME || duration == 0) {
            return 0;
        }
        long fetchedMs = 0;
        for (int index : loaded) {
            long end = index + 1 < source.getSegmentCount() ? source.getSegmentStartMs(index + 1) : duration;
            fetchedMs += end - source.getSegmentStartMs(index);
        }
        return (int) (fetchedMs * 100 / duration);
    }

    private static void runInBackground(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }
}
