package com.solrinor.mediaVideo;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.solrinor.bean.VideoWallBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 frames (Y, U, V planes) with an OpenGL ES 2.0 shader, zoomed and panned by the
 * tile's MyMatrixState.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; uniform mat4 uMat;"
            + " varying vec2 vTex; void main() { gl_Position = uMat * aPos; vTex = aTex; }";
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
            + " uniform sampler2D sY; uniform sampler2D sU; uniform sampler2D sV; void main() {"
            + " float y = texture2D(sY, vTex).r; float u = texture2D(sU, vTex).r - 0.5;"
            + " float v = texture2D(sV, vTex).r - 0.5;"
            + " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";

    protected GLSurfaceView view;
    private final MyMatrixState state;
    private final float[] matrix = new float[16];
    private final int[] textures = new int[3];
    private int program, videoWidth, videoHeight, vertexCount;
    private ByteBuffer yBuf, uBuf, vBuf;
    private FloatBuffer positions, texCoords;

    public GLFrameRenderer(MyGLSurfaceView view, VideoWallBean videoWallBean) {
        this.view = view;
        MyMatrixState s = videoWallBean == null ? null : videoWallBean.getMyMatrixState();
        state = s != null ? s : new MyMatrixState();
        setScale(1f, 1f, 1f);
        setTranlate(0f, 0f);
        setMesh(new float[]{-1, 1, -1, -1, 1, 1, 1, 1, -1, -1, 1, -1},
                new float[]{0, 0, 0, 1, 1, 0, 1, 0, 0, 1, 1, 1});
    }

    /** Triangles to draw: x,y positions and their texture coordinates (0,0 = top left). */
    protected void setMesh(float[] pos, float[] tex) {
        positions = floats(pos);
        texCoords = floats(tex);
        vertexCount = pos.length / 2;
    }

    public synchronized void update(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        yBuf = ByteBuffer.allocateDirect(width * height);
        uBuf = ByteBuffer.allocateDirect(width * height / 4);
        vBuf = ByteBuffer.allocateDirect(width * height / 4);
    }

    public void update(byte[] y, byte[] u, byte[] v) {
        synchronized (this) {
            if (yBuf == null) {
                return;
            }
            copy(yBuf, y);
            copy(uBuf, u);
            copy(vBuf, v);
        }
        if (view != null) {
            view.requestRender();
        }
    }

    /** DrawImage passes x as y times the view's aspect ratio; the picture is zoomed by y on both axes. */
    public void setScale(float x, float y, float z) {
        state.scaleX = x;
        state.scaleY = y;
        state.scaleZ = z;
    }

    /** Pan in picture units, -1..1. */
    public void setTranlate(float x, float y) {
        state.translateX = x;
        state.translateY = y;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int t : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (yBuf == null) {
                return;
            }
            GLES20.glUseProgram(program);
            upload(0, "sY", yBuf, videoWidth, videoHeight);
            upload(1, "sU", uBuf, videoWidth / 2, videoHeight / 2);
            upload(2, "sV", vBuf, videoWidth / 2, videoHeight / 2);
        }
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, state.scaleY, state.scaleY, 1f);
        Matrix.translateM(matrix, 0, state.translateX, state.translateY, 0f);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMat"), 1, false, matrix, 0);
        attribute("aPos", positions);
        attribute("aTex", texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    private void upload(int unit, String sampler, ByteBuffer buf, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        buf.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buf);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }

    private void attribute(String name, FloatBuffer data) {
        int loc = GLES20.glGetAttribLocation(program, name);
        data.position(0);
        GLES20.glVertexAttribPointer(loc, 2, GLES20.GL_FLOAT, false, 0, data);
        GLES20.glEnableVertexAttribArray(loc);
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    private static void copy(ByteBuffer dst, byte[] src) {
        dst.position(0);
        dst.put(src, 0, Math.min(src.length, dst.capacity()));
    }

    private static FloatBuffer floats(float[] a) {
        FloatBuffer b = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(a).position(0);
        return b;
    }
}
