/*
 * Turns data into a sequence of sine tones and plays them through Android AudioTrack on its own
 * thread, then reports the expected play time to a Handler. When no network name is given, run()
 * encodes a plain string nibble by nibble between two start tones and two end tones, followed by
 * one CRC32-derived check byte. Otherwise playVoice() asks VoiseStruct for three frequency lists
 * (indexes 0, 1 and 2) built from the name, password, mode and key, and synthesizes each with its
 * own sample rate, amplitude and tone length. play1Atom appends samples to a per-track list, which
 * is copied into a short array for one blocking write, and stopPlay releases the tracks
 * afterwards.
 */
package com.solrinor.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.netsee.cam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class OutAudio extends Thread {
	
	private AudioTrack trackplayer_v3s;
	private AudioTrack trackplayer_goke1, trackplayer_goke2;
	/**
	 * Sample lists filled by play1Atom; myList_v3s serves both the plain-string path and the
	 * index-0 encoding, the other two only playVoice. Nothing in this class clears them.
	 */
	private List<Short> myList_v3s = new ArrayList<>();
	private List<Short> myList_goke1 = new ArrayList<>();
	private List<Short> myList_goke2 = new ArrayList<>();
	private VCodeTable vCodeTable;
	private VoiseStruct voiseStruct;
	/**
	 * Read only by playVoice; only the six-argument constructor sets it, otherwise it stays 0 and
	 * only the index-0 encoding is written.
	 */
	private int soundWaveType = 0;
	private Handler handler;
	private String strInput;
	/**
	 * A null value sends run() down the plain-string path; only the name-and-password constructors
	 * set it.
	 */
	private String ssid = null;
	private	String pass;
	private	int isOpen;
	private	int code;
	/**
	 * Used only by playVoice: each chosen buffer is written this many times and each reported
	 * duration is multiplied by it. Set it before start() so the thread reads the new value.
	 */
	private int number = 1;
	private boolean isZ = false;
	
	public boolean isZ() {
		return isZ;
	}

	public void setZ(boolean isZ) {
		this.isZ = isZ;
	}

	public void setNumber(int number){
		this.number = number;
	}
	
	/**
	 * Plain-string mode: ssid stays null, so run() encodes strInput and only the low 8 bits of
	 * each char are sent.
	 */
	public OutAudio(String strInput, Handler handler) {
		this.strInput = strInput;		
		this.handler = handler;
		vCodeTable = new  VCodeTable();
		voiseStruct = new VoiseStruct( );
		setPriority(MAX_PRIORITY);
	}
	
	public OutAudio(String name,String pwd,int mode,int key,Handler handler) {
		this.handler = handler;
		this.ssid = name;
		this.pass = pwd;
		this.isOpen = mode;
		// key is cast to short when passed to VoiseStruct, so only its low 16 bits reach the
		// encoder.
		this.code = key;
		voiseStruct = new VoiseStruct();
		vCodeTable = new  VCodeTable();
		setPriority(MAX_PRIORITY);
	}
	public OutAudio(String name, String pwd, int mode, int key, Handler handler, int soundWaveType) {
		this.handler = handler;
		this.ssid = name;
		this.pass = pwd;
		this.isOpen = mode;
		this.code = key;
		this.soundWaveType = soundWaveType;
		voiseStruct = new VoiseStruct();
		vCodeTable = new  VCodeTable();
		setPriority(MAX_PRIORITY);
	}
	
	/**
	 * Sends one character as two tones, low nibble first, then high nibble, each mapped through
	 * VCodeTable; 'A' (0x41) gives number 1, then 4. Samples are appended to myList_v3s.
	 */
	private void play1Char(AudioTrack mPlayer, char temp) {
		short iChar_abit = (short) (temp & 0x0F);
		short iChar_bbit = (short) (temp & 0xF0);
		iChar_bbit >>= 4;
		for (int iCharBit_index = 0; iCharBit_index < 2; iCharBit_index++) {
			int mDataFreq = 0;
			if (iCharBit_index == 0) {
				mDataFreq = vCodeTable.getFreqFromNum(iChar_abit);
			} else if (iCharBit_index == 1) {
				mDataFreq = vCodeTable.getFreqFromNum(iChar_bbit);
			} 
			// When this tone's frequency equals the previous one, a FREQ_GAP tone of the same
			// length goes first so the repeat is a separate tone; lastPlayRate carries across
			// characters, so a repeat across a character boundary gets a gap too.
			if (lastPlayRate == mDataFreq) {
				play1Atom(AudioRegCommon.FREQ_GAP,
						AudioRegCommon.SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS,
						AudioRegCommon.mDuration, myList_v3s);
			}
			play1Atom(mDataFreq, AudioRegCommon.SAMPLE_FREQ,
					AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration,myList_v3s);
			lastPlayRate = mDataFreq;
		}
	}

	/**
	 * Appends mDuration ms of a sine at mFreq Hz, sampled at mSample Hz with peak mY. Example: 50
	 * ms at 44100 Hz gives 50*44100/1000 = 2205 samples, and a 4410 Hz tone advances 4410/44100*2π
	 * = 0.2π radians per sample. The phase restarts at 0 on every call, so each tone begins at a
	 * zero crossing.
	 */
	private void play1Atom(int mFreq, int mSample, int mY, int mDuration,List<Short> list) {
		int mAtomSize = mDuration * mSample / 1000;
		double mAngle = (double) mFreq / mSample * 2 * Math.PI;

		double mValue = 0;
		for (int index = 0; index < mAtomSize; index++) {
			double sin = Math.sin(mValue);
			mValue += mAngle;
			// The short cast keeps only 16 bits, so mY must stay within the short range for the
			// sine to keep its shape.
			list.add((short) (mY * sin));
		}
	}
	
	 public void run() {
     	if(ssid == null){
     		int SAMPLE_FREQ = AudioRegCommon.SAMPLE_FREQ;
     		int bufferSize_v3s = 0;
     		bufferSize_v3s = AudioTrack
     				.getMinBufferSize(SAMPLE_FREQ, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
     		trackplayer_v3s = new AudioTrack(AudioManager.STREAM_MUSIC,
     				SAMPLE_FREQ, AudioFormat.CHANNEL_OUT_MONO,
     				AudioFormat.ENCODING_PCM_16BIT, bufferSize_v3s,
     				AudioTrack.MODE_STREAM);
     		trackplayer_v3s.play();
     		// Two FREQ_BEGIN tones mark the start; they do not touch lastPlayRate, which is still
     		// -1 here.
     		play1Atom(AudioRegCommon.FREQ_BEGIN, SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
     		play1Atom(AudioRegCommon.FREQ_BEGIN, SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
     		for (int iCharIndex = 0; iCharIndex < strInput.length(); iCharIndex++) {
     			char temp = strInput.charAt(iCharIndex);
     			play1Char(trackplayer_v3s, temp);
    		}
    	// The check byte is sent like any data character, after the data and before the two end
    	// tones.
    	char crc = getCrcVal(strInput);
		play1Char(trackplayer_v3s, crc);
		Log.w("OutAudio", String.format("play crc = %d", (byte) crc));
		play1Atom(AudioRegCommon.FREQ_END, SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
		play1Atom(AudioRegCommon.FREQ_END, SAMPLE_FREQ, AudioRegCommon.FLY_Y_BITS, AudioRegCommon.mDuration, myList_v3s);
		// The boxed samples are copied into one array so the whole signal goes to the track in a
		// single write.
		short[] mixBuffer = new short[myList_v3s.size()];
		
		for (int index = 0; index < myList_v3s.size(); index++) {
			mixBuffer[index] = (short) myList_v3s.get(index);
		}
		Log.e("OutAudio", "myList size=="+myList_v3s.size());
		Message message = handler.obtainMessage();
		// Play time in ms: 88200 samples at 44100 Hz gives 2000. It is sent before the write,
		// which blocks until the samples are handed to the track.
		int timer = myList_v3s.size() * 1000 / SAMPLE_FREQ;
		message.arg2 = timer;
		message.what = R.id.PLAYVOICE_PROGRESS;
		handler.sendMessage(message);

		try {
			trackplayer_v3s.write(mixBuffer, 0, mixBuffer.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Leaves one second after the last write before the track is stopped and released.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		stopPlay();
		} else {
			playVoice();
		}
	 }
	 
	/**
	 * Builds and starts all three tracks and all three encodings whatever soundWaveType is, then
	 * reports and writes only the chosen ones.
	 */
	private void playVoice() {
		int bufferSize_v3s = 0;
		bufferSize_v3s = AudioTrack
				.getMinBufferSize(voiseStruct.getAudioSample(0), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		trackplayer_v3s = new AudioTrack(AudioManager.STREAM_MUSIC,
				voiseStruct.getAudioSample(0), AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize_v3s,
				AudioTrack.MODE_STREAM);
		trackplayer_v3s.play();
		
		// Room for four entries per byte of name and password plus nine more; with a 4-byte name
		// and an 8-byte password that is (4+8+9)*4 = 84. Lengths are byte counts in the default
		// charset, and only the count VoiseStruct returns is synthesized.
		int freqbuf[] = new int[(ssid.getBytes().length+ pass.getBytes().length+6+3)*4];
		int freqbufLen = voiseStruct.getVoiseStructV3s(ssid.getBytes(), ssid.getBytes().length, 
				pass.getBytes(), pass.getBytes().length, (short)code, isOpen, freqbuf, freqbuf.length);
		for (int i = 0; i < freqbufLen; i++) { 
			// Each entry becomes one tone using the index-0 sample rate, amplitude and tone
			// length.
			play1Atom(freqbuf[i], voiseStruct.getAudioSample(0),voiseStruct.getAmplitude(0),voiseStruct.getFreqDuration(0),myList_v3s);  
		}
		short[] mixBufferv3s = new short[myList_v3s.size()];
		
		for (int index = 0; index < myList_v3s.size(); index++) {
			mixBufferv3s[index] = (short) myList_v3s.get(index);
		}
		Log.e("OutAudio", "myList size=="+myList_v3s.size());
		// Division happens before multiplying by number: 88200 samples at 44100 Hz is 2000 ms, and
		// with number 3 the result is 6000.
		int timer1 = myList_v3s.size() * 1000 / voiseStruct.getAudioSample(0) * number;
		
		// The index-1 and index-2 encodings repeat the same steps with their own parameters, track
		// and sample list.
		int bufferSize_goke1 = AudioTrack
				.getMinBufferSize(voiseStruct.getAudioSample(1), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		trackplayer_goke1 = new AudioTrack(AudioManager.STREAM_MUSIC,
				voiseStruct.getAudioSample(1), AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize_goke1,
				AudioTrack.MODE_STREAM);
		trackplayer_goke1.play();

		int freqbuf_goke1[] = new int[(ssid.getBytes().length+ pass.getBytes().length+6+3)*4];
		int freqbufLen_goke1 = voiseStruct.getVoiseStructGoke1(ssid.getBytes(), ssid.getBytes().length, 
				pass.getBytes(), pass.getBytes().length, (short)code, isOpen, freqbuf_goke1, freqbuf_goke1.length);
		for (int j = 0; j < freqbufLen_goke1; j++) { 
			play1Atom(freqbuf_goke1[j], voiseStruct.getAudioSample(1),voiseStruct.getAmplitude(1),voiseStruct.getFreqDuration(1),myList_goke1);  
		}
		short[] mixBuffergoke1 = new short[myList_goke1.size()];
		
		for (int index = 0; index < myList_goke1.size(); index++) {
			mixBuffergoke1[index] = (short) myList_goke1.get(index);
		}
		Log.e("OutAudio", "myList size=="+myList_goke1.size());
		int timer2 = myList_goke1.size() * 1000 / voiseStruct.getAudioSample(1) * number;
		
		int bufferSize_goke2 = AudioTrack
				.getMinBufferSize(voiseStruct.getAudioSample(2), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		trackplayer_goke2 = new AudioTrack(AudioManager.STREAM_MUSIC,
				voiseStruct.getAudioSample(2), AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize_goke2,
				AudioTrack.MODE_STREAM);
		trackplayer_goke2.play();

		int freqbuf_goke2[] = new int[(ssid.getBytes().length+ pass.getBytes().length+6+3)*4];
		int freqbufLen_goke2 = voiseStruct.getVoiseStructGoke2(ssid.getBytes(), ssid.getBytes().length, 
				pass.getBytes(), pass.getBytes().length, (short)code, isOpen, freqbuf_goke2, freqbuf_goke2.length);
		for (int k = 0; k < freqbufLen_goke2; k++) { 
			play1Atom(freqbuf_goke2[k], voiseStruct.getAudioSample(2),voiseStruct.getAmplitude(2),voiseStruct.getFreqDuration(2),myList_goke2);  
		}
		short[] mixBuffergoke2 = new short[myList_goke2.size()];
		
		for (int index = 0; index < myList_goke2.size(); index++) {
			mixBuffergoke2[index] = (short) myList_goke2.get(index);
		}
		Log.e("OutAudio", "myList size=="+myList_goke2.size());
		int timer3 = myList_goke2.size() * 1000 / voiseStruct.getAudioSample(2) * number;
		
		// soundWaveType: 0 v3s, 1 goke1, 2 goke2, 3 v3s+goke1, 4 v3s+goke2, 5 goke1+goke2, 6 all three
		Message message = handler.obtainMessage();
		// Any value outside 0 to 6 reports timer1+timer2.
		if (soundWaveType == 0) {
			message.arg2 = timer1;
		} else if (soundWaveType == 1) {
			message.arg2 = timer2;
		} else if (soundWaveType == 2) {
			message.arg2 = timer3;
		} else if (soundWaveType == 3) {
			message.arg2 = timer1+timer2;
		} else if (soundWaveType == 4) {
			message.arg2 = timer1+timer3;
		} else if (soundWaveType == 5) {
			message.arg2 = timer2+timer3;
		} else if (soundWaveType == 6) {
			message.arg2 = timer1+timer2+timer3;
		} else {
			message.arg2 = timer1+timer2;
		}
		message.what = R.id.PLAYVOICE_PROGRESS;
		// The total goes out before any sample is written, so the handler has it when playback
		// begins.
		handler.sendMessage(message);
		
		try {
			// Within each pass the goke buffers are written before the v3s buffer, and each
			// blocking write must finish before the next starts.
			for(int m = 0; m < number; m++) {
				if (soundWaveType == 0) {
					trackplayer_v3s.write(mixBufferv3s, 0, mixBufferv3s.length);
				} else if (soundWaveType == 1) {
					trackplayer_goke1.write(mixBuffergoke1, 0, mixBuffergoke1.length);
				} else if (soundWaveType == 2) {
					trackplayer_goke2.write(mixBuffergoke2, 0, mixBuffergoke2.length);
				} else if (soundWaveType == 3) {
					trackplayer_goke1.write(mixBuffergoke1, 0, mixBuffergoke1.length);
					trackplayer_v3s.write(mixBufferv3s, 0, mixBufferv3s.length);
				} else if (soundWaveType == 4) {
					trackplayer_goke2.write(mixBuffergoke2, 0, mixBuffergoke2.length);
					trackplayer_v3s.write(mixBufferv3s, 0, mixBufferv3s.length);
				} else if (soundWaveType == 5) {
					trackplayer_goke1.write(mixBuffergoke1, 0, mixBuffergoke1.length);
					trackplayer_goke2.write(mixBuffergoke2, 0, mixBuffergoke2.length);
				} else if (soundWaveType == 6) {
					trackplayer_goke1.write(mixBuffergoke1, 0, mixBuffergoke1.length);
					trackplayer_goke2.write(mixBuffergoke2, 0, mixBuffergoke2.length);
					trackplayer_v3s.write(mixBufferv3s, 0, mixBufferv3s.length);
				}
				
			}
		} catch (Exception ef) {
			ef.printStackTrace();
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		stopPlay();
	}

	/**
	 * Frequency of the last data tone from play1Char; -1 until the first data tone.
	 */
	int lastPlayRate = -1;

	/**
	 * The goke tracks are released only from here, whether or not the v3s track is still open.
	 * Nulling each field makes repeated calls no-ops.
	 */
	public synchronized void stopPlay() {
        if (trackplayer_v3s == null) {
            stopPlay_goke1();
            stopPlay_goke2();
            return;
        }
        // Flush, a 100 ms pause, then stop and release; nulling the field makes later or
        // concurrent calls see the track as gone.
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
	 * Same sequence for the index-1 track; returns at once if it was never created or is already
	 * released.
	 */
	public synchronized void stopPlay_goke1() {
        if (trackplayer_goke1 == null) {
            return;
        }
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
	 * Same sequence for the index-2 track, with the same early return when the field is null.
	 */
	public synchronized void stopPlay_goke2() {
        if (trackplayer_goke2 == null) {
            return;
        }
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
	 * Each char is cast to byte, keeping its low 8 bits, and CRC32 runs over those bytes; only the
	 * low byte of the checksum is kept. A byte of 0x80 or more is negative, so the char cast
	 * sign-extends (0xC8 becomes 0xFFC8), and play1Char's masks bring it back to 0xC8.
	 */
	private char getCrcVal(String input) {
		CRC32 crc = new CRC32();
		byte[] bytes = new byte[input.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) input.charAt(i);
		}
		crc.update(bytes);
		byte crcResult = (byte) (crc.getValue() & 0xFF);
		Log.w("Decode Audio", String.format("input = %s crc = %d", input, crcResult ));
		return (char)crcResult;
	}
	
}
