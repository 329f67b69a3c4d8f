package com.solrinor.utils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with a 1024-bit key pair generated on first use, and public keys built
 * from a modulus and exponent (the server's).
 */
public class RSAUtil {

    private KeyPair keyPair;

    private synchronized KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    public RSAPublicKey getRSAPublicKey() {
        return (RSAPublicKey) keyPair().getPublic();
    }

    public RSAPrivateKey getRSAPrivateKey() {
        return (RSAPrivateKey) keyPair().getPrivate();
    }

    public RSAPublicKey getRSAPublicKey(BigInteger mod, BigInteger exp) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(mod, exp));
    }

    public byte[] encrypt(RSAPublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] decrypt(RSAPrivateKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
