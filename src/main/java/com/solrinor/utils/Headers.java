/*
 * Builds packet headers from a shared singleton that holds a flag byte and fixed-width char
 * fields. getBytes lays out a TCP frame with the flag at byte 0, the JSON length little-endian at
 * 4..7 and the JSON from byte 16, which is what HeadParses.getHeadContent reads. getBytesUDP
 * builds a 32-byte UDP header and can stamp length, sequence and timestamp into a buffer.
 * initHeaderInfo needs instance to exist, so getInstance(Object) creates the instance before
 * initializing it. getInstance() throws until that has happened.
 */
package com.solrinor.utils;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class Headers {

	private String TAG = getClass().getSimpleName();

	char[] other = new char[20];

	char[] flag = new char[8];

	byte tcpflag = 0;

	char[] sid = new char[20];

	private static Headers instance;

	private static boolean isInit = false;

	private Headers() {
	}

	public static void initHeaderInfo() {

		isInit = true;
		instance.setFlag("device");
		// "00000010" parsed in base 2 is 2.
		int flagInt = Integer.parseInt("00000010", 2);
		instance.setTcpFlag((byte) flagInt);
		instance.setOther("extend");
		instance.setSid("2342355443443");
	}

	public static Headers getInstance() {

		if (instance == null) {
			if (isInit) {
				instance = new Headers();
			} else {
				throw new RuntimeException("header is not init!!!!");
			}
		}
		return instance;
	}

	public static Headers getInstance(Object userInfo) {

		if (instance == null) {
			instance = new Headers();
			if (!isInit) {
				initHeaderInfo();
			}
		}
		return instance;
	}

	private byte[] getBytes(Map<String, String> data) {

		JSONObject json = new JSONObject(data);

		String jsonStr = json.toString();

		// The buffer is sized by encoded byte count, not char count, so multibyte characters fit.
		byte[] bytes = new byte[16 + jsonStr.getBytes().length];

		bytes[0] = tcpflag;

		int jsonLen = jsonStr.getBytes().length;
		byte[] bLen = toByte4(jsonLen);
		Log.e(TAG, "jsonLen==" + jsonLen);
		System.arraycopy(bLen, 0, bytes, 4, 4);
		System.arraycopy(jsonStr.getBytes(), 0, bytes, 16,
				jsonStr.getBytes().length);
		Log.e(TAG, "TCP包内容：" + new String(bytes));

		return bytes;
	}

	public byte[] getBytesUDP(int udp_length) {

		byte[] bytes = new byte[32];

		// Flag chars go to bytes 0..7, the length to 8..11 and sid to 12..31. The 32 bytes come
		// out exact only while each char, including the zero chars in unset slots, encodes to one
		// byte.
		System.arraycopy(new String(flag).getBytes(), 0, bytes, 0,
				new String(flag).getBytes().length);
		
		int jsonLen = udp_length;
		long len = jsonLen;
		byte[] bLen = toByte4(len);
		System.arraycopy(bLen, 0, bytes, 8, 4);

		System.arraycopy(new String(sid).getBytes(), 0, bytes, 12,
				new String(sid).getBytes().length);

		System.out.println("flag=" + new String(flag) + ",sid=" + new String(sid));
		return bytes;
	}
	
	/**
	 * dest must hold at least 24 bytes. Length and sequence keep only their low 16 bits, and the
	 * timestamp its low 32.
	 */
	public boolean getBytesUDP(byte[] dest,int udp_length,int Sequence_Number,long timeStamp) {

		System.arraycopy(toByte2(udp_length), 0, dest, 16, 2);
		System.arraycopy(toByte2(Sequence_Number), 0, dest, 18, 2);
		System.arraycopy(toByte4(timeStamp), 0, dest, 20, 4);

		System.out.println("flag=" + new String(flag) + ",sid=" + new String(sid));
		return true;
	}

	public static void intToBytes(byte[] b, long n, int off) {
		b[off + 0] = (byte) (n & 0xff);
		b[off + 1] = (byte) ((n >> 8) & 0xff);
		b[off + 2] = (byte) ((n >> 16) & 0xff);
		b[off + 3] = (byte) ((n >> 24) & 0xff);
	}

	public static void shortToBytes(byte[] b, int n, int off) {
		b[off + 0] = (byte) (n & 0xff);
		b[off + 1] = (byte) ((n >> 8) & 0xff);
	}
	
	/**
	 * Copies from index 0 without clearing, so a shorter string leaves older tail chars in place.
	 * A string longer than the array throws.
	 */
	public void setOther(String extendStr) {
		System.arraycopy(extendStr.toCharArray(), 0, other, 0, extendStr.toCharArray().length);
	}
	
	public void setFlag(String flagStr) {
		System.arraycopy(flagStr.toCharArray(), 0, flag, 0, flagStr.toCharArray().length);
	}
	
	public void setTcpFlag(byte flagStr) {
		tcpflag = flagStr;
	}
	
	public void setSid(String sidStr) {
		System.arraycopy(sidStr.toCharArray(), 0, sid, 0, sidStr.toCharArray().length);
	}
	
	
	/**
	 * Writes each byte as hex after a comma, with no zero padding: {0x0A, 0xFF} gives ",a,ff".
	 * Indices from 1500 up are skipped.
	 */
	public static String printBuffer(byte[] data, int off, int limit) {

		String dataStr = "";
		for (int i = off; i < limit; i++) {
			if(i < 1500)
			dataStr = dataStr + "," + Integer.toHexString(data[i] & 0xFF);
		}
		return dataStr;
	}
	
	private static byte[] toByte2(int n) {
		byte[] b = new byte[2];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) ((n >> 8) & 0xff);
		return b;
	}

	/**
	 * Little-endian: 258 gives {2, 1, 0, 0}.
	 */
	private static byte[] toByte4(long n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) ((n >> 8) & 0xff);
		b[2] = (byte) ((n >> 16) & 0xff);
		b[3] = (byte) ((n >> 24) & 0xff);
		return b;
	}
	
}
