package com.solrinor.mediaVideo;

import com.solrinor.camera.MediaActivity;

/**
 * A queue of received media packets that a consumer thread waits on. Callers hold getLock()
 * around putData, which wakes the consumer.
 */
public interface MyQueue {

    Object getLock();

    void clearCache();

    boolean checkAvaliableFrame(MediaActivity mediaActivity);

    boolean putData(byte[] data, MediaActivity mediaActivity);
}
