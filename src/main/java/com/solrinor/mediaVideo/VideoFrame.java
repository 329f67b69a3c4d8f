package com.solrinor.mediaVideo;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

/**
 * One video frame, reassembled from its DataBean2 packets (ordered by sub-index), and later the
 * picture the decoder made of it.
 */
public class VideoFrame {
    private final TreeMap<Integer, byte[]> packets = new TreeMap<Integer, byte[]>();
    private int frameIndex;
    private int packageSize;
    private long timeStamp;
    private boolean bIFrame;
    private byte[] data;
    private byte[] Ydata, Udata, Vdata, PixelData;

    /**
     * Takes the packet if it belongs to this frame (0), or tells the queue that it belongs to a
     * later frame (> 0) or an earlier one (< 0). An empty frame takes any packet.
     */
    public synchronized int tryInsertData(DataBean2 bean, int frameIndex) {
        if (packets.isEmpty() && data == null) {
            this.frameIndex = frameIndex;
            packageSize = bean.getPackageSize();
            timeStamp = bean.getTimeStamp();
        } else if (frameIndex != this.frameIndex) {
            return frameIndex > this.frameIndex ? 1 : -1;
        }
        packets.put(bean.getSubIndex(), bean.getData());
        bIFrame |= bean.isbIFrame();
        return 0;
    }

    public synchronized boolean isComplete() {
        return data != null || (!packets.isEmpty() && packets.size() >= packageSize);
    }

    public synchronized boolean haveChildFrame() {
        return !packets.isEmpty();
    }

    /** The packets' payloads joined in sub-index order. */
    public synchronized byte[] getData() {
        if (data == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] b : packets.values()) {
                out.write(b, 0, b.length);
            }
            data = out.toByteArray();
            packets.clear();
        }
        return data;
    }

    /** Drops the encoded data; the decoded picture stays for a snapshot. */
    public synchronized void clearRes() {
        packets.clear();
        data = new byte[0];
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public boolean getbIFrame() {
        return bIFrame;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public byte[] getYdata() {
        return Ydata;
    }

    public void setYdata(byte[] ydata) {
        Ydata = ydata;
    }

    public byte[] getUdata() {
        return Udata;
    }

    public void setUdata(byte[] udata) {
        Udata = udata;
    }

    public byte[] getVdata() {
        return Vdata;
    }

    public void setVdata(byte[] vdata) {
        Vdata = vdata;
    }

    public byte[] getPixelData() {
        return PixelData;
    }

    public void setPixelData(byte[] pixelData) {
        PixelData = pixelData;
    }
}
