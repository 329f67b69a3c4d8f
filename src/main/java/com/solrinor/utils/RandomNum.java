package com.solrinor.utils;

import java.util.Random;

/**
 * Random strings of decimal digits (the salts of cloud and device packets).
 */
public class RandomNum {

    private static final Random RANDOM = new Random();

    public static String genRandomNum(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
