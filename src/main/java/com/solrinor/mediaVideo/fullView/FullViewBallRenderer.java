package com.solrinor.mediaVideo.fullView;

import android.content.Context;

import com.solrinor.mediaVideo.GLFrameRenderer;

/**
 * Renders the round fish-eye picture of a 360° camera: as it is (BALL), unrolled into one
 * panorama (CYLINDER), or into two half panoramas one above the other (FLAT).
 */
public class FullViewBallRenderer extends GLFrameRenderer implements PolygonInterface {
    private static final int COLS = 48, ROWS = 16;

    public FullViewBallRenderer(Context context, Constant.PolygonType type) {
        super(null, null);
        float[] pos = new float[COLS * ROWS * 12];
        float[] tex = new float[pos.length];
        int n = 0;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                // two triangles per grid cell
                int[][] corners = {{c, r}, {c, r + 1}, {c + 1, r}, {c + 1, r}, {c, r + 1}, {c + 1, r + 1}};
                for (int[] p : corners) {
                    float s = (float) p[0] / COLS, t = (float) p[1] / ROWS;
                    pos[n] = 2 * s - 1;
                    pos[n + 1] = 1 - 2 * t;
                    texCoord(type, s, t, tex, n);
                    if (type == Constant.PolygonType.FLAT && r < ROWS / 2 && p[1] == ROWS / 2) {
                        // the upper half panorama ends at the centre of the picture
                        tex[n] = 0.5f;
                        tex[n + 1] = 0.5f;
                    }
                    n += 2;
                }
            }
        }
        setMesh(pos, tex);
    }

    /** Where the point (s, t) of the view (0..1, top left first) takes its colour from the picture. */
    private static void texCoord(Constant.PolygonType type, float s, float t, float[] out, int i) {
        if (type == Constant.PolygonType.BALL) {
            out[i] = s;
            out[i + 1] = t;
            return;
        }
        double angle = 2 * Math.PI * s;
        float radius = 0.5f * (1 - t);
        if (type == Constant.PolygonType.FLAT) {
            angle = Math.PI * s + (t < 0.5f ? 0 : Math.PI);
            radius = 0.5f * (1 - (t < 0.5f ? t : t - 0.5f) * 2);
        }
        out[i] = 0.5f + radius * (float) Math.cos(angle);
        out[i + 1] = 0.5f + radius * (float) Math.sin(angle);
    }

    public void update(FullViewSurfaceView surfaceView, byte[] y, byte[] u, byte[] v) {
        view = surfaceView;
        update(y, u, v);
    }
}
