package com.solrinor.mediaVideo;

import android.util.Log;

/**
 * Stand-in for the vendor's native H.264/H.265 decoder, which can't be had. It decodes the
 * device stand-in's frames, a tiny raw picture: "RAWP", columns, rows (one byte each), then
 * columns x rows RGB triples, row by row from the top left, scaled to the size given to
 * InitDecoder. Anything else (parameter sets, real NALs) gives no picture (0).
 */
public class VideoLib {
    private static final String TAG = "VideoLib";

    static {
        // The stand-in MP4 writer behind RECLibC; it is loaded here, before recording can start.
        try {
            System.loadLibrary("reclib");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "reclib not loaded: " + e);
        }
    }

    private int width, height;

    public void InitDecoder(int width, int height, int type) {
        this.width = width;
        this.height = height;
    }

    public void UninitDecoder() {
        width = 0;
        height = 0;
    }

    /** Decodes to RGB565 (little-endian); returns the bytes written, or 0. */
    public int DecoderNal(byte[] in, int len, byte[] rgb565) {
        int w = width, h = height;
        if (!isPicture(in, len) || rgb565.length < w * h * 2) {
            return 0;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = colour(in, x, y, w, h);
                put565(rgb565, y * w + x, c >> 16 & 0xff, c >> 8 & 0xff, c & 0xff);
            }
        }
        return w * h * 2;
    }

    /** Decodes to I420 planes; returns the bytes written, or 0. */
    public int DecoderNalYUV(byte[] in, int len, byte[] yOut, byte[] uOut, byte[] vOut) {
        int w = width, h = height;
        if (!isPicture(in, len) || yOut.length < w * h || uOut.length < (w / 2) * (h / 2)
                || vOut.length < (w / 2) * (h / 2)) {
            return 0;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = colour(in, x, y, w, h);
                int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
                yOut[y * w + x] = (byte) clamp(0.299 * r + 0.587 * g + 0.114 * b);
                if (x % 2 == 0 && y % 2 == 0 && x / 2 < w / 2 && y / 2 < h / 2) {
                    int i = (y / 2) * (w / 2) + x / 2;
                    uOut[i] = (byte) clamp(-0.169 * r - 0.331 * g + 0.5 * b + 128);
                    vOut[i] = (byte) clamp(0.5 * r - 0.419 * g - 0.081 * b + 128);
                }
            }
        }
        return w * h * 3 / 2;
    }

    /** Converts I420 planes of the InitDecoder size to RGB565 (little-endian). */
    public int DisplayYUV(byte[] out, byte[] yIn, byte[] uIn, byte[] vIn) {
        int w = width, h = height;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = Math.min((y / 2) * (w / 2) + x / 2, uIn.length - 1);
                double lum = yIn[y * w + x] & 0xff, u = (uIn[i] & 0xff) - 128, v = (vIn[i] & 0xff) - 128;
                put565(out, y * w + x, clamp(lum + 1.402 * v), clamp(lum - 0.344 * u - 0.714 * v),
                        clamp(lum + 1.772 * u));
            }
        }
        return w * h * 2;
    }

    private boolean isPicture(byte[] in, int len) {
        if (width <= 0 || height <= 0 || len < 6 || in[0] != 'R' || in[1] != 'A' || in[2] != 'W' || in[3] != 'P') {
            return false;
        }
        int cols = in[4] & 0xff, rows = in[5] & 0xff;
        return cols > 0 && rows > 0 && len >= 6 + 3 * cols * rows;
    }

    /** The RGB colour of the tile that output pixel (x, y) falls in. */
    private static int colour(byte[] in, int x, int y, int w, int h) {
        int cols = in[4] & 0xff, rows = in[5] & 0xff;
        int p = 6 + 3 * ((y * rows / h) * cols + x * cols / w);
        return (in[p] & 0xff) << 16 | (in[p + 1] & 0xff) << 8 | (in[p + 2] & 0xff);
    }

    private static void put565(byte[] out, int pixel, int r, int g, int b) {
        int v = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
        out[pixel * 2] = (byte) v;
        out[pixel * 2 + 1] = (byte) (v >> 8);
    }

    private static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
