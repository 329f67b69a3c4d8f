/*
 * Runs the decode loop for one video stream: it takes complete frames from a DataQueue, optionally
 * passes them to MP4 recording, decodes them through VideoLib and hands the result to a
 * PixelQueue. The frame is taken while holding the DataQueue's monitor, but recording and decoding
 * happen after it is released so packets can keep arriving. stopDecoder and the end of run both
 * stop the two queues.
 */
package com.solrinor.mediaVideo;

import android.os.SystemClock;
import android.util.Log;

import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.MediaActivity;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.HeadParses;

import java.util.ArrayList;

public class DecoderThread extends Thread {
    private boolean isRun = true;
    private String TAG = "DecoderThread";
    private final int width;
    private final int height;
    private byte[] mPixel;
    DataQueue dataQueue = null;
    PixelQueue pixelQueue = null;
    HeadParses headParses = null;
    MediaActivity h264Android;
    VideoWallBean videoWallBean;

    VideoLib videolib;

    private byte[] y_out;
    private byte[] u_out;
    private byte[] v_out;

    public DecoderThread(MediaActivity h264Android, VideoWallBean videoWallBean, VideoLib videolib, PixelQueue pixelQueue,
                         DataQueue dataQueue,
                         int width, int height) {
        super();
        this.h264Android = h264Android;
        this.width = width;
        this.height = height;
        this.pixelQueue = pixelQueue;
        this.dataQueue = dataQueue;
        this.videoWallBean = videoWallBean;
        setPriority(Thread.MAX_PRIORITY);
        this.videolib = videolib;

        // Sizes follow 4:2:0 planes: 640x480 gives 307200 luma bytes and 76800 bytes for each
        // chroma plane.
        int y_size = (int) (width * height);
        int uv_size = (int) (width * height * 0.25f);
        y_out = new byte[y_size];
        u_out = new byte[uv_size];
        v_out = new byte[uv_size];
    }

    @Override
    public void run() {
        Log.i(TAG, "\u89e3\u7801\u7ebf\u7a0b\u5df2\u542f\u52a8\uff01");

        Statistics avgTime = new Statistics();
        VideoFrame videoFrame;
        try {
            while (isRun) {
                Object obj = dataQueue.getLock();
                synchronized (obj) {
                    if (!dataQueue.checkAvaliableFrame(h264Android)) {
                        // isRun is checked after waking so stopDecoder's notifyAll ends the
                        // thread; otherwise the head is taken, and a null result just restarts the
                        // loop.
                        dataQueue.getLock().wait();
                        if (!isRun) {
                            return;
                        }
                    }
                    videoFrame = dataQueue.getVideoFrame(true);
                }

                if (videoFrame == null) {
                    continue;
                }
                byte[] birary = videoFrame.getData();
                // Recording gets the compressed frame before decoding, whether or not decoding
                // then succeeds.
                if (videoWallBean.isRecordingVideo) {
                    h264Android.writeMp4Data(videoFrame);
                }

                long time1 = SystemClock.elapsedRealtime();
                int recsize = 0;
                if (ConfigInfo.isSupportOpengl20) {

                    // A positive result means the planes were filled; zero or less drops the frame
                    // and keeps the buffers for reuse.
                    recsize = videolib.DecoderNalYUV(birary, birary.length, y_out, u_out, v_out);
                    if (recsize > 0) {

                        if (y_out == null) {
                            throw new RuntimeException("\u5e95\u5c42\u89e3\u7801\u62a5\u9519\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                        }
                        // These three arrays go with the frame, so fresh planes are allocated
                        // for the next decode.
                        videoFrame.setYdata(y_out);
                        videoFrame.setUdata(u_out);
                        videoFrame.setVdata(v_out);
                        pixelQueue.putViedoFrame(videoFrame, h264Android);
                        y_out = new byte[y_out.length];
                        u_out = new byte[u_out.length];
                        v_out = new byte[v_out.length];
                    }
                } else {
                    // 2 bytes per pixel, with a fresh buffer for each frame, as in the YUV path.
                    mPixel = new byte[width * height * 2];
                    recsize = videolib.DecoderNal(birary, birary.length, mPixel);
                    if (recsize > 0) {
                        videoFrame.setPixelData(mPixel);
                        pixelQueue.putViedoFrame(videoFrame, h264Android);
                    }
                }
                long time2 = SystemClock.elapsedRealtime();
                // Decode time in milliseconds, failed decodes included, feeds the rolling
                // statistics.
                avgTime.push((int) (time2 - time1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs however the loop ends, so an exception also stops both queues.
            uninit();
        }
    }

    /**
     * Called from another thread: clearing isRun and notifying both queue monitors lets a thread
     * blocked in wait wake and leave, and the queues are then stopped directly.
     */
    public void stopDecoder() {
        isRun = false;
        synchronized (dataQueue.getLock()) {
            dataQueue.getLock().notifyAll();
        }

        synchronized (pixelQueue.getLock()) {
            pixelQueue.getLock().notifyAll();
        }
        uninit();
        Log.w(TAG, "DecoderThread\u5df2\u5173\u95ed=======================================================");
    }

    private void uninit() {
        isRun = false;
        dataQueue.stop();
        pixelQueue.stop();
        Log.w(TAG, "DecoderThread\u7684uninit\u65b9\u6cd5\u6267\u884c=======================================================");
    }

    /**
     * Builds comma-prefixed hex bytes without padding: bytes 0x0A, 0xFF give ",a,ff".
     */
    protected String printBuffer(byte[] w) {
        String result = "";
        for (int k = 0; k < w.length; k++) {
            result += "," + Integer.toHexString(w[k] & 0xff);
        }
        return result;
    }

    /**
     * Keeps the last 100 decode times and their sum; times counts pushes only until the window is
     * full, so it stays at 100 afterwards and average divides by the window size.
     */
    private class Statistics {
        private final int COUNT = 100;
        private int times = 0;
        private int sum = 0;
        ArrayList<Integer> arrayList = new ArrayList<Integer>();

        public void push(int time) {
            arrayList.add(time);
            sum += time;
            if (arrayList.size() > COUNT) {
                long timedel = arrayList.remove(0);
                sum = (int) (sum - timedel);
            } else {
                times++;
            }
        }

        public int average() {

            // Returns 0 before any push, avoiding division by zero; the integer division
            // truncates.
            if (times == 0) {
                return 0;
            }
            return sum / times;
        }
    }

}
