/*
 * Reads framed messages from a stream and unpacks audio packets from byte arrays. getHeadContent
 * reads a 16-byte header with readData, takes the body length from header bytes 4..7, reads that
 * many bytes with readBody and parses them as JSON. The static helpers convert between ints and
 * little-endian byte runs, the layout Headers writes.
 */
package com.solrinor.utils;

import android.util.Log;

import com.solrinor.mediaAudio.AudioDataBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class HeadParses {
	private String TAG = HeadParses.class.getSimpleName();

	/**
	 * Any failure is caught and gives null: a short header, a negative length or JSON that won't
	 * parse.
	 */
	public JSONObject getHeadContent(InputStream inputStream) {

		JSONObject json = null;
		try {
			byte[] headInfo = new byte[16];
			// readData returns a short count when a socket read times out, and this check catches
			// that case.
			int readLength = readData(headInfo, 16, inputStream);
			if (readLength < 16) {
				throw new IOException("Incomplete header: " + readLength);
			}
			byte flag = headInfo[0];
			// The length is little-endian, so header bytes 4..7 of 0x10,0,0,0 give a body length
			// of 16.
			int jsonContentLen = bytesToInt(headInfo, 4);
			System.out.println("包体长度=" + jsonContentLen);
			if (jsonContentLen < 0) {
				throw new IOException("Invalid body length: " + jsonContentLen);
			}
			// After a timeout or end of stream the body can be shorter than asked for, and the
			// JSON parse below then usually fails.
			byte[] jsonContent = readBody(jsonContentLen, inputStream);
			System.out.println("包体=" + new String(jsonContent));
			json = new JSONObject(new String(jsonContent).trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Length sits at bytes 1-2, sequence at 3-6, timestamp at 7-10 and payload from 11, as in
	 * PackStruct.audio_struct.
	 */
	public AudioDataBean getDataBean(byte[] readData) {
		if (readData == null) {
			return null;
		}
		try {

			int dataLen = bytesToShort(readData, 1);

			if (dataLen < 0) {
				Log.e(TAG, "错误包的序列号====="
						+ HeadParses.bytesToInt(readData, 3));
				Log.e(TAG,
						"错误包的时间戳====="
								+ HeadParses.bytesToInt(readData, 7));
				throw new RuntimeException("错误包！！！！！！！");
			}
			AudioDataBean bean = new AudioDataBean();
			byte[] data = new byte[dataLen];
			// Throws if readData holds fewer than 11 + dataLen bytes, and the catch turns that
			// into null.
			System.arraycopy(readData, 11, data, 0, dataLen);
			bean.setData(data);
			bean.setSequenceNumber(HeadParses.bytesToInt(readData, 3));
			bean.setTimeStamp(HeadParses.bytesToInt(readData, 7));

			return bean;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Reads two bytes low byte first as an unsigned value: {0x34, 0x12} gives 0x1234 = 4660.
	 */
	public static int bytesToShort(byte[] buffer, int offset) {
		int int32Value = 0;
		for (int i = 1; i >= 0; i--) {
			int32Value <<= 8;
			int32Value |= buffer[offset + i] & 0xFF;
		}
		return int32Value;
	}

	/**
	 * Reads four bytes the same way, but bit 31 lands in the sign, so four 0xFF bytes give -1.
	 */
	public static int bytesToInt(byte[] mbuffer, int offset) {
		int int32Value = 0;
		for (int i = 3; i >= 0; i--) {
			int32Value <<= 8;
			int32Value |= mbuffer[offset + i] & 0xFF;
		}
		return int32Value;
	}

	public static void intTobytes(byte[] b, long n, int off) {
		b[0 + off] = (byte) (n & 0xff);
		b[1 + off] = (byte) ((n >> 8) & 0xff);
		b[2 + off] = (byte) ((n >> 16) & 0xff);
		b[3 + off] = (byte) ((n >> 24) & 0xff);
	}

	public static void shortTobytes(byte[] b, int n, int off) {
		b[0 + off] = (byte) (n & 0xff);
		b[1 + off] = (byte) ((n >> 8) & 0xff);
	}

	private byte[] readBody(int len, InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int remaining = len;
		while (remaining > 0) {
			int amountRead;
			try {
				// Capping at remaining keeps the read from taking bytes of the next message.
				amountRead = inputStream.read(buf, 0,
						Math.min(buf.length, remaining));
			} catch (SocketTimeoutException ste) {
				break;
			}
			if (amountRead < 0) {
				break;
			}
			body.write(buf, 0, amountRead);
			remaining -= amountRead;
		}
		return body.toByteArray();
	}

	/**
	 * Loops because one read may return fewer bytes than asked. End of stream throws, and a
	 * timeout returns the partial count.
	 */
	private int readData(byte[] buffer, int len, InputStream inputStream)
			throws IOException {
		int offset = 0, amountRead;
		while (offset < len) {
			try {
				amountRead = inputStream.read(buffer, offset, len - offset);
				if (amountRead < 0) {
					throw new IOException("End of stream");
				}
				offset += amountRead;
			} catch (SocketTimeoutException ste) {
				break;
			}
		}
		return offset;
	}

}
