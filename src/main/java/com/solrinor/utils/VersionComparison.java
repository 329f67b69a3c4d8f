package com.solrinor.utils;

/**
 * Compares dotted version numbers ("3.0", "v1.2.5" with the letters ignored).
 */
public class VersionComparison {

    /** True if version is at least min; an unknown (null) version is older than any. */
    public static boolean checkVersion(String min, String version) {
        if (version == null) {
            return false;
        }
        String[] a = min.trim().split("\\.");
        String[] b = version.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return true;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
