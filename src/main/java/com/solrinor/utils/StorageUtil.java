package com.solrinor.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the external storage.
 */
public class StorageUtil {

    /** Bytes free for the app on the external storage. */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** size in units of unit bytes, e.g. unit 1024*1024 gives megabytes. */
    public static float ByteConversionGB(long size, float unit) {
        return size / unit;
    }
}
