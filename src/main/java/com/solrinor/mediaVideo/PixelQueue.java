package com.solrinor.mediaVideo;

import com.solrinor.camera.MediaActivity;

import java.util.LinkedList;

/**
 * Decoded frames on their way from DecoderThread to DrawImage. A put wakes the drawer, which
 * waits on the activity's render_Lock; the oldest frame is dropped when the drawer lags.
 */
public class PixelQueue {
    private static final int MAX_FRAMES = 25;
    private final Object lock = new Object();
    private final LinkedList<VideoFrame> frames = new LinkedList<VideoFrame>();

    public Object getLock() {
        return lock;
    }

    public void putViedoFrame(VideoFrame frame, MediaActivity activity) {
        synchronized (lock) {
            frames.addLast(frame);
            if (frames.size() > MAX_FRAMES) {
                frames.removeFirst();
            }
        }
        synchronized (activity.render_Lock) {
            activity.render_Lock.notifyAll();
        }
    }

    /** The oldest frame, or null when none is left. */
    public VideoFrame getViedoFrame() {
        synchronized (lock) {
            return frames.pollFirst();
        }
    }

    public int size() {
        synchronized (lock) {
            return frames.size();
        }
    }

    public void clearCache() {
        synchronized (lock) {
            frames.clear();
        }
    }

    public void stop() {
        clearCache();
    }
}
