package com.solrinor.mediaVideo.fullView;

import android.content.Context;

import com.solrinor.mediaVideo.MyGLSurfaceView;

/**
 * The GL view of a 360° camera. DrawImage sets the given renderer on it, which then draws
 * each frame into it.
 */
public class FullViewSurfaceView extends MyGLSurfaceView {

    public FullViewSurfaceView(Context context, FullViewBallRenderer renderer) {
        super(context);
    }
}
