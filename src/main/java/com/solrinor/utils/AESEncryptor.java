package com.solrinor.utils;

/**
 * Decrypts the account list that older versions kept in the "userName_userpass" preference file
 * (same cipher as {@link AES}).
 */
public class AESEncryptor {

    public static String decrypt(String key, String data) throws Exception {
        return AES.Decrypt(data, key);
    }
}
