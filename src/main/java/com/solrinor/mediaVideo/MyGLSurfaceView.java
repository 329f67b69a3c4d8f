package com.solrinor.mediaVideo;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view of one video tile. It redraws only when its renderer gets a new frame.
 */
public class MyGLSurfaceView extends GLSurfaceView {

    public MyGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
