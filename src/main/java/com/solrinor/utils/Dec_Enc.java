package com.solrinor.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The outer string cipher of cloud requests, replies, device packets and the saved-account list:
 * DES/ECB/PKCS5Padding with the first 8 bytes of MD5(key), Base64 (no wrap). Failures are thrown
 * unchecked.
 */
public class Dec_Enc {

    /** Fixed local key of the saved-account list. */
    public String key = "saved_accounts_key";

    public String Encode(String text, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("Encode failed", e);
        }
    }

    public String Decode(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("Decode failed", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = Arrays.copyOf(MD5Util.digest(key.getBytes(StandardCharsets.UTF_8)), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "DES"));
        return cipher;
    }
}
