package com.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface compositor for the start command: a SurfaceView's holder hands out a canvas
 * over a bitmap and keeps the last posted one, which the view draws in its own place, under the
 * views drawn after it, as a phone shows it (so the screen's PNG holds it).
 */
@Implements(SurfaceView.class)
public class SurfaceHost extends ShadowSurfaceView {
    private final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Stands for the real one, which only clears the view's place for the surface beneath. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        Bitmap picture = holder.posted;
        if (picture != null) canvas.drawBitmap(picture, 0, 0, null);
    }

    /** The last picture posted to the surface, or null. */
    public Bitmap posted() {
        return holder.posted;
    }

    /** The same for a VideoView (no player behind it in the start command). */
    @Implements(VideoView.class)
    public static class VideoHost extends SurfaceHost {
    }

    /** The same for a GLSurfaceView, whose GL thread is not paused or resumed (no GL here). */
    @Implements(GLSurfaceView.class)
    public static class GLHost extends SurfaceHost {
        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }

    static class Holder extends FakeSurfaceHolder {
        private Bitmap drawing;
        private volatile Bitmap posted;

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            int w = dirty == null ? 720 : dirty.width(), h = dirty == null ? 405 : dirty.height();
            drawing = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing;
        }
    }
}
