/*
 * Builds and reads packets made of a 12-byte head, a 4-byte key1 at offset 12 and a body that
 * alone is encrypted. The cipher key is the user's stored key followed by key1: packag makes a
 * random key1, and parser reads it back from the packet. Both return null on any exception.
 */
package com.solrinor.network.udt;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.log.Log;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.Headers;
import com.solrinor.utils.RandomNum;

import java.util.Map;

import org.json.JSONObject;

/**
 * UDP数据解析类,数据分为两大块(head,body部分),仅body部分加密
 * 
 * <pre>
 * parser步骤:
 * 	 1,从偏移12处取出4字节的key1
 * 	 2,key为userinfo中获得的key0和key1的拼接,解密body并返回其内容的JSONObject
 *  
 * packag步骤:
 * 	 1,对JSONObject的内容进行加密,key为userinfo中获得的key0和随机生成的key1的拼接
 * 	 2,head部分写入指令类型和加密后的body的长度
 * 	 3,组装key1和加密后的body数据
 * </pre>
 * 
 * @ClassName: UDPParser
 */
public class UDPParser {

	private static Dec_Enc decEncoder = new Dec_Enc();
	private static String TAG = "UDPParser";

	/**
	 * 仅仅body部分是加密的传输的body内容
	 * 
	 * @param data
	 *            结构为(head:12字节,其中偏移1处为2字节bodyLen; key1:4字节; body)
	 * @param bodyLen
	 *            body在data中的起始偏移
	 * @return 解密后的JSONObject,失败时为null
	 */
	public static JSONObject parser(byte data[], int bodyLen) {
		// Stays null if copying, decryption or JSON parsing throws, for example a packet shorter
		// than 16 bytes.
		JSONObject jsonObject = null;
		try {
			byte[] key1 = new byte[4];
			System.arraycopy(data, 12, key1, 0, 4);
			String key0 = UserInfoBean.getInstance().getKey();
			String key1_hex = new String(key1);
			Log.i(TAG, "key1==" + key1_hex + ",hex key1==" + Headers.printBuffer(key1, 0, 4));
			// bodyLen is used as the start offset of the body, normally 16, and the body runs to
			// the array's end.
			String body_str = new String(data, bodyLen, data.length - bodyLen);

			String body = decEncoder.Decode(body_str, key0 + key1_hex);
			Log.i(TAG, "body=" + body);
			jsonObject = new JSONObject(body);

			Log.i(TAG, "parser jsonObject=" + jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 封装将要传输的数据为全部数据包括(仅仅body进行加密)
	 * 
	 * @param body 要发送的内容
	 * @param type 指令类型
	 * @return 组装好的数据包,失败时为null
	 */
	 public static byte[] packag(Map<String, String> body, int type) {
		byte[] data = null;
		try {
			String key0 = UserInfoBean.getInstance().getKey();
			// A fresh random key1 per packet, so the same body encrypts differently each time.
			String key1 = RandomNum.genRandomNum(4);// 4字节
			Log.i(TAG, "key1=" + key1);
			String body_str = new JSONObject(body).toString();
			String endcodeBody = decEncoder.Encode(body_str, key0 + key1).trim();

			// Byte length of the encoded text, not its character count; for example, a 40-byte
			// body makes a 12 + 4 + 40 = 56-byte packet.
			int json_body_len = endcodeBody.getBytes().length;

			data = new byte[12 + 4 + json_body_len];//head + key1 + json_body

			// Only the low 8 bits of type fit; the body length goes at offset 1, and head bytes
			// not written here stay zero.
			data[0] = (byte) (type & 0xFF); // 自定义格式数据包中的type：指令类型
			Headers.shortToBytes(data, json_body_len, 1);
			// key1 goes at offset 12, where parser reads it, and the body follows at 16.
			System.arraycopy(key1.getBytes(), 0, data, 12, key1.getBytes().length);
			System.arraycopy(endcodeBody.getBytes(), 0, data, 16, json_body_len);
			Log.i(TAG, "packag json=" + endcodeBody + ",jsonLen=" + json_body_len + ",head Hex===" + Headers.printBuffer(data, 0, 16));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
