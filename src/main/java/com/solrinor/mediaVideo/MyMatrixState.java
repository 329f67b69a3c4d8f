package com.solrinor.mediaVideo;

import java.io.Serializable;

/**
 * The zoom and pan of one video tile, kept on its VideoWallBean. GLFrameRenderer reads and
 * writes it.
 */
public class MyMatrixState implements Serializable {
    public float scaleX = 1f, scaleY = 1f, scaleZ = 1f;
    public float translateX, translateY;
}
