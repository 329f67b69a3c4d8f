/*
 * Reassembles parsed packets into an ordered list of VideoFrames and hands complete frames to a
 * decoding thread. dealData places each packet in a frame, checkAvaliableFrame decides whether the
 * head frame may be decoded, and getVideoFrame removes it while checking frame numbering. Producer
 * and consumer share listFrame and coordinate through the one monitor returned by getLock.
 */
package com.solrinor.mediaVideo;

import android.util.Log;

import com.solrinor.camera.MediaActivity;
import com.solrinor.utils.HeadParses;
import com.solrinor.utils.NetChannelUtils;

import java.util.ArrayList;
import java.util.List;

public class DataQueue implements MyQueue {
	private String TAG = getClass().getSimpleName();
	private static DataQueue instance;

	/**
	 * Above 18 buffered frames an incoming I-frame resets the list; above 8 a waiting decoder is
	 * woken and caching ends.
	 */
	private final int QUEUE_MAXLEN = 18;
	private final int QUEUE_CACHE = 8;
	/**
	 * Set when the list drains on a channel above 1; while true no frame is reported available, so
	 * frames build up again first.
	 */
	private boolean isCacheData = false;
	private final Object dealLock;

	public static int receiveFrameIndex = 0;
	private boolean isDeal;

	List<VideoFrame> listFrame = new ArrayList<VideoFrame>();
	TimeStamp timeStamp;
	HeadParses headParses = null;
	/**
	 * Index of the last frame handed out with bResetTime; starting at 0 means index 1 is expected
	 * first.
	 */
	private int frameSeq = 0;
	private boolean isSend = true;

	@Override
	public Object getLock() {
		return dealLock;
	}

	public DataQueue() {
		super();
		dealLock = new Object();
		timeStamp = TimeStamp.getInstance();
		isDeal = true;
		headParses = new HeadParses();
	}

	public void stop() {
		isDeal = false;
		instance = null;
		synchronized (getLock()) {
			listFrame.clear();
		}
	}

	/**
	 * Requires a non-empty list. Returns null for an incomplete head; with bResetTime false it
	 * returns the head without removing it.
	 */
	public VideoFrame getVideoFrame(boolean bResetTime) {
		VideoFrame frame = listFrame.get(0);
		if (frame.isComplete()) {
			if (bResetTime) {
				int frameIndex = frame.getFrameIndex();
				// Example with frameSeq 10: head 11 is in order; head 9 or less is still delivered
				// after the log; head 13 that is not an I-frame is dropped with the frames after
				// it up to an I-frame, and null is returned.
				if (frameSeq + 1 != frameIndex) {

					if (frameSeq + 1 > frameIndex) {
						Log.w(TAG,
								"\u7f51\u7edc\u4f20\u8f93\u4e71\u5e8f\u4e86\uff0c\u5927\u5e27\u5df2\u7ecf\u8dd1\u5230\u524d\u9762\u4e86\uff01\uff01\u5f53\u524d\u5e27\u7684\u5e8f\u5217\u53f7=="
										+ frameIndex + ",\u4e0a\u5e27\u7684\u5e8f\u5217\u53f7==" + frameSeq);
					} else {
						if (frame.getbIFrame() == false) {
							Log.w(TAG, "\u64ad\u653e\u5e8f\u5217\u53f7\u6709\u95ee\u9898\uff0cP\u5e27\u4e71\u5e8f\u4e86\u53ef\u80fd\u8981\u51fa\u73b0\u9a6c\u8d5b\u514b\uff0c\u9700\u8981\u4f5c\u51fa\u5904\u7406\uff01");
							Log.i(TAG, "\u5f53\u524d\u5e27\u7684\u5e8f\u5217\u53f7==" + frameIndex + ",\u4e0a\u5e27\u7684\u5e8f\u5217\u53f7=="
									+ frameSeq);
							if (deletUntilIFrame(frame)) {
								// Taking the dropped frame's index lets the I-frame now leading
								// pass next time, since an I-frame is delivered despite a gap.
								frameSeq = frameIndex;
							}
							return null;
						}

					}
				}

				frameSeq = frameIndex;
				listFrame.remove(0);
			}
			return frame;
		} else {
			return null;
		}
	}

	@Override
	public boolean putData(byte[] data, MediaActivity h264Android) {
		try {
			dealData(data, h264Android);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "DataQueue\u961f\u5217\u6ee1\u4e86\uff01\uff01\uff01\uff01");
			return false;
		}
	}

	public boolean dealData(byte[] data, MediaActivity h264Android) {
		try {
			// 转换byte[]->DataBean
			DataBean2 dataItem = DataBean2.parseFromByte(data);

			if (dataItem == null) {
				throw new RuntimeException("\u9519\u8bef\u5305\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			}

			// Example: with 19 frames buffered, indices 18 down to 14 are searched for the
			// I-frame's own frame; that frame survives alone, otherwise the list restarts with a
			// new frame.
			if (listFrame.size() > QUEUE_MAXLEN && dataItem.isbIFrame()) {
				Log.e(TAG, "\u961f\u5217\u6ee1\u4e86\uff0c\u6e05\u7a7a\u7f13\u5b58\u961f\u5217\uff01\uff01\uff01\uff01\uff01");
				int size = listFrame.size();
				for (int i = size - 1; i >= size - 5; i--) {
					Log.d(TAG, "i-->" + i + "---size->" + size);
					VideoFrame frame = listFrame.get(i);
					if (dataItem.getFrameIndex() == frame.getFrameIndex()) {
						listFrame.clear();
						listFrame.add(frame);
						frame.tryInsertData(dataItem, dataItem.getFrameIndex());
						return true;
					}
				}

				listFrame.clear();
				VideoFrame frame = new VideoFrame();
				frame.tryInsertData(dataItem, dataItem.getFrameIndex());
				listFrame.add(frame);
				return true;
			} else {

				// 循环查找frame
				boolean isTryInsertSuccess = false;
				int index = dataItem.getFrameIndex();

				receiveFrameIndex = index;

				int size = listFrame.size();
				if (size == 0) {
					VideoFrame frame = new VideoFrame();
					frame.tryInsertData(dataItem, index);
					listFrame.add(frame);
					isTryInsertSuccess = true;
				} else {
					for (int i = size - 1; i >= 0; i--) {
						VideoFrame frame = listFrame.get(i);
						// A positive result puts a new frame for this packet right after frame i,
						// zero means it was placed, and a negative one moves the search to the
						// earlier frame; if none accepts it, the packet is dropped.
						int tempresult = frame.tryInsertData(dataItem, index);
						if (tempresult > 0) {
							VideoFrame new_frame = new VideoFrame();
							new_frame.tryInsertData(dataItem, index);
							listFrame.add(i + 1, new_frame);

							isTryInsertSuccess = true;
							break;
						} else if (tempresult == 0) {
							isTryInsertSuccess = true;
							break;
						}
					}
				}

				if (isTryInsertSuccess == false) {// 没有找到可插入的帧
					return false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (listFrame.size() > QUEUE_CACHE) {
			isCacheData = false;
			// Both notify calls throw IllegalMonitorStateException unless the caller holds
			// dealLock, which putData then reports as false.
			dealLock.notify();
		}
		// On a channel value of 1 or less every packet wakes the decoder without waiting for the
		// cache to fill.
		if (NetChannelUtils.getNetChannel(h264Android) <= 1) {
			Log.i(TAG, "\u662f2g\u7684\u8bdd\u5524\u9192!!!!");
			dealLock.notify();
		}
		return true;

	}

	@Override
	public boolean checkAvaliableFrame(MediaActivity h264Android) {
		if (isCacheData) {
			return false;
		}
		if (listFrame.size() == 0) {
			if (NetChannelUtils.getNetChannel(h264Android) > 1) {
				Log.i(TAG, "\u66f4\u6539\u7f13\u5b58\u6807\u8bc6\uff0c\u9700\u8981\u7f13\u5b58\u6570\u636e\u4e86\uff0c");
				isCacheData = true;
			}
			return false;
		}

		VideoFrame frame0 = listFrame.get(0);
		if (frame0 == null) {
			listFrame.remove(0);// 相当于帧丢失了
			Log.e(TAG, "frame0\u4e3a\u7a7a\uff01\uff01");
			return false;
		}

		if (frame0.isComplete()) {
			return true;
		} else {
			// 丢帧处理
			if (checkNextIFrameIsComplete()) {
				deletUntilIFrame(frame0);
				return true;
			}

			return false;
		}
	}

	public int getSize() {
		return listFrame.size();
	}

	public boolean checkNextIFrameIsComplete() {
		boolean result = false;
		for (VideoFrame frame : listFrame) {
			if (frame.getbIFrame() == true)
				if (frame.isComplete()) {
					result = true;
					break;
				}
		}
		return result;
	}

	/**
	 * Always removes the head, then keeps removing until an I-frame leads; returns false if the
	 * list ends up empty.
	 */
	public boolean deletUntilIFrame(VideoFrame frame0) {
		if(frame0 != null){
			Log.w(TAG, "\u4e0d\u5b8c\u6574\u7684\u5e27\u4fe1\u606f\uff1a" + "frameIndex=" + frame0.getFrameIndex() + ","
					+ "bIFrame=" + frame0.getbIFrame() + ","
					+ "packageSize=" + frame0.getPackageSize()
					+ ",timeStamp=" + frame0.getTimeStamp() + ",\u5df2\u6709\u7684\u89c6\u9891\u5e27="
					+ frame0.haveChildFrame());	
		}
		
		Log.w(TAG, "checkAvaliableFrame QUEUE_MAXLEN, begin delete");
		listFrame.remove(0);
		while (listFrame.size() > 0) {

			VideoFrame frame1 = listFrame.get(0);

			if (frame1.getbIFrame()) {
				return true;
			} else {
				Log.w(TAG, "checkAvaliableFrame QUEUE_MAXLEN, delete 1");
				listFrame.remove(0);
			}
		}
		return false;
	}

	@Override
	public void clearCache() {
		synchronized (getLock()) {
			listFrame.clear();
		}
	}

}
