/*
 * Bounded FIFO that holds up to 90 raw received audio packets for the playback thread. putData
 * appends a packet and notifies the shared lock. A consumer waits on getLock() while
 * checkAvaliableFrame reports empty, then calls getDataBean. getDataBean parses an 11-byte header
 * and copies the payload into an AudioDataBean. The header holds the payload length as a short at
 * offset 1, the sequence number at offset 3 and the timestamp at offset 7. clearCache and stop
 * both empty the queue.
 */
package com.solrinor.mediaAudio;

import android.util.Log;

import com.solrinor.camera.MediaActivity;
import com.solrinor.mediaVideo.MyQueue;
import com.solrinor.utils.HeadParses;

import java.util.concurrent.ArrayBlockingQueue;

public class AudioQueue implements MyQueue {
	private String TAG = getClass().getSimpleName();
	private ArrayBlockingQueue<byte[]> myQueue = null;
	private AudioQueue instance;
	private final Object lock = new Object();

	public AudioQueue() {
		this.myQueue = new ArrayBlockingQueue<byte[]>(90);
	}

	@Override
	public Object getLock() {
		return lock;
	}

	@Override
	public void clearCache() {
		if (myQueue != null) {
			myQueue.clear();
		}
	}

	public void stop() {
		instance = null;
		if (myQueue != null) {
			myQueue.clear();
		}
	}

	@Override
	public boolean checkAvaliableFrame(MediaActivity mediaActivity) {
		return !myQueue.isEmpty();
	}

	public AudioDataBean getDataBean() {
		byte[] temp = myQueue.poll();
		if (temp == null) {
			return null;
		}
		try {
			int dataLength = HeadParses.bytesToShort(temp, 1);
			// A negative length marks a corrupt packet. Its sequence number and timestamp are
			// logged, and the thrown exception is caught below, so the method returns null.
			if (dataLength < 0) {
				Log.e(TAG, "错误包的序列号=====" + HeadParses.bytesToInt(temp, 3));
				Log.e(TAG, "错误包的时间戳=====" + HeadParses.bytesToInt(temp, 7));
				throw new RuntimeException("错误包！！！！！！！");
			}
			byte[] destArray = new byte[dataLength];
			// 音频数据从第11个字节开始
			System.arraycopy(temp, 11, destArray,
					0, dataLength);
			AudioDataBean myData = new AudioDataBean();
			myData.setData(destArray);
			myData.setSequenceNumber(HeadParses.bytesToInt(temp, 3));
			myData.setTimeStamp(HeadParses.bytesToInt(temp, 7));
			return myData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean putData(byte[] data, MediaActivity mediaActivity) {
		try {
			if (myQueue != null) {
				// add throws IllegalStateException once all 90 slots are full. The packet is then
				// dropped and logged, and true is still returned.
				myQueue.add(data);
				lock.notify();
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, TAG + "队列满了！！！！");
		}
		return true;
	}

}
