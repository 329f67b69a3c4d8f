package com.solrinor.utils;

import com.solrinor.http.ServiceApI;

import java.security.interfaces.RSAPrivateKey;

/**
 * The client's RSA pair for the Volley path: the same pair as {@link ServiceApI}.
 */
public class HttpRequestHelper {

    public static RSAUtil rsa = ServiceApI.rsa;
    public static RSAPrivateKey priKey = rsa.getRSAPrivateKey();
}
