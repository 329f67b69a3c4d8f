/*
 * Runs two-way audio for one video-wall session. The record thread reads the microphone and sends
 * packets through Communicat, each behind an 11-byte header. With AUDIO_FLAG 91 it sends 2048-byte
 * PCM blocks encoded by ConversionLib's AAC encoder; otherwise it sends combineAmount 20-byte
 * frames from AudioDecoder. The play thread waits on the AudioQueue lock, decodes each parsed
 * packet with DecodeAAC or AudioDecoder, and writes the PCM to an AudioTrack. When video is being
 * recorded, it also passes AAC data to the activity. stop clears both loop flags, wakes the
 * player, stops the devices, joins both threads and closes the encoder.
 */
package com.solrinor.mediaAudio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import com.solrinor.bean.VideoWallBean;
import com.solrinor.capture.audio.ConversionLib;
import com.solrinor.mediaAudio.aac.DecodeAAC;
import com.solrinor.mediaVideo.DrawImage;
import com.solrinor.mediaVideo.TimeStamp;
import com.solrinor.network.Communicat;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.Headers;

import java.io.IOException;

/**
 * 音频播放器
 * 
 * 
 */

public class Player_audio {
    private String TAG = getClass().getSimpleName();
    private Communicat communicat = null;
    /**
     * Minimum AudioRecord buffer for the session's rate and channel setup; it is used as the
     * record buffer size.
     */
    private int recBufSize = 0; // 录音最小buffer大小
    /**
     * Minimum AudioTrack buffer; it is used as the stream buffer size.
     */
    private int playBufSize = 0; // 播放最小buffer大小
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    /**
     * Number of 16-bit samples requested per read on the frame path; each read result is passed to
     * the encoder.
     */
    public int packagesize = 160; // 每次采集的样本数
    /**
     * Number of 20-byte encoded frames packed into one outgoing packet; the temp array is sized
     * from it.
     */
    public int combineAmount = 10;
    /**
     * Keeps the play loop running; only stop clears it.
     */
    private boolean blnInstantPlay = true;
    /**
     * Passed as the audio format to AudioRecord and AudioTrack. The value 2 is
     * AudioFormat.ENCODING_PCM_16BIT.
     */
    private int encodingBitrate = 2;
    private AudioQueue audioQueue = null;
    AudioDecoder speexDecoder = new AudioDecoder();
    DecodeAAC decodeAAC = new DecodeAAC();
    /**
     * Receives the PCM that DecodeAAC produces from one AAC packet.
     */
    byte[] pcmData = new byte[10240]; // 如果有问题的话，可以先考虑这里，看看buff的大小

    /**
     * Keeps the record loop running; readData also checks it to tell an idle read from the end of
     * recording.
     */
    private boolean mMediaRecorderRecording = false; // 采集音频线程是否在运行的标志位
    boolean mMediaTrackTracking = false; // 播放音频线程是否在运行的标志位
    ThreadInstantRecord threadInstantRecord = null;
    ThreadInstantPlay threadInstantPlay;

    /**
     * 最大传输单元
     */
    public final int MTU = 1500;
    /**
     * 发送缓冲区
     */
    private byte[] buffer = new byte[MTU];
    /**
     * 音频数据起始位置
     */
    public final int Audio_header_length = 11;
    private DrawImage mDrawImage;
    private VideoWallBean videoWallBean;
    private ConversionLib conversion;
    /**
     * Receives each AAC block that ConversionLib encodes, both for sending and for re-encoding
     * played speech.
     */
    private byte[] aacBuf;
    /**
     * Collects decoded frame-path PCM until 2048 bytes are ready for AAC re-encoding.
     */
    private byte[] pcmBufTemp;
    /**
     * Fill level of pcmBufTemp. It carries over between packets and always moves in steps of 2, so
     * it reaches 2048 exactly.
     */
    private int pos = 0;

    public Player_audio(Communicat communicat, VideoWallBean videoWallBean,
            DrawImage mDrawImage, AudioQueue audioQueue) {
        this.communicat = communicat;
        this.mDrawImage = mDrawImage;
        this.audioQueue = audioQueue;
        this.videoWallBean = videoWallBean;
        blnInstantPlay = true;

        conversion = new ConversionLib();
        long[] pcminputsamplesPTR = new long[2];
        // Opens one mono AAC encoder at the session sample rate. The record thread uses it for
        // flag 91, and the play thread uses it to re-encode frame audio. stop closes it.
        conversion.AACEncoderOpen1(videoWallBean.audioSampleRateInHz, 1,
                pcminputsamplesPTR);
        aacBuf = new byte[1024];
        pcmBufTemp = new byte[2048];
    }

    public int getEncodingBitrate() {
        return encodingBitrate;
    }

    public void setEncodingBitrate(int encodingBitrate) {
        this.encodingBitrate = encodingBitrate;
    }

    public void startInitAudioTrack() {
        Log.i(TAG, "Player_audio start！！！");
        // Repeat calls are ignored while mMediaTrackTracking is set; the flag is set before the
        // track is built.
        if (mMediaTrackTracking) {
            Log.i(TAG, "音频已经开始播放！！！！");
            return;
        }
        mMediaTrackTracking = true;
        initAudioTrack();
    }

    public void startInitAudioRecord() {
        Log.i(TAG, "Player_audio start！！！");
        // Repeat calls are ignored while mMediaRecorderRecording is set.
        if (mMediaRecorderRecording) {
            Log.i(TAG, "音频已经开始录制！！！！");
            return;
        }
        mMediaRecorderRecording = true;
        initAudioRecord();
    }

    public void stopInitAudioRecord() {
        // Clearing the flag ends the record loop. The interrupt wakes a thread blocked on lock_ob,
        // and the join waits up to 2 seconds for its finally block to release the AudioRecord.
        mMediaRecorderRecording = false;
        if (threadInstantRecord != null) {
            threadInstantRecord.interrupt();
            try {
                threadInstantRecord.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建音频播放器
     */
    private void initAudioTrack() {
        playBufSize = AudioTrack.getMinBufferSize(
                videoWallBean.audioSampleRateInHz,
                videoWallBean.audioChannelConfig, encodingBitrate);
        // The play thread is started right after the track is built, so play() and every write run
        // on that thread.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                videoWallBean.audioSampleRateInHz,
                videoWallBean.audioChannelConfig, encodingBitrate, playBufSize,
                AudioTrack.MODE_STREAM);
        threadInstantPlay = new ThreadInstantPlay();
        threadInstantPlay.start();
    }

    private void initAudioRecord() {
        // Flag 91 (AAC) always records mono. Any other flag uses the session's channel
        // configuration.
        if (videoWallBean.AUDIO_FLAG == 91) {
            recBufSize = AudioRecord.getMinBufferSize(
                    videoWallBean.audioSampleRateInHz,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    videoWallBean.audioSampleRateInHz,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, encodingBitrate,
                    recBufSize);
        } else {
            recBufSize = AudioRecord.getMinBufferSize(
                    videoWallBean.audioSampleRateInHz,
                    videoWallBean.audioChannelConfig, encodingBitrate);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    videoWallBean.audioSampleRateInHz,
                    videoWallBean.audioChannelConfig, encodingBitrate,
                    recBufSize);
        }
        threadInstantRecord = new ThreadInstantRecord();
        threadInstantRecord.start();
    }

    public void stop() {
        Log.i(TAG, "Player_audio stop===============================================");
        // Both flags are cleared first. notifyAll then wakes a player waiting on an empty queue,
        // so it rechecks blnInstantPlay and leaves its loop.
        blnInstantPlay = false;
        mMediaRecorderRecording = false;
        synchronized (audioQueue.getLock()) {
            audioQueue.getLock().notifyAll();
        }
        // Local copies are used because each thread sets its field to null in its finally block.
        AudioRecord record = audioRecord;
        if (record != null) {
            try {
                // stop() throws IllegalStateException on an uninitialized device. The exception is
                // caught, and shutdown goes on.
                record.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        AudioTrack track = audioTrack;
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (threadInstantPlay != null) {
            threadInstantPlay.interrupt();
        }
        if (threadInstantRecord != null) {
            threadInstantRecord.interrupt();
        }
        // Each join waits at most 2 seconds, so stop can block for about 4 seconds in all.
        try {
            if (threadInstantPlay != null) {
                threadInstantPlay.join(2000);
            }
            if (threadInstantRecord != null) {
                threadInstantRecord.join(2000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The queue is emptied only after the threads have been given time to end.
        if (audioQueue != null) {
            audioQueue.stop();
        }
        if (conversion != null) {
            // Closed last, after both threads that use the encoder have been joined.
            conversion.AACEncoderClose1();
        }
    }

    public class ThreadInstantRecord extends Thread {
        @Override
        public void run() {
            try {
                // If recording cannot start, audioRecord is nulled and the thread ends without
                // sending anything.
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                audioRecord = null;
                this.interrupt();
                return;
            }
            try {
                short[] buffer = new short[packagesize];

                byte[] pcmBuf = new byte[2048]; // aac-eld
                // 一段压缩后的语音数据
                byte[] encoded;
                // 将压缩后的内容放到这个里面来
                byte[] temp = new byte[combineAmount * 20];
                while (mMediaRecorderRecording) {
                    // While the activity disallows sending, the thread blocks on lock_ob until it
                    // is notified or interrupted, then rechecks both conditions.
                    if (communicat.mediaActivity.canSendAudio == false) {
                        synchronized (communicat.mediaActivity.lock_ob) {
                            try {
                                communicat.mediaActivity.lock_ob.wait(); // 暂停音频传输
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        continue;
                    }
                    if (videoWallBean.AUDIO_FLAG == 91) // AAC-ELD形式
                    {
                        // Byte 0 of the outgoing header names the codec: 91 for AAC, 90 for the
                        // 20-byte frame format.
                        Player_audio.this.buffer[0] = 91;
                        // A block is encoded only when readData returned some bytes. The encoder
                        // always takes all 2048 bytes of pcmBuf.
                        int locationTemp = readData(pcmBuf, 2048);
                        if (locationTemp > 0) {
                            int aacLen = conversion.AACEncoderstart(pcmBuf,
                                    2048, aacBuf);
                            send(aacBuf, aacLen);
                        }
                    } else {
                        Player_audio.this.buffer[0] = 90;
                        // j advances only on a 20-byte frame, so every packet holds exactly
                        // combineAmount frames. Reads returning 0 or less are retried while recording.
                        for (int j = 0; j < combineAmount;) {
                            int size = audioRecord.read(buffer, 0, packagesize);
                            if (size <= 0) {
                                if (!mMediaRecorderRecording) {
                                    return;
                                }
                                continue;
                            }
                            // Copying into an exact-size array makes the encoder see only the
                            // samples that were read.
                            short[] shortArray = new short[size];
                            System.arraycopy(buffer, 0, shortArray, 0,
                                    shortArray.length);
                            encoded = encoder(shortArray);
                            // Frames of any other length are dropped without advancing j, so the
                            // next read refills the same slot.
                            if (encoded != null && encoded.length == 20) {
                                System.arraycopy(encoded, 0, temp, j * 20,
                                        encoded.length);
                                j++;
                            }
                        }
                        // With combineAmount 10, the payload is 200 bytes and the packet is 211
                        // bytes.
                        send(temp, combineAmount * 20);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the early return when a read fails after recording
                // has stopped.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }

        /**
         * @param aacData 存放读取的PCM数据
         * @param length 需要读取的长度
         */
        private int readData(byte[] aacData, int length) {
            int location = 0;
            // Reads until length bytes arrive. A negative read count, a zero count once recording
            // has stopped, or an exception, stops early, and the count read so far is returned.
            while (location < length) {
                try {
                    int read = audioRecord.read(aacData, location, length
                            - location);
                    if (read < 0 || (read == 0 && !mMediaRecorderRecording)) {
                        throw new IOException("End of stream");
                    } else {
                        location += read;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "音频readData出错~！！");
                    e.printStackTrace();
                    break;
                }
            }
            return location;
        }

        /**
         * 向服务器传输音频指令 组合包头
         * 
         * @param aacData 传输的数据
         * @param length 数据长度
         */
        private void send(byte[] aacData, int length) {
            // Writes the payload length as a short at offset 1 and zeros into the 4-byte fields at
            // offsets 3 and 7. These are the offsets AudioQueue.getDataBean reads as sequence
            // number and timestamp.
            Headers.shortToBytes(buffer, length, 1);
            Headers.intToBytes(buffer, 0L, 3);
            Headers.intToBytes(buffer, 0L, 7);
            // The payload must be at most 1489 bytes, which is the 1500-byte buffer minus the
            // 11-byte header.
            System.arraycopy(aacData, 0, buffer, Audio_header_length, length);
            try {
                // Copies exactly the header plus the payload, so no stale bytes from the rest of
                // the 1500-byte buffer are sent.
                byte[] buffer2 = new byte[length + Audio_header_length];
                System.arraycopy(buffer, 0, buffer2, 0, length
                        + Audio_header_length);
                communicat.send(buffer2);
            } catch (Exception e) {
                Log.e(TAG, "出现错误！！！！");
                e.printStackTrace();
            }
        }

    }

    private byte[] encoder(short[] original) {
        return speexDecoder.encoder(original);
    }

    class ThreadInstantPlay extends Thread {
        TimeStamp timeStamp = TimeStamp.getInstance();

        @Override
        public void run() {
            try {
                // If play() fails, the track is released, initAudioTrack builds a new track and
                // starts a new play thread, and this thread ends.
                audioTrack.play();
            } catch (Exception e) {
                e.printStackTrace();
                audioTrack.stop();
                audioTrack.release();
                initAudioTrack();
                this.interrupt();
                return;
            }
            // Holds one 20-byte compressed frame at a time for the decoder.
            byte[] frameBuf = new byte[20];
            try {
                while (blnInstantPlay) {
                    // The thread waits under the queue lock only when the queue is empty.
                    // putData's notify or stop's notifyAll ends the wait.
                    synchronized (audioQueue.getLock()) {
                        if (audioQueue
                                .checkAvaliableFrame(communicat.mediaActivity) == false)
                            try {
                                audioQueue.getLock().wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                    }
                    // While the session is not playing, packets stay queued and the loop repeats
                    // without waiting.
                    if (communicat.videoWallBean.isPlay() == false) {
                        continue;
                    }
                    AudioDataBean temp = audioQueue.getDataBean();
                    if (temp == null)
                        continue;
                    if (videoWallBean.AUDIO_FLAG == 91) {
                        byte[] tempData = temp.getData();
                        // During video recording, the raw AAC packet goes to the activity before
                        // it is decoded.
                        if (videoWallBean.isRecordingVideo) {
                            communicat.mediaActivity.writeAudioData(tempData,
                                    tempData.length);
                        }

                        int location = decodeAAC.decode(tempData,
                                tempData.length, pcmData);
                        if (location > 0) {
                            // VIDEO_TYPE 0 just plays the audio. Any other type also paces audio
                            // against the video timestamp.
                            if (ConfigInfo.VIDEO_TYPE == 0) {
                                audioTrack.write(pcmData, 0, location);
                                audioTrack.flush();
                            } else {
                                audioTrack.write(pcmData, 0, location);
                                audioTrack.flush();
                                long audioTime = temp.getTimeStamp();
                                Log.i(TAG,
                                        "audioTime==" + audioTime
                                                + ",videoTime="
                                                + mDrawImage.videoTime);
                                // tempTime is how far audio leads video, and removeTime is how far
                                // it lags. For example, audio 2000 and video 1300 give a tempTime
                                // of 700, which is over 500, so the thread sleeps 700 ms. A lead
                                // of 1000 is capped at an 800 ms sleep.
                                final long tempTime = audioTime
                                        - mDrawImage.videoTime;
                                final long removeTime = mDrawImage.videoTime
                                        - audioTime;
                                if (tempTime > 500) {
                                    Log.e(TAG, "wait audioTime=" + audioTime
                                            + ",videoTime="
                                            + mDrawImage.videoTime);
                                    if (tempTime > 800) {
                                        SystemClock.sleep(800);
                                    } else {
                                        SystemClock.sleep(tempTime);// 暂停当前进程
                                    }

                                }
                                // When audio lags by more than 640, up to five more queued packets
                                // are removed without being played. Removal stops when the queue
                                // is empty or a removed packet is within 300 of the video time.
                                // For example, video 5000 and audio 4300 trigger it, and a next
                                // packet stamped 4750 is removed and ends the loop.
                                if (removeTime > 640) {
                                    try {
                                        Log.e(TAG, "remove audioTime="
                                                + audioTime + ",videoTime="
                                                + mDrawImage.videoTime
                                                + "==============================");
                                        for (int i = 0; i < 5; i++) {
                                            Log.e(TAG, "i=" + i);
                                            final AudioDataBean temp2 = audioQueue
                                                    .getDataBean();
                                            if (temp2 == null) {
                                                Log.e(TAG,
                                                        "DrawImage.videoTime-tempTS<300||temp==null!");
                                                break;
                                            }
                                            long tempTS = temp2.getTimeStamp();
                                            Log.e(TAG, "tempTS!");
                                            if (mDrawImage.videoTime - tempTS < 300) {
                                                Log.e(TAG,
                                                        "DrawImage.videoTime-tempTS<300||temp==null!");
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } else {
                        byte[] tempData = temp.getData();
                        // Only whole 20-byte frames count: a 200-byte payload gives 10 frames, and
                        // fewer than 20 trailing bytes are ignored.
                        int sum = tempData.length / 20;
                        int a = sum;
                        // sum - a runs from 0 to sum - 1, so the frames are decoded in payload
                        // order.
                        for (; a > 0; a--) {
                            // 取出数据包中的第(sum-a)段压缩数据
                            System.arraycopy(tempData, (sum - a) * 20, frameBuf,
                                    0, 20);
                            // 调用解码器解码
                            short[] decode = speexDecoder.decoder(frameBuf);
                            // 如果解码成功
                            if (decode != null) {
                                for (int i = 0; i < decode.length; i++) {
                                    // Each decoded sample is appended to pcmBufTemp, low byte
                                    // first.
                                    byte[] pcm = shortToByteArray(decode[i]);
                                    System.arraycopy(pcm, 0, pcmBufTemp, pos,
                                            pcm.length);
                                    pos += pcm.length;
                                    // Every 2048 bytes (1024 samples), the block is AAC-encoded.
                                    // The result is passed to the activity only during video
                                    // recording.
                                    if (pos == 2048) {
                                        pos = 0;
                                        int aacLen = conversion.AACEncoderstart(
                                                pcmBufTemp, 2048, aacBuf);
                                        if (videoWallBean.isRecordingVideo)
                                            communicat.mediaActivity.writeAudioData(
                                                    aacBuf, aacLen);
                                    }
                                }
                                // The decoded frame is played as 16-bit shorts, apart from the AAC
                                // re-encoding.
                                audioTrack.write(decode, 0, decode.length);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit from the loop: the track is stopped, released and set to
                // null.
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }

        }
    }

    /**
     * Returns the low byte first. For example, 0x1234 gives {0x34, 0x12}, and -2 (0xFFFE) gives
     * {0xFE, 0xFF} because the shift keeps the sign.
     */
    private byte[] shortToByteArray(short number) {
        int temp = number;

        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (temp & 0xff); // 将最低位保存在最低位
            temp >>= 8; // 向右移8位
        }
        return b;
    }

}
