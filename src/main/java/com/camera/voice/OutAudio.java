/*
 * Turns either a plain string or a set of ssid, pass, isOpen and code values into a sequence of
 * sine tones and plays it as 16-bit mono PCM through AudioTrack on its own thread. In string mode,
 * run frames each character as two nibble tones between begin and end markers and appends a CRC
 * byte. In network mode, playVoice has VoiseStruct fill frequency arrays for three profiles, v3s,
 * goke1 and goke2, and synthesizes each into its own sample list; soundWaveType chooses which are
 * written, repeated number times. Before writing, the handler gets a PLAYVOICE_PROGRESS message
 * whose arg2 holds the expected length in milliseconds. The synchronized stopPlay methods then
 * release the tracks.
 */
package com.camera.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solrinor.voice.AudioRegCommon;
import com.solrinor.voice.VCodeTable;
import com.solrinor.voice.VoiseStruct;
import com.netsee.cam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class OutAudio extends Thread {
    private String strInput;
    private VCodeTable vCodeTable;
    private AudioTrack trackplayer_v3s;
    private AudioTrack trackplayer_goke1;
    private AudioTrack trackplayer_goke2;
    /**
     * The sample lists are only ever appended to and never cleared, so each instance synthesizes
     * one message.
     */
    private List<Short> myList_v3s = new ArrayList<Short>();
    private List<Short> myList_goke1 = new ArrayList<Short>();
    private List<Short> myList_goke2 = new ArrayList<Short>();
    private Handler handler;

    private VoiseStruct voiseStruct;
    private String pass;
    /**
     * Passed unchanged to the VoiseStruct encoders.
     */
    private int isOpen;
    private String ssid = null;
    private int code;
    /**
     * Repeat count used only in network mode; it multiplies both the reported durations and the
     * number of write passes.
     */
    private int number = 1;

    /**
     * Only isZ and setZ read or write this flag in the code shown.
     */
    private boolean isZ = false;

    /**
     * String mode: ssid stays null, so run takes the CRC-framed branch.
     */
    public OutAudio(String strInput, Handler handler) {
        this.strInput = strInput;
        this.handler = handler;
        vCodeTable = new VCodeTable();
        voiseStruct = new VoiseStruct();
        setPriority(Thread.MAX_PRIORITY);
    }

    public boolean isZ() {
        return isZ;
    }

    public void setZ(boolean z) {
        isZ = z;
    }

    /**
     * Network mode with soundWaveType left at 0, so only the v3s track is written.
     */
    public OutAudio(String ssid, String pass, int isOpen, int code, Handler handler) {
        this.handler = handler;
        this.ssid = ssid;
        this.pass = pass;
        this.isOpen = isOpen;
        this.code = code;
        voiseStruct = new VoiseStruct();
        vCodeTable = new VCodeTable();
        setPriority(Thread.MAX_PRIORITY);
    }

    public OutAudio(String ssid, String pass, int isOpen, int code, Handler handler, int soundWaveType) {
        this.handler = handler;
        this.ssid = ssid;
        this.pass = pass;
        this.isOpen = isOpen;
        this.code = code;
        // The field initializer at the bottom of the class runs before this body, so this
        // assignment wins.
        this.soundWaveType = soundWaveType;
        voiseStruct = new VoiseStruct();
        vCodeTable = new VCodeTable();
        setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * Must be called before start, because playVoice reads it once while computing durations and
     * the write loop.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Sends the low 8 bits of cInput as two tones, low nibble first. For example, 'A' (0x41) plays
     * the table frequency for 1 and then the one for 4. All samples go to myList_v3s.
     */
    private void play1Char(AudioTrack trackplayer, char cInput) {
        short cLow4, cHigh4;
        int temp1;
        cLow4 = (short) (cInput & 0b00001111);
        // Masking before the shift discards any bits above bit 7, so 0x41 gives 4.
        cHigh4 = (short) ((short) (cInput & 0b11110000) >> 4);

        //play low 4 bits, then high 4 bits
        for (int i = 0; i < 2; i++) {
            if (0 == i) {
                temp1 = vCodeTable.getFreqFromNum(cLow4);
            } else if (1 == i) {
                temp1 = vCodeTable.getFreqFromNum(cHigh4);
            } else {
                temp1 = 0;
            }

            // insert a gap tone so two equal frequencies in a row stay distinguishable
            if (lastPlayRate == temp1) {
                play1Atom(AudioRegCommon.FREQ_GAP, AudioRegCommon.SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
            }
            play1Atom(temp1, AudioRegCommon.SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
            lastPlayRate = temp1;
        }
    }

    /**
     * Appends one tone of mDuration ms to myList. The sample count is mDuration * mSampleRate /
     * 1000, computed in int, so 100 ms at 44100 Hz gives 4410 samples. The phase advances by
     * 2πf/rate per sample and restarts at 0 on each call.
     */
    private void play1Atom(int freqPlay, int mSampleRate, int mBits, int mDuration, List<Short> myList) {
        int nSampleCount = mDuration * mSampleRate / 1000;
        double dStep = (double) freqPlay / mSampleRate * 2.0 * Math.PI;
        double dPhase = 0.0;
        for (int i = 0; i < nSampleCount; ++i) {
            // mBits is the peak amplitude, so it has to stay within 32767 or the short cast wraps.
            short sample = (short) (Math.sin(dPhase) * mBits);//in 16bit PCM format, -32768~+32767
            dPhase += dStep;
            myList.add(sample);
        }
    }

    public void run() {
        // Only the network-mode constructors set ssid.
        if (ssid == null) {
            char crcVal = 0;
            int minSize_v3s = AudioTrack.getMinBufferSize(AudioRegCommon.SAMPLE_FREQ, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            trackplayer_v3s = new AudioTrack(AudioManager.STREAM_MUSIC, AudioRegCommon.SAMPLE_FREQ, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize_v3s, AudioTrack.MODE_STREAM);
            // The stream track must be playing before data is written to it.
            trackplayer_v3s.play();

            // start flag
            play1Atom(AudioRegCommon.FREQ_BEGIN, AudioRegCommon.SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
            play1Atom(AudioRegCommon.FREQ_BEGIN, AudioRegCommon.SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
            for (int i = 0; i < strInput.length(); i++) {
                char cinput = strInput.charAt(i);
                play1Char(trackplayer_v3s, cinput);
            }
            // The checksum covers the same string, and play1Char sends only its low 8 bits.
            crcVal = getCrcVal(strInput);
            play1Char(trackplayer_v3s, crcVal);
            // The byte cast logs the checksum as a signed value between -128 and 127.
            Log.w("OutAudio", String.format("play crc = %d", (byte) crcVal));

            // end flag
            play1Atom(AudioRegCommon.FREQ_END, AudioRegCommon.SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
            play1Atom(AudioRegCommon.FREQ_END, AudioRegCommon.SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
            // AudioTrack.write needs a primitive array, so the boxed list is copied.
            short[] tAudio_v3s = new short[myList_v3s.size()];

            for (int i = 0; i < myList_v3s.size(); i++) {
                tAudio_v3s[i] = myList_v3s.get(i);
            }

            Log.e("OutAudio", "myList size==" + myList_v3s.size());
            int total = 0;
            // Duration in ms is samples * 1000 / rate, so 88200 samples at 44100 Hz gives 2000.
            total = myList_v3s.size() * 1000 / AudioRegCommon.SAMPLE_FREQ;
            // The progress message goes out before the write, which can block in stream mode while
            // samples are queued.
            Message msg = handler.obtainMessage();
            msg.arg2 = total;
            msg.what = R.id.PLAYVOICE_PROGRESS;
            handler.sendMessage(msg);
            try {
                trackplayer_v3s.write(tAudio_v3s, 0, tAudio_v3s.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The one-second pause lets the last buffered samples play out before stopPlay
                // tears the track down.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            stopPlay();
        } else {
            playVoice();
        }
    }

    /**
     * Shared by successive play1Char calls. The -1 start means the first tone is compared against
     * no real previous frequency.
     */
    int lastPlayRate = -1;


    /**
     * All three sample arrays are built whatever soundWaveType is, but only the ones it selects
     * are written to their tracks.
     */
    private void playVoice() {
        //V3S
        int minBuf = AudioTrack.getMinBufferSize(voiseStruct.getAudioSample(0), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        trackplayer_v3s = new AudioTrack(AudioManager.STREAM_MUSIC, voiseStruct.getAudioSample(0), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuf, AudioTrack.MODE_STREAM);
        trackplayer_v3s.play();

        // Capacity in ints passed to the encoder. Example: an 8-byte ssid and a 10-byte pass give
        // (8 + 10 + 9) * 4 = 108. Only the first freq_v3s entries are used.
        byte[] ssidBytes = ssid.getBytes();
        byte[] passBytes = pass.getBytes();
        int freq_v3s_buf = (ssidBytes.length + passBytes.length + 6 + 3) * 4;
        int buffer[] = new int[freq_v3s_buf];
        // Returns how many entries of buffer hold frequencies, and the loop below synthesizes only
        // that many.
        int freq_v3s = voiseStruct.getVoiseStructV3s(ssidBytes, ssidBytes.length, passBytes,
                passBytes.length, (short) code, isOpen, buffer, freq_v3s_buf);
        // Starts at 0, then becomes the v3s sample count turned into ms and multiplied by number.
        int v3sAllTime = 0;
        for (int i = 0; i < freq_v3s; i++) {
            play1Atom(buffer[i], voiseStruct.getAudioSample(0), voiseStruct.getAmplitude(0), voiseStruct.getFreqDuration(0), myList_v3s);
        }
        short[] tAudio_v3s = new short[myList_v3s.size()];
        for (int i = 0; i < myList_v3s.size(); i++) {
            tAudio_v3s[i] = myList_v3s.get(i);
        }
        Log.e("OutAudio", "myList size==" + myList_v3s.size());
        v3sAllTime = myList_v3s.size() * 1000 / voiseStruct.getAudioSample(0);
        // With number = 3, a 2000 ms sequence is reported as 6000 ms, matching the write loop's
        // three passes.
        v3sAllTime *= number;

        //GOKE1
        minBuf = AudioTrack.getMinBufferSize(voiseStruct.getAudioSample(1), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        trackplayer_goke1 = new AudioTrack(AudioManager.STREAM_MUSIC, voiseStruct.getAudioSample(1), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuf, AudioTrack.MODE_STREAM);
        trackplayer_goke1.play();

        // A new array is allocated so frequencies left over from the v3s encoding cannot leak into
        // the goke1 result.
        freq_v3s_buf = (ssidBytes.length + passBytes.length + 6 + 3) * 4;
        buffer = new int[freq_v3s_buf];
        freq_v3s = voiseStruct.getVoiseStructGoke1(ssidBytes, ssidBytes.length, passBytes,
                passBytes.length, (short) code, isOpen, buffer, freq_v3s_buf);
        int goke1AllTime = 0;
        for (int i = 0; i < freq_v3s; i++) {
            play1Atom(buffer[i], voiseStruct.getAudioSample(1), voiseStruct.getAmplitude(1), voiseStruct.getFreqDuration(1), myList_goke1);
        }
        short[] tAudio_goke1 = new short[myList_goke1.size()];
        for (int i = 0; i < myList_goke1.size(); i++) {
            tAudio_goke1[i] = myList_goke1.get(i);
        }
        Log.e("OutAudio", "myList size==" + myList_goke1.size());
        goke1AllTime = myList_goke1.size() * 1000 / voiseStruct.getAudioSample(1);
        goke1AllTime *= number;

        //GOKE2
        minBuf = AudioTrack.getMinBufferSize(voiseStruct.getAudioSample(2), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        trackplayer_goke2 = new AudioTrack(AudioManager.STREAM_MUSIC, voiseStruct.getAudioSample(2), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuf, AudioTrack.MODE_STREAM);
        trackplayer_goke2.play();

        // Same capacity formula as before, and again a fresh array for the goke2 encoder.
        freq_v3s_buf = (ssidBytes.length + passBytes.length + 6 + 3) * 4;
        buffer = new int[freq_v3s_buf];
        freq_v3s = voiseStruct.getVoiseStructGoke2(ssidBytes, ssidBytes.length, passBytes,
                passBytes.length, (short) code, isOpen, buffer, freq_v3s_buf);
        int goke2AllTime = 0;
        for (int i = 0; i < freq_v3s; i++) {
            play1Atom(buffer[i], voiseStruct.getAudioSample(2), voiseStruct.getAmplitude(2), voiseStruct.getFreqDuration(2), myList_goke2);
        }
        short[] tAudio_goke2 = new short[myList_goke2.size()];
        for (int i = 0; i < myList_goke2.size(); i++) {
            tAudio_goke2[i] = myList_goke2.get(i);
        }
        Log.e("OutAudio", "myList size==" + myList_goke2.size());
        goke2AllTime = myList_goke2.size() * 1000 / voiseStruct.getAudioSample(2);
        goke2AllTime *= number;
        Message msg = handler.obtainMessage();

        // The reported time adds up the durations of exactly the tracks the write loop below uses
        // for the same type.
        if (soundWaveType == 0) {
            msg.arg2 = v3sAllTime;
        } else if (soundWaveType == 1) {
            msg.arg2 = goke1AllTime;
        } else if (soundWaveType == 2) {
            msg.arg2 = goke2AllTime;
        } else if (soundWaveType == 3) {//V3S+GOKE1
            msg.arg2 = v3sAllTime + goke1AllTime;
        } else if (soundWaveType == 4) {//GOKE2+V3S
            msg.arg2 = goke2AllTime + v3sAllTime;
        } else if (soundWaveType == 5) {//GOKE1+GOKE2
            msg.arg2 = goke1AllTime + goke2AllTime;
        } else if (soundWaveType == 6) {
            msg.arg2 = v3sAllTime + goke1AllTime + goke2AllTime;
        } else {
            msg.arg2 = v3sAllTime + goke1AllTime;
        }
        msg.what = R.id.PLAYVOICE_PROGRESS;
        handler.sendMessage(msg);

        try {
            // Each pass writes the selected arrays one after another on this thread, in the order
            // shown for each type. Type 3, for example, writes goke1 before v3s.
            for (int i = 0; i < number; i++) {
                if (soundWaveType == 0) {
                    trackplayer_v3s.write(tAudio_v3s, 0, tAudio_v3s.length);
                } else if (soundWaveType == 1) {
                    trackplayer_goke1.write(tAudio_goke1, 0, tAudio_goke1.length);
                } else if (soundWaveType == 2) {
                    trackplayer_goke2.write(tAudio_goke2, 0, tAudio_goke2.length);
                } else if (soundWaveType == 3) {//V3S+GOKE1
                    trackplayer_goke1.write(tAudio_goke1, 0, tAudio_goke1.length);
                    trackplayer_v3s.write(tAudio_v3s, 0, tAudio_v3s.length);
                } else if (soundWaveType == 4) {//GOKE2+V3S
                    trackplayer_goke2.write(tAudio_goke2, 0, tAudio_goke2.length);
                    trackplayer_v3s.write(tAudio_v3s, 0, tAudio_v3s.length);
                } else if (soundWaveType == 5) {//GOKE1+GOKE2
                    trackplayer_goke1.write(tAudio_goke1, 0, tAudio_goke1.length);
                    trackplayer_goke2.write(tAudio_goke2, 0, tAudio_goke2.length);
                } else if (soundWaveType == 6) {
                    trackplayer_goke1.write(tAudio_goke1, 0, tAudio_goke1.length);
                    trackplayer_goke2.write(tAudio_goke2, 0, tAudio_goke2.length);
                    trackplayer_v3s.write(tAudio_v3s, 0, tAudio_v3s.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // Releases the tracks from all three profiles, including those that were created and
        // started but never written.
        stopPlay();
    }


    /**
     * Releases the v3s track and then the other two; when trackplayer_v3s is null it releases
     * only the other two. Nulling each field makes repeat calls no-ops.
     */
    public synchronized void stopPlay() {
        if (trackplayer_v3s == null) {
            stopPlay_goke1();
            stopPlay_goke2();
            return;
        }
        // The flush and the 100 ms pause come before stop and release.
        trackplayer_v3s.flush();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        trackplayer_v3s.stop();
        trackplayer_v3s.release();
        trackplayer_v3s = null;
        stopPlay_goke1();
        stopPlay_goke2();
    }


    /**
     * Synchronized on the same monitor as stopPlay, so a release started from another thread
     * cannot interleave with the one run performs.
     */
    public synchronized void stopPlay_goke1() {
        if (trackplayer_goke1 == null)
            return;
        trackplayer_goke1.flush();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        trackplayer_goke1.stop();
        trackplayer_goke1.release();
        trackplayer_goke1 = null;
    }


    /**
     * Same sequence as stopPlay_goke1. The null check means a second call returns at once.
     */
    public synchronized void stopPlay_goke2() {
        if (trackplayer_goke2 == null)
            return;
        trackplayer_goke2.flush();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        trackplayer_goke2.stop();
        trackplayer_goke2.release();
        trackplayer_goke2 = null;
    }


    /**
     * Truncates each char to its low byte, runs CRC32 over those bytes and keeps the low 8 bits of
     * the result. An empty string gives a CRC32 of 0.
     */
    private char getCrcVal(String strInput) {
        CRC32 crc = new CRC32();

        int iLen = strInput.length();
        byte[] bIn = new byte[iLen];
        for (int i = 0; i < iLen; i++) {
            bIn[i] = (byte) strInput.charAt(i);
        }
        crc.update(bIn);

        // Going through a signed byte sign-extends in the char cast, so 0x9C becomes 0xFF9C;
        // play1Char masks this back to 0x9C.
        byte iCrc = (byte) (crc.getValue() & 0xff);
        char cCrc = (char) iCrc;
        Log.w("Decode Audio", String.format("input = %s crc = %d", strInput, iCrc));
        return cCrc;
    }

    /**
     * Declared last, but it is still initialized before any constructor body runs. It stays 0 for
     * the two constructors that take no type.
     */
    private int soundWaveType = 0x00;

}
