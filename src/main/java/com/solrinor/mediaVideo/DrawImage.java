/*
 * Renders decoded video frames from a PixelQueue into one tile of a video wall and handles tap,
 * double-tap, drag and pinch gestures on that tile. The constructor creates a VideoLib instance
 * and the snapshot bitmap. It inserts one rendering view at index 0 of the bean's process layout:
 * a panoramic or flat OpenGL ES 2.0 view when ConfigInfo.isSupportOpengl20 is set, otherwise a
 * plain SurfaceView drawn through a Canvas. startThread runs the render loop on a new thread,
 * which pulls frames, paces them by their timestamps and waits on the activity's render_Lock when
 * the queue is empty; stopThread wakes and ends it. Gestures update shared zoom and pan state and
 * report to the activity through its Handler.
 */
package com.solrinor.mediaVideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.MediaActivity;
import com.solrinor.camera.sdk.R;
import com.solrinor.mediaVideo.fullView.Constant;
import com.solrinor.mediaVideo.fullView.Constant.PolygonType;
import com.solrinor.mediaVideo.fullView.FullViewBallRenderer;
import com.solrinor.mediaVideo.fullView.FullViewSurfaceView;
import com.solrinor.mediaVideo.fullView.PolygonInterface;
import com.solrinor.utils.ConfigInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends Thread but is run as the Runnable of a separate thread created in startThread; run keeps
 * looping only while that thread is the current runner.
 */
public class DrawImage extends Thread {
	private final String TAG = DrawImage.class.getSimpleName();
	MediaActivity activity;
	/**
	 * Source video size, used for the bitmap, the decoder and renderer setup, and as the divisor
	 * for canvas scaling.
	 */
	private int height, width;
	/**
	 * Target drawing size on the canvas path, set from the activity surface size and changed by
	 * setScale and screenChanged.
	 */
	private int scaled_width, scaled_height;
	private SurfaceHolder surfaceHolder;
	/**
	 * The thread executing run; stopThread sets it to null, which ends the loop because run
	 * compares it with the current thread on each pass.
	 */
	private volatile Thread runner;
	/**
	 * RGB_565 bitmap of the video size: the canvas path copies each frame into it, and getBitmap
	 * fills it from YUV planes for snapshots on the GL path.
	 */
	public Bitmap bitmap;
	private long lastShowTime = 0;
	/**
	 * Last canvas returned by lockCanvas; screenChanged and setScale redraw only when it is
	 * non-null, that is after a lock has succeeded.
	 */
	private Canvas canvas;
	/**
	 * Only the bean's full-view value "1" selects the panoramic renderer over the flat GL
	 * renderer.
	 */
	private boolean isFullView = true;
	Constant.PolygonType polygonType = PolygonType.BALL;

	FullViewSurfaceView fullViewSurfaceView;
	FullViewBallRenderer fullViewBallRenderer;

	MyGLSurfaceView glSurfaceView;
	GLFrameRenderer glFrameRenderer;
	PolygonInterface mPolygon;
	private boolean isFisrtDraw = true;//判断是否是第一次绘制

	/**
	 * Most recent frame kept for snapshots; run replaces it under draw_lock except while
	 * isStartTakePicture is set.
	 */
	private VideoFrame vFrame_temp = null;
	private Object draw_lock = new Object();
	/**
	 * Set by getBitmap during a snapshot so the render loop leaves vFrame_temp unchanged.
	 */
	private boolean isStartTakePicture = false;
	public int currentRenderFrames = 0;//当前渲染的帧数
	/**
	 * Timestamps of the current and previous frame; their difference paces playback when
	 * ConfigInfo.VIDEO_TYPE is 1.
	 */
	public long videoTime = 0, lastVideoTime = 0;

	/**
	 * Accumulated pan offset in the renderer's normalized units, kept within plus or minus (1 -
	 * 1/scale) and reset to zero when zoom falls back to 1.
	 */
	private float _x_tranlate = 0.0f,
			_y_tranlate = 0.0f;
	/**
	 * Guards the translation math in sendToScroll and scrollBy.
	 */
	Object scaleLock = new Object();

	/**
	 * True while the zoom factor is above 1; panning happens only then, and the value is mirrored
	 * to activity.isZoomIn.
	 */
	public boolean isBig = false;

	Timer clickTimer = null;    // 单击timer
	int downCount = 0;        // 点击事件次数

	/**
	 * Set on each touch down and cleared by a drag, a second finger or a double tap; the
	 * single-tap timer shows the controller popup only if it is still true.
	 */
	private boolean isShowPop = false;
	private boolean mIsBeingDragged;            // 滑动状态,true表示正在滑动
	/**
	 * Id of the pointer the drag follows; -1 when no drag is active.
	 */
	private int mActivePointerId = -1;
	private VelocityTracker mVelocityTracker;    // 滑动事件检测者
	private int mLastMotionX, mLastMotionY, mLastSelect = 1;        // 上次滑动位置坐标

	/**
	 * Time of the last down that scheduled a single-tap timer, compared with the next down to
	 * detect a double tap.
	 */
	private long lastEvenTime;
	private float curScale;

	/**
	 * One-finger events while no pinch is in progress drive tap, double-tap and drag; two-finger
	 * events cancel any pending tap and go to the scale detector. Events with other pointer
	 * counts, and one-finger events during a pinch, are consumed with no effect.
	 */
	OnTouchListener myListener = new OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			//触控点数
			int count = event.getPointerCount();
			if ((count == 1) && !isScaling) {
				Log.e(TAG, "pointerCount == 1!");
				try {
					// A press that starts on a screen edge is consumed and ignored.
					if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)) {
						return true;
					}
					if (mVelocityTracker == null) {
						mVelocityTracker = VelocityTracker.obtain();
					}
					mVelocityTracker.addMovement(event);
					final int action = event.getAction();
					// ACTION_MASK strips the pointer index bits so the switch compares base
					// actions only.
					switch (action & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN: {
							// 记录第一次按下的坐标
							Log.i("View", "ACTION_DOWN111111!");
							float x = event.getX();
							float y = event.getY();
							Log.i("View", "x===" + x + ",y====" + y);
							mIsBeingDragged = true;
							isShowPop = true;
							Log.i("View", "ACTION_DOWN!");
							downCount++;
							Log.e("View", "downCount=" + downCount);

							//双击
							if ((System.currentTimeMillis() - lastEvenTime < 200)) {
								// Double tap: the pending single-tap timer is cancelled so no
								// popup appears, the tile is selected if it was not, and
								// double_click is posted 500 ms later.
								if (downCount == 2) {
									isShowPop = false;
									downCount = 0;
									if (clickTimer != null) {
										clickTimer.cancel();
									}
									if (!videoWallBean.isSelect()) {
										Message msg = (activity).getHandler().obtainMessage();
										msg.what = R.id.Select_Vedio;
										msg.arg1 = v.getId();
										(activity).getHandler().sendMessage(msg);
									}
									((MediaActivity) activity).handler.sendEmptyMessageDelayed(R.id.double_click,
											500);
								} else if (downCount > 2) {
									// More than two quick downs reset the count and mark this
									// event cancelled instead of firing another double tap.
									downCount = 0;
									event.setAction(MotionEvent.ACTION_CANCEL);
								}
								return true;
							}
							Log.e(TAG, "定时去响应单击事件");
							// The single tap is decided 220 ms later on the Timer's own thread:
							// the popup appears only if nothing cleared isShowPop, then the count
							// is reset and the tile selected. For example, a drag of more than 10
							// px after the down suppresses the popup but still selects.
							clickTimer = new Timer();
							clickTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									if (isShowPop) {
										//单击,显现popwindow
										showControllerPopWindow();
									}
									downCount = 0;
									if (!videoWallBean.isSelect()) {
										Message msg = activity.getHandler()
												.obtainMessage();
										msg.what = R.id.Select_Vedio;
										msg.arg1 = v.getId();
										activity.getHandler().sendMessage(msg);
									}
									clickTimer.purge();
									clickTimer.cancel();
								}
							}, 220);
							// Stamped only for downs that schedule a timer, so the double-tap
							// window is measured from the first tap.
							lastEvenTime = System.currentTimeMillis();

							// 记录触摸点坐标
							mLastMotionY = (int) y;
							mLastMotionX = (int) x;
							// The drag follows pointer 0 until onSecondaryPointerUp hands it to
							// another pointer.
							mActivePointerId = event.getPointerId(0);
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							if (mIsBeingDragged) {
								Log.i("View", "ACTION_MOVE!");
								int index = event.findPointerIndex(mActivePointerId);
								float y = event.getY(index);
								// Deltas are previous minus current position, so moving the finger
								// right or down yields negative values.
								int movey = (int) (mLastMotionY - y); // 滑动距离
								mLastMotionY = (int) y;

								float x = event.getX(index);
								int movex = (int) (mLastMotionX - x); // 滑动距离
								mLastMotionX = (int) x;
								Log.i("View", "movex=" + movex + ",movey=" + movey);
								// Moves of 10 px or less on both axes neither pan nor cancel the
								// popup, e.g. a 6 px jitter; a 12 px move on either axis cancels
								// the popup and pans.
								if (Math.abs(movex) > 10 || Math.abs(movey) > 10) {
									isShowPop = false;
									// preScale is the zoom kept by the pinch handler, so the pan
									// limits match the current zoom.
									scrollBy(movex, movey, preScale);
								}
							}
							break;
						}

						case MotionEvent.ACTION_UP: {
							if (mIsBeingDragged) {
								Log.i("View", "ACTION_UP!");
								mActivePointerId = -1;
								mIsBeingDragged = false;

								if (mVelocityTracker != null) {
									mVelocityTracker.recycle();
									mVelocityTracker = null;
								}
							}
							break;
						}
						case MotionEvent.ACTION_POINTER_UP: {
							Log.i("View", "ACTION_POINTER_UP!");
							onSecondaryPointerUp(event);
							break;
						}
						case MotionEvent.ACTION_CANCEL: {
							if (mIsBeingDragged) {
								Log.i("View", "ACTION_CANCEL!");
								mActivePointerId = -1;
								mIsBeingDragged = false;

								if (mVelocityTracker != null) {
									mVelocityTracker.recycle();
									mVelocityTracker = null;
								}
							}
							break;
						}
					}
				} catch (IllegalArgumentException e) {
					Log.e("ImageOriginPager-error", "IllegalArgumentException 错误被活捉了！");
					e.printStackTrace();
				}
			} else if (count == 2) {
				Log.e(TAG, "pointerCount == 2");
				isShowPop = false;

				downCount = 0;
				mIsBeingDragged = false;
				if (clickTimer != null) {
					clickTimer.purge();
					clickTimer.cancel();
				}

				if (scaleGestureDetector != null) {
					return scaleGestureDetector.onTouchEvent(event);
				}
			}
			return true;
		}
	};
	/**
	 * Zoom factor carried between pinch steps and used for pan limits; onScale keeps it within 1.0
	 * to 2.0 and screenChanged resets it to 1.
	 */
	private float preScale = 1.0f;
	float scale = 1;
	/**
	 * True between onScaleBegin and onScaleEnd; while set, one-finger events are ignored by the
	 * touch listener.
	 */
	boolean isScaling = false;
	boolean isScanlEndAndUp = false;

	/**
	 * Obtains a tracker, or clears the existing one so it starts with no recorded movement.
	 */
	private void initOrResetVelocityTracker() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
	}

	private void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Returns the tracker to the system pool and drops the reference so it cannot be used after
	 * recycle.
	 */
	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * When the lifted pointer is the one being followed, the drag switches to the other of the
	 * first two pointers and restarts from its position, so the next move does not jump by the
	 * distance between the fingers.
	 */
	private void onSecondaryPointerUp(MotionEvent event) {
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
				>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		final int pointerId = event.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastMotionY = (int) event.getY(newPointerIndex);
			mLastMotionX = (int) event.getX(newPointerIndex);
			mActivePointerId = event.getPointerId(newPointerIndex);
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
			}
		}
	}

	/**
	 * cylinder, ball and flat each rebuild the panoramic view with the given PolygonType.
	 */
	public void cylinder() {
		switchMode(PolygonType.CYLINDER);
	}

	public void ball() {
		switchMode(PolygonType.BALL);
	}

	public void flat() {
		switchMode(PolygonType.FLAT);
	}

	/**
	 * Assumes the rendering view sits at index 0 of mProcessView_Layout, as the constructor places
	 * it, and replaces it with a new view and renderer; glFrameRenderer is repointed so zoom and
	 * pan calls reach the new renderer.
	 */
	private void switchMode(Constant.PolygonType type) {
		mProcessView_Layout.removeViewAt(0);
		fullViewBallRenderer = new FullViewBallRenderer(activity, type);
		fullViewBallRenderer.update(width, height);
		glFrameRenderer = fullViewBallRenderer;
		fullViewSurfaceView = new FullViewSurfaceView(activity, fullViewBallRenderer);
		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		fullViewSurfaceView.setLayoutParams(params);
		fullViewSurfaceView.setEGLContextClientVersion(2);

		fullViewSurfaceView.setRenderer(fullViewBallRenderer);
		mProcessView_Layout.addView(fullViewSurfaceView, 0);
	}

	/**
	 * Used here only for YUV to RGB conversion in getBitmap; InitDecoder gets 1 for h264 or a
	 * missing type, else 0.
	 */
	VideoLib videolib = null;
	VideoWallBean videoWallBean;
	RelativeLayout mProcessView_Layout;
	/**
	 * Static, so every DrawImage shares it: it holds the render view of whichever instance most
	 * recently showed its first frame.
	 */
	public static View sView;
	SurfaceView canvas_surfaceView;
	/**
	 * Frame source; run drains it and waits on activity.render_Lock while it is empty.
	 */
	PixelQueue pixelQueue;
	Matrix matrix;
	SurfaceCallBack surfaceCallBack;
	long lastTime, timeSpace;

	/**
	 * Builds the decoder, snapshot bitmap and one rendering view, then hooks the touch listener
	 * and scale detector; nothing is drawn until startThread.
	 */
	public DrawImage(final MediaActivity activity, VideoWallBean videoWallBean,
					 PixelQueue pixelQueue, int vedio_width, int vedio_height) {
		this.videoWallBean = videoWallBean;
		this.pixelQueue = pixelQueue;
		isStartTakePicture = false;
		currentRenderFrames = 0;
		videoTime = 0;
		lastVideoTime = 0;
		videolib = null;
		vFrame_temp = null;

		// getIsFullView must not return null here, since equals is called on its result.
		if (videoWallBean.getIsFullView().equals("1")) {
			isFullView = true;
		} else {
			isFullView = false;
		}
		this.activity = activity;
		this.width = vedio_width;
		this.height = vedio_height;

		videolib = new VideoLib();
		String videotype = videoWallBean.getVideoType();
		if (videotype == null || videotype.equals("h264")) {
			videolib.InitDecoder(width, height, 1);
		} else {
			videolib.InitDecoder(width, height, 0);
		}
		bitmap = Bitmap.createBitmap(vedio_width, vedio_height, Bitmap.Config.RGB_565);

		int topPadding = 0;
		LayoutParams params = new LayoutParams(activity.Surface_width, activity.Surface_height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		mProcessView_Layout = videoWallBean.getProcess_view_layout();
		mProcessView_Layout.setLayoutParams(params);
		mProcessView_Layout.setOnTouchListener(myListener);

		if (ConfigInfo.isSupportOpengl20) {
			if (isFullView) {
				fullViewBallRenderer = new FullViewBallRenderer(activity, PolygonType.BALL);
				fullViewBallRenderer.update(width, height);
				glFrameRenderer = fullViewBallRenderer;
				fullViewSurfaceView = new FullViewSurfaceView(activity, fullViewBallRenderer);
				fullViewSurfaceView.setFocusable(false);
				LayoutParams params1 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				fullViewSurfaceView.setLayoutParams(params1);
				fullViewSurfaceView.setEGLContextClientVersion(2);

				fullViewSurfaceView.setRenderer(fullViewBallRenderer);

				mProcessView_Layout.addView(fullViewSurfaceView, 0);
				topPadding = 205;
			} else {
				glSurfaceView = new MyGLSurfaceView(activity);
				LayoutParams params1 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				glSurfaceView.setLayoutParams(params1);

				glFrameRenderer = new GLFrameRenderer(glSurfaceView, videoWallBean);
				glFrameRenderer.update(width, height);

				glSurfaceView.setEGLContextClientVersion(2);
				glSurfaceView.setRenderer(glFrameRenderer);

				mProcessView_Layout.addView(glSurfaceView, 0);
			}
		} else {
			scaled_width = activity.Surface_width;
			scaled_height = activity.Surface_height;

			LayoutParams params1 = new LayoutParams(activity.Surface_width, activity.Surface_height);
			canvas_surfaceView = new SurfaceView(activity);
			canvas_surfaceView.setLayoutParams(params1);
			canvas_surfaceView.setFocusable(false);

			surfaceHolder = canvas_surfaceView.getHolder();
			surfaceCallBack = new SurfaceCallBack();
			// The callback methods are empty, so nothing waits for surfaceCreated; run tolerates
			// lockCanvas returning null before the surface exists.
			surfaceHolder.addCallback(surfaceCallBack);
			mProcessView_Layout.addView(canvas_surfaceView, 0);
		}

		// This layout replaces the one set earlier, shortened by topPadding; a 1080 px surface
		// gives 875 px in full-view mode and 1080 px otherwise.
		LayoutParams params2 = new LayoutParams(activity.Surface_width,
				activity.Surface_height - topPadding);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);

		mProcessView_Layout.setLayoutParams(params2);

		scaleGestureDetector = new ScaleGestureDetector(activity, new ScaleGesture());
	}

	/**
	 * Turns pinch span changes into a zoom factor between 1 and 2: each step moves it by the span
	 * change divided by 500, so preScale 1.0 with spans 400 then 500 px gives 1.2. Falling below 1
	 * snaps to 1 and clears the pan offset.
	 */
	class ScaleGesture implements OnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (isScaling) {
				float _span = detector.getPreviousSpan();
				float cur_span = detector.getCurrentSpan();
				if (cur_span < _span) {
					scale = preScale - (_span - cur_span) / 500.0f;
				} else {
					scale = preScale + (cur_span - _span) / 500.0f;
				}
				if (scale < 1.0) {
					scale = 1.0f;
					isBig = false;
					_x_tranlate = 0.0f;
					_y_tranlate = 0.0f;
					activity.isZoomIn = isBig;
				} else {
					if (scale > 2.0f) {
						scale = 2.0f;
					}
					isBig = true;
					activity.isZoomIn = isBig;
				}

				preScale = scale;
				float focusX = detector.getFocusX();
				float focusY = detector.getFocusY();
				Log.e(TAG,
						"previousSpan=====" + _span + " , currentSpan===" + cur_span);
				Log.e(TAG, "scale=======" + scale + " , preScale=" + preScale);
				// The pan toward the pinch focus is applied before the renderer scale and zoom
				// percentage are updated.
				sendToScroll((int) focusX, (int) focusY, scale);
				setScale((int) (activity.Surface_width * scale),
						(int) (activity.Surface_height * scale), scale);
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Log.e(TAG, "onScaleBegin");
			isScaling = true;
			return isScaling;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector d) {
			Log.e(TAG, "onScaleEnd!scale=" + scale);
			isScaling = false;
		}
	}

	private boolean isStopDraw = false;
	ScaleGestureDetector scaleGestureDetector = null;

	/**
	 * On the GL path converts the kept frame's Y, U and V planes to RGB_565 through videolib and
	 * returns the bitmap, or null when no frame was kept or conversion throws; on the canvas path
	 * returns the bitmap holding the last drawn frame. Each call returns the same bitmap object,
	 * so later calls overwrite its pixels.
	 */
	public Bitmap getBitmap(int vedio_width, int vedio_height) {
		if (ConfigInfo.isSupportOpengl20) {
			isStartTakePicture = true;
			if (vFrame_temp != null) {
				try {
					// Two bytes per pixel for RGB_565, one luma byte per pixel and a quarter of
					// that per chroma plane; for 640x480 that is 614400, 307200, 76800 and 76800
					// bytes. Planes longer than these throw inside arraycopy, which yields null.
					byte[] buff = new byte[vedio_width * vedio_height * 2];
					byte[] ydata = new byte[vedio_width * vedio_height];
					byte[] udata = new byte[(int) (vedio_width * vedio_height * 0.25f)];
					byte[] vdata = new byte[(int) (vedio_width * vedio_height * 0.25f)];

					System.arraycopy(vFrame_temp.getYdata(), 0, ydata, 0, vFrame_temp.getYdata().length);
					System.arraycopy(vFrame_temp.getUdata(), 0, udata, 0, vFrame_temp.getUdata().length);
					System.arraycopy(vFrame_temp.getVdata(), 0, vdata, 0, vFrame_temp.getVdata().length);
					videolib.DisplayYUV(buff, ydata, udata, vdata);
					ByteBuffer bb = ByteBuffer.wrap(buff);
					bitmap.copyPixelsFromBuffer(bb);
					isStartTakePicture = false;
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
					isStartTakePicture = false;
					return null;
				}
			} else {
				isStartTakePicture = false;
				Log.e(TAG, "vFrame_temp==null");
				return null;
			}
		} else {
			return bitmap;
		}
	}

	/**
	 * Re-fits the tile to the current surface size and drops any zoom: on the GL path scale
	 * returns to 1 and pan to zero; on the canvas path the view is resized and, after a prior
	 * successful lock, the bitmap is redrawn once at the new scale.
	 */
	public void screenChanged() {
		Log.e(TAG, "Surface_width=" + activity.Surface_width + ",Surface_height=" + activity.Surface_height);
		LayoutParams params2 = new LayoutParams(activity.Surface_width,
				activity.Surface_height);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		mProcessView_Layout.setLayoutParams(params2);
		mProcessView_Layout.postInvalidate();

		if (ConfigInfo.isSupportOpengl20) {
			setScale(activity.Surface_width, activity.Surface_height, 1.0f);
			_x_tranlate = 0.0f;
			_y_tranlate = 0.0f;
			preScale = 1;
			glFrameRenderer.setTranlate(_x_tranlate, _y_tranlate);
			isBig = false;
			activity.isZoomIn = isBig;
		} else {
			scaled_width = activity.Surface_width;
			scaled_height = activity.Surface_height;
			LayoutParams params1 = new LayoutParams(activity.Surface_width, activity.Surface_height);
			canvas_surfaceView.setLayoutParams(params1);

			matrix = new Matrix();
			matrix.postScale(((float) activity.Surface_width) / ((float) this.width), ((float) activity.Surface_height) / ((float) this.height));
			// Before any lock has succeeded no redraw is done; run draws the next frame with the
			// new matrix, since it reads this field.
			if (canvas != null) {
				canvas = surfaceHolder.lockCanvas(new Rect(0, 0, activity.Surface_width, activity.Surface_height));
				if (canvas != null) {
					canvas.drawBitmap(bitmap, matrix, null);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/**
	 * Forwards activity lifecycle to whichever GL view was built; the canvas path has nothing to
	 * resume or pause.
	 */
	public void OnRes() {
		if (ConfigInfo.isSupportOpengl20) {
			if (isFullView) {
				if (fullViewSurfaceView != null) {
					fullViewSurfaceView.onResume();
				}
			} else {
				if (glSurfaceView != null) {
					glSurfaceView.onResume();
				}
			}
		}
	}

	public void OnPause() {
		if (ConfigInfo.isSupportOpengl20) {
			if (isFullView) {
				if (fullViewSurfaceView != null) {
					fullViewSurfaceView.onPause();
				}
			} else {
				if (glSurfaceView != null) {
					glSurfaceView.onPause();
				}
			}
		}
	}

	/**
	 * isStopDraw is set and render_Lock notified first, so a loop waiting on an empty queue wakes;
	 * clearing runner then makes its while test fail, and the old thread is interrupted.
	 */
	public void stopThread() {
		isStopDraw = true;
		synchronized (activity.render_Lock) {
			activity.render_Lock.notifyAll();
		}
		if (runner != null) {
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
			Log.i(TAG, "Draw_Image已关闭=======================================================");
		}
		if (!ConfigInfo.isSupportOpengl20) {
			if (surfaceHolder != null) {
				surfaceHolder.removeCallback(surfaceCallBack);
			}
		}
	}

	/**
	 * Starts at most one render thread, which runs this object's run.
	 */
	public void startThread() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	class SurfaceCallBack implements SurfaceHolder.Callback {
		public void surfaceChanged(SurfaceHolder arg0, int format, int width, int height) {
		}

		public void surfaceCreated(SurfaceHolder arg0) {
		}

		public void surfaceDestroyed(SurfaceHolder arg0) {
		}
	}

	/**
	 * Pulls a frame whenever the queue has one, hands it to the GL renderer or draws it on the
	 * canvas, sleeps to pace playback, and on the first frame after play was cleared tells the
	 * activity rendering began. With an empty queue it blocks on activity.render_Lock until
	 * notified.
	 */
	public void run() {
		// 上一帧的绘制耗时(纳秒)
		long renderTime = 0;
		long sleep;
		Statistics statistics = new Statistics();
		// Maps video pixels to the canvas target size; only the canvas branch draws with it, and
		// setScale and screenChanged replace it later.
		float scaleW = ((float) scaled_width) / ((float) this.width);
		float scaleH = ((float) scaled_height) / ((float) this.height);
		matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// Clearing play lets the first rendered frame send Start_Render_Vedio below.
		videoWallBean.setPlay(false);

		while (Thread.currentThread() == runner) {
			if (pixelQueue.size() > 0) {
				currentRenderFrames++;
				if (ConfigInfo.isSupportOpengl20) {
					long start_time = System.nanoTime();

					VideoFrame vFrame = pixelQueue.getViedoFrame();
					// Under draw_lock the frame is kept for snapshots unless one is in progress,
					// then its planes go to the active renderer.
					synchronized (draw_lock) {
						if (!isStartTakePicture) {
							vFrame_temp = vFrame;
						}
						if (vFrame != null) {
							if (isFullView) {
								fullViewBallRenderer.update(fullViewSurfaceView, vFrame.getYdata(),
										vFrame.getUdata(), vFrame.getVdata());
							} else {
								glFrameRenderer.update(vFrame.getYdata(),
										vFrame.getUdata(), vFrame.getVdata());
							}
						}
					}

					// Render time is in nanoseconds and is divided by 1000000 below to subtract it
					// in milliseconds.
					renderTime = System.nanoTime() - start_time;
					long timeSpace;
					// With VIDEO_TYPE 1 the gap to the previous timestamp is the frame delay,
					// capped at 300 ms; otherwise the timestamp itself is the delay. Timestamps
					// 1000 then 1040 with 5 ms render time sleep 40 - 5 - 1 = 34 ms.
					if (ConfigInfo.VIDEO_TYPE == 1) {
						if (vFrame != null) {
							videoTime = vFrame.getTimeStamp();
						}
						long interval = videoTime - lastVideoTime;
						lastVideoTime = videoTime;

						if (interval > 300) {
							interval = 300;
						}

						timeSpace = interval - renderTime / 1000000 - 1;
					} else {
						timeSpace = (vFrame != null ? vFrame.getTimeStamp() : 0) - renderTime / 1000000 - 1;
					}
					if (timeSpace > 0) {
						SystemClock.sleep(timeSpace);
					}

					lastShowTime = System.nanoTime();
					if (vFrame != null) {
						// Frame resources are released only after upload and the pacing sleep.
						vFrame.clearRes();
					}
				} else {
					VideoFrame vFrame = pixelQueue.getViedoFrame();
					// Same pacing but capped at 70 ms, reduced by the recent average draw time and
					// floored at 1 ms, with the sleep before drawing: a 40 ms gap and a 12 ms
					// average sleep 28 ms, a 10 ms gap sleeps 1 ms.
					if (ConfigInfo.VIDEO_TYPE == 1) {
						videoTime = vFrame.getTimeStamp();
						long interval = videoTime - lastVideoTime;
						lastVideoTime = videoTime;
						if (interval > 70) {
							interval = 70;
						}
						sleep = interval;
					} else {
						sleep = vFrame.getTimeStamp();
					}
					sleep -= statistics.average();

					if (sleep <= 0) {
						sleep = 1;
					}
					SystemClock.sleep(sleep);
					long start_time = System.nanoTime();
					// The frame's pixel data goes straight into the RGB_565 bitmap, so it must
					// hold at least width*height*2 bytes.
					ByteBuffer buff = ByteBuffer.wrap(vFrame.getPixelData());
					bitmap.copyPixelsFromBuffer(buff);
					try {
						// Only the target rectangle is locked; errors from locking or posting are
						// swallowed so the loop keeps running.
						canvas = surfaceHolder.lockCanvas(new Rect(0, 0, scaled_width, scaled_height));
						if (canvas != null) {
							canvas.drawBitmap(bitmap, matrix, paint);
						}
						surfaceHolder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
						;
					}
					lastShowTime = System.nanoTime();

					// The previous frame's draw time is pushed before renderTime is remeasured, so
					// the average lags one frame and the first push is 0.
					statistics.push((int) renderTime);
					renderTime = System.nanoTime() - start_time;
					vFrame.clearRes();
				}

				// Runs once per playback start: if play is false and no stop was requested, this
				// instance's render view becomes the shared sView and the activity is sent the
				// bean.
				if (!videoWallBean.isPlay() && !isStopDraw) {
					videoWallBean.setPlay(true);
					try {
						// The previously shared view is removed from this layout if present;
						// failures are ignored.
						mProcessView_Layout.removeViewInLayout(sView);
					} catch (Exception e) {
					}
					if (ConfigInfo.isSupportOpengl20) {
						if (isFullView) {
							sView = this.fullViewSurfaceView;
						} else {
							sView = this.glSurfaceView;
						}
					} else {
						sView = canvas_surfaceView;
					}
					Message msg = new Message();
					msg.obj = videoWallBean;
					msg.what = R.id.Start_Render_Vedio;
					((MediaActivity) activity).handler.sendMessage(msg);
				}
			} else {
				synchronized (activity.render_Lock) {
					// 队列为空时在render_Lock上等待，有新数据时由解码线程唤醒
					try {
						activity.render_Lock.wait();
						// The first wake-up also reports that loading succeeded, once per
						// instance.
						if (isFisrtDraw) {
							activity.getHandler().sendEmptyMessage(R.id.video_loading_success);
							isFisrtDraw = false;
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 按给定尺寸缩放视频画面，缩放比例为0时只提示缩放
	 */
	public void setScale(int width, int height, double scale_rate) {
		Log.e(TAG, "setScale!!!!!!!!!!!!!!!!!=======width=" + width + ",height=" + height);
		if (scale_rate == 0) {
			activity.getHandler().sendEmptyMessage(R.id.MEDIA_ZOOM_TIP);
			return;
		}
		// The rate is sent as a truncated percentage: 1.234 becomes 123.
		Message  msg  = activity.getHandler().obtainMessage();
		msg.arg1=(int)(100*scale_rate);
		msg.what = R.id.MEDIA_ZOOM_IN_OR_OUT;
		activity.getHandler().sendMessage(msg);

		if (ConfigInfo.isSupportOpengl20) {
			// The x factor is multiplied by the passed width to height ratio; 1200x600 at rate 2
			// gives 4, 2, 2.
			glFrameRenderer.setScale(((float) width / height) * (float) scale_rate,
					(float) scale_rate, (float) scale_rate);
		} else {
			// On the canvas path zooming resizes the SurfaceView itself and rebuilds the matrix
			// that run also uses.
			scaled_width = width;
			scaled_height = height;
			LayoutParams params1 = new LayoutParams(width, height);
			canvas_surfaceView.setLayoutParams(params1);

			matrix = new Matrix();
			matrix.postScale(((float) width) / ((float) this.width), ((float) height) / ((float) this.height));
			if (canvas != null) {
				canvas = surfaceHolder.lockCanvas(new Rect(0, 0, width, height));
				if (canvas != null) {
					canvas.drawBitmap(bitmap, matrix, null);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/*
		x,y:中心点坐标
		scale:屏幕中心放大的倍数
	*/
	public void sendToScroll(int x, int y, float scale) {
		if (!ConfigInfo.isSupportOpengl20) {
			return; // the canvas path zooms in setScale and has no GL renderer to pan
		}
		synchronized (scaleLock) { // 滑动,设置滑动距离，以及滑动区域判定
			if (isBig) {
				// The focus offset from the centre is normalized to -1..1, scaled by (1 - 1/scale)
				// and negated for x; width 1000, x 750, scale 2 gives 250/500 * 0.5 = 0.25, so
				// -0.25.
				float xTran = ((float) x - (float) activity.Surface_width / 2) / ((float) activity.Surface_width / 2) * (1 - 1 / scale);
				xTran = -xTran;
				float yTran = ((float) y - (float) activity.Surface_height / 2) / ((float) activity.Surface_height / 2) * (1 - 1 / scale);
				Log.e(TAG, "xTran====" + xTran + ",y====" + yTran);

				// The sum is clamped and sent but not stored; only scrollBy changes _x_tranlate
				// and _y_tranlate.
				float xTranlate = _x_tranlate + xTran;
				float yTranlate = _y_tranlate + yTran;

				// The limit is 0.5 at scale 2 and 0 at scale 1, so an unzoomed view cannot move.
				if (xTranlate > (1 - 1 / scale)) {
					xTranlate = (float) (1 - 1 / scale);
				}
				if (xTranlate < -(1 - 1 / scale)) {
					xTranlate = (float) -(1 - 1 / scale);
				}
				if (yTranlate > (1 - 1 / scale)) {
					yTranlate = (float) (1 - 1 / scale);
				}
				if (yTranlate < -(1 - 1 / scale)) {
					yTranlate = (float) -(1 - 1 / scale);
				}

				glFrameRenderer.setTranlate(xTranlate, yTranlate);
			} else {
				glFrameRenderer.setTranlate(0.0f, 0.0f);
			}
		}
	}

	/**
	 * Pans only when zoomed on the GL path: the pixel delta becomes a fraction of the surface size
	 * and is accumulated. Surface width 1000 and movex -50 add 0.05 to x, clamped to 0.5 at scale
	 * 2.
	 */
	public void scrollBy(int x, int y, float scale) {
		if (isBig && ConfigInfo.isSupportOpengl20) {
			synchronized (scaleLock) { // 滑动,设置滑动距离，以及滑动区域判定
				float xTran = -(float) x / activity.Surface_width;
				float yTran = (float) y / activity.Surface_height;

				_x_tranlate += xTran;
				_y_tranlate += yTran;

				if (_x_tranlate > (1 - 1 / scale)) {
					_x_tranlate = (float) (1 - 1 / scale);
				}
				if (_x_tranlate < -(1 - 1 / scale)) {
					_x_tranlate = (float) -(1 - 1 / scale);
				}
				if (_y_tranlate > (1 - 1 / scale)) {
					_y_tranlate = (float) (1 - 1 / scale);
				}
				if (_y_tranlate < -(1 - 1 / scale)) {
					_y_tranlate = (float) -(1 - 1 / scale);
				}
				glFrameRenderer.setTranlate(_x_tranlate, _y_tranlate);
			}
		}
	}

	/**
	 * 弹出控制窗口
	 */
	public void showControllerPopWindow() {
		Log.e(TAG, "showControllerPopWindow");
		// Goes through the activity's Handler, so this works from the single-tap Timer thread.
		activity.getHandler().sendEmptyMessage(R.id.show_controller_popwindow);
	}

	/**
	 * Moving average over the last 30 draw times, pushed in nanoseconds and returned in whole
	 * milliseconds. times counts up to 30 and then stays there while each further push drops the
	 * oldest; 30 pushes of 8000000 average to 8.
	 */
	private class Statistics {
		public final int COUNT = 30;
		private int times = 0;
		private int sum = 0;

		public void push(int delay) {
			arrayList.add(delay);
			sum += delay;
			if (arrayList.size() > COUNT) {
				long first = arrayList.remove(0);
				sum -= first;
			} else {
				times++;
			}
		}

		public int average() {
			// Returns 0 before any push, so the first frames sleep the full gap.
			if (times == 0) {
				return 0;
			}
			return sum / times / 1000000;
		}

		ArrayList<Integer> arrayList = new ArrayList<Integer>();
	}
}
