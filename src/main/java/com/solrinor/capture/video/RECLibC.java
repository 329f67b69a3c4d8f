/*
 * Declares the native MP4 muxing calls: open a file with codec config, append video and audio
 * frames, then close, each selected by an integer key.
 */
package com.solrinor.capture.video;

public class RECLibC {
	public native boolean mp4InitN(String filename, int type, int FPS, int width, int height, int channel, int samplerate, byte[] pData, int len, int key);
	public native void mp4packVideoN(byte[] pBuffer, int length, int timePts, int key);
	public native void mp4packAudioN(byte[] pBuffer, int length, int key);
	public native void mp4closeN(int key);
}
