package com.solrinor.voice;

import java.util.zip.CRC32;

/**
 * Stand-in for the vendor's native sound-wave encoder (V3s, Goke1, Goke2 renditions). It encodes
 * for real in one plain format for all three: marker tones, then ssid, password, code and open
 * flag as nibble tones (VCodeTable), a checksum, and end markers, written as frequencies in Hz.
 * The camera stand-in hears the payload through standin.Air.
 */
public class VoiseStruct {

    public int getAudioSample(int type) {
        return 44100;
    }

    public int getAmplitude(int type) {
        return 16000;
    }

    public int getFreqDuration(int type) {
        return 50;
    }

    public int getVoiseStructV3s(byte[] ssid, int ssidLen, byte[] pwd, int pwdLen, short code, int isOpen,
                                 int[] out, int outLen) {
        return encode(ssid, ssidLen, pwd, pwdLen, code, isOpen, out, outLen);
    }

    public int getVoiseStructGoke1(byte[] ssid, int ssidLen, byte[] pwd, int pwdLen, short code, int isOpen,
                                   int[] out, int outLen) {
        return encode(ssid, ssidLen, pwd, pwdLen, code, isOpen, out, outLen);
    }

    public int getVoiseStructGoke2(byte[] ssid, int ssidLen, byte[] pwd, int pwdLen, short code, int isOpen,
                                   int[] out, int outLen) {
        return encode(ssid, ssidLen, pwd, pwdLen, code, isOpen, out, outLen);
    }

    /**
     * Payload: ssid length, ssid, password length, password, code (high byte first), open flag,
     * then the low byte of its CRC32. Each byte is sent low nibble first; a gap tone separates
     * two equal tones in a row. Returns the number of tones written (at most outLen).
     */
    private int encode(byte[] ssid, int ssidLen, byte[] pwd, int pwdLen, short code, int isOpen,
                       int[] out, int outLen) {
        byte[] payload = new byte[ssidLen + pwdLen + 6];
        int n = 0;
        payload[n++] = (byte) ssidLen;
        System.arraycopy(ssid, 0, payload, n, ssidLen);
        n += ssidLen;
        payload[n++] = (byte) pwdLen;
        System.arraycopy(pwd, 0, payload, n, pwdLen);
        n += pwdLen;
        payload[n++] = (byte) (code >> 8);
        payload[n++] = (byte) code;
        payload[n++] = (byte) isOpen;
        CRC32 crc = new CRC32();
        crc.update(payload, 0, n);
        payload[n] = (byte) crc.getValue();

        VCodeTable table = new VCodeTable();
        int[] tones = new int[payload.length * 4 + 4];
        int count = 0;
        tones[count++] = AudioRegCommon.FREQ_BEGIN;
        tones[count++] = AudioRegCommon.FREQ_BEGIN;
        for (byte b : payload) {
            for (int shift = 0; shift <= 4; shift += 4) {
                int freq = table.getFreqFromNum((short) ((b >> shift) & 0x0F));
                if (freq == tones[count - 1]) {
                    tones[count++] = AudioRegCommon.FREQ_GAP;
                }
                tones[count++] = freq;
            }
        }
        tones[count++] = AudioRegCommon.FREQ_END;
        tones[count++] = AudioRegCommon.FREQ_END;
        standin.Air.soundWave(payload);
        int written = Math.min(count, outLen);
        System.arraycopy(tones, 0, out, 0, written);
        return written;
    }
}
