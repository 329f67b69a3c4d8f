/*
 * Encrypts outgoing key/value maps into framed packets, decrypts incoming frames back into JSON,
 * and parses playback index packets into dates and video segments stored on the UserInfoBean
 * singleton. packag and parser share one Dec_Enc instance. Both build the cipher key from the user
 * key in UserInfoBean plus a four-character per-packet suffix carried in bytes 3 to 6 of the
 * frame. All public methods are static and synchronized on the class, so they never run
 * concurrently. avDataInfo walks three tag/length sections in order and returns quietly at the
 * first one that does not fit the buffer.
 */
package com.solrinor.network;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoBean;
import com.solrinor.log.Log;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.HeadParses;
import com.solrinor.utils.Headers;
import com.solrinor.utils.RandomNum;
import com.solrinor.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunicatParser {

	private static String TAG = CommunicatParser.class.getSimpleName();

	/**
	 * Single codec shared by parser and packag; class-level synchronization keeps its calls
	 * serialized.
	 */
	private static Dec_Enc des_dnc = new Dec_Enc();

	/**
	 * 解析json头的包
	 */
	public synchronized static JSONObject parser(byte[] buf, int start, int len) {
		// The key suffix is read from fixed offset 3 of buf regardless of start, matching where
		// packag writes it; a decryption or JSON failure is printed and leaves jsonObject null.
		JSONObject jsonObject = null;
		try {
			byte[] keyLen_b = new byte[4];
			System.arraycopy(buf, 3, keyLen_b, 0, 4);
			String key = UserInfoBean.getInstance().getKey();
			String keyLen = new String(keyLen_b);
			String json = new String(buf, start, len);
			try {
				// The key is the user key followed by the frame's suffix, e.g. key "abc" and
				// suffix "1234" give "abc1234".
				json = des_dnc.Decode(json.trim(), key + keyLen);
				jsonObject = new JSONObject(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "parser jsonObject=" + jsonObject.toString());
		} catch (Exception e) {
			Log.e(TAG, e);
			e.printStackTrace();
		}

		return jsonObject;
	}

	public synchronized static byte[] packag(Map<String, String> map) {
		try {
			String key = UserInfoBean.getInstance().getKey();
			String mkey = RandomNum.genRandomNum(4);
			JSONObject jsonObject = new JSONObject(map);
			String json = jsonObject.toString();
			byte[] mDate = null;
			json = des_dnc.Encode(json, key + mkey).trim();
			// Length is measured in encoded bytes, not characters, since those bytes are what the
			// frame carries.
			int jsonLen = json.getBytes().length;
			// Frame layout: byte 0 is the marker 50, bytes 1-2 the payload length written as a
			// short, bytes 3-6 the suffix, byte 7 left zero, and the payload from byte 8. A
			// 40-byte payload gives a 48-byte frame.
			int bufLen = jsonLen + 8;
			mDate = new byte[bufLen];

			mDate[0] = 50;

			// 数据长度
			Headers.shortToBytes(mDate, jsonLen, 1);
			System.arraycopy(mkey.getBytes(), 0, mDate, 3,
					mkey.getBytes().length);
			System.arraycopy(json.getBytes(), 0, mDate, 8, jsonLen);
			Log.i(TAG, "packag json=" + json + ",jsonLen=" + jsonLen);

			return mDate;
		} catch (Exception e) {
			Log.e(TAG, e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析录像回放数据
	 */
	public synchronized static void avDataInfo(byte[] buf, int start, int len) {
		// Rebases the slice so every section offset below counts from zero.
		buf = java.util.Arrays.copyOfRange(buf, start, start + len);
		List<String> dateList = new ArrayList<String>();
		List<VideoBean> vList = new ArrayList<VideoBean>();
		List<Integer> sList = new ArrayList<Integer>();
		VideoBean vb = null;
		byte[] timeHeader = new byte[4];
		byte[] timeLen = new byte[4];
		int tag = 0;// 数据标记
		int daysLen, avLen, sosLen;// 各段数据长度

		String playBackDate = UserInfoBean.getInstance().getPlayBackDate();
		Calendar cal = Calendar.getInstance();
		// playBackDate is read as yyyyMMdd. The calendar is then reset to midnight so segment
		// offsets count seconds from the start of that day.
		if (playBackDate != null && !playBackDate.equals("")) {
			int y = Integer.parseInt(playBackDate.substring(0, 4));
			int m = Integer.parseInt(playBackDate.substring(4, 6));
			int d = Integer.parseInt(playBackDate.substring(6, 8));
			cal.set(Calendar.YEAR, y);
			cal.set(Calendar.MONTH, m - 1);
			cal.set(Calendar.DAY_OF_MONTH, d);
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// 第一个头数据（日期）
		if (!fits(buf, 0, 8)) {
			return;
		}
		System.arraycopy(buf, 0, timeHeader, 0, 4);
		System.arraycopy(buf, 4, timeLen, 0, 4);
		// Each section is a 4-byte tag, a 4-byte length, then that many bytes of 4-byte integers.
		tag = HeadParses.bytesToInt(timeHeader, 0);
		daysLen = HeadParses.bytesToInt(timeLen, 0);
		// A declared length past the buffer end stops parsing; anything already stored on
		// UserInfoBean stays set.
		if (!fits(buf, 8, daysLen)) {
			return;
		}

		if (daysLen > 0) {
			byte[] daysb = new byte[daysLen];
			System.arraycopy(buf, 8, daysb, 0, daysLen);
			if (tag == 0x44415445) {// 日期标识为DATE
				for (int i = 0; i < daysLen / 4; i++) {
					byte[] bb = new byte[4];
					System.arraycopy(daysb, i * 4, bb, 0, 4);
					int day = HeadParses.bytesToInt(bb, 0);
					dateList.add(day + "");
					// Without a chosen date, the last yyyyMMdd entry in the list becomes the base
					// day.
					if (StringUtils.isNullOrEmpty(playBackDate)) {
						if (i == (daysLen / 4) - 1) {
							String today = day + "";
							int y = Integer.parseInt(today.substring(0, 4));
							int m = Integer.parseInt(today.substring(4, 6));
							int d = Integer.parseInt(today.substring(6, 8));
							cal.set(Calendar.YEAR, y);
							cal.set(Calendar.MONTH, m - 1);
							cal.set(Calendar.DAY_OF_MONTH, d);
						}
					}
				}
				UserInfoBean.getInstance().setDateList(dateList);
			}
		}
		long avTime = cal.getTimeInMillis();

		// 第二个头数据
		if (!fits(buf, 8 + daysLen, 8)) {
			return;
		}
		System.arraycopy(buf, 8 + daysLen, timeHeader, 0, 4);
		System.arraycopy(buf, 8 + daysLen + 4, timeLen, 0, 4);
		tag = HeadParses.bytesToInt(timeHeader, 0);
		avLen = HeadParses.bytesToInt(timeLen, 0);
		if (!fits(buf, 8 + daysLen + 8, avLen)) {
			return;
		}

		if (avLen > 0) {
			byte[] avdatab = new byte[avLen];
			System.arraycopy(buf, 8 + daysLen + 8, avdatab, 0, avLen);
			if (tag == 0x41564946) {// 视频录像标识为AVIF
				for (int i = 0; i < avLen / 4; i++) {
					byte[] bb = new byte[4];
					System.arraycopy(avdatab, i * 4, bb, 0, 4);
					int times = HeadParses.bytesToInt(bb, 0);
					// Values alternate between start and end seconds, e.g. 3600 then 5400 make a
					// segment from one hour to one and a half hours past base midnight. An
					// unpaired final value is dropped.
					if (vb == null) {
						vb = new VideoBean();
						long time = avTime + (times * 1000);
						vb.setStartTime(time);
					} else {
						long time = avTime + (times * 1000);
						vb.setEndTime(time);
						vList.add(vb);
						vb = null;
					}
				}
				UserInfoBean.getInstance().setVideoBeanList(vList);
			}
		}

		// 第三个头数据
		if (!fits(buf, 8 + daysLen + 8 + avLen, 8)) {
			return;
		}
		System.arraycopy(buf, 8 + daysLen + 8 + avLen, timeHeader, 0, 4);
		System.arraycopy(buf, 8 + daysLen + 8 + avLen + 4, timeLen, 0, 4);
		tag = HeadParses.bytesToInt(timeHeader, 0);
		sosLen = HeadParses.bytesToInt(timeLen, 0);
		if (!fits(buf, 8 + daysLen + 8 + avLen + 8, sosLen)) {
			return;
		}

		if (sosLen > 0) {
			byte[] sosb = new byte[sosLen];
			System.arraycopy(buf, 8 + daysLen + 8 + avLen + 8, sosb, 0, sosLen);
			if (tag == 0x414C414D) {// 报警录像标识为ALAM
				for (int i = 0; i < sosLen / 4; i++) {
					byte[] bb = new byte[4];
					System.arraycopy(sosb, i * 4, bb, 0, 4);
					int times = HeadParses.bytesToInt(bb, 0);
					// Each alarm value is a single start offset widened to a 60-second clip, e.g.
					// 3600 spans 3600 to 3660 seconds past midnight.
					sList.add(times);
					VideoBean vbs = new VideoBean();
					vbs.setStartTime(avTime + (times * 1000));
					vbs.setEndTime(avTime + ((times + 60) * 1000));
					vbs.setSos(true);
					vList.add(vbs);
				}
				// Replaces the stored list with vList, which also holds any recorded segments
				// parsed above.
				UserInfoBean.getInstance().setVideoBeanList(vList);
			}
		}
	}

	/**
	 * Compares length against the remaining space instead of adding offset and length, so a large
	 * length cannot overflow int. For example, offset 8 and length 10 on a 12-byte buffer fail
	 * because only 4 bytes remain.
	 */
	private static boolean fits(byte[] buf, int offset, int length) {
		return buf != null && offset >= 0 && length >= 0
				&& offset <= buf.length && length <= buf.length - offset;
	}

}
