/*
 * Plays a bundled raw video in a SurfaceView, with a popup controller holding play, fullscreen, a
 * seek bar and time labels. The MediaPlayer is prepared synchronously in initMediaPlayer, attached
 * when the surface is created, and released when the surface is destroyed; surface creation and
 * the overlay image build a new player whenever the field is null. The prepared listener starts a
 * Timer that sends a message each second, so the Handler updates the time label and seek bar on
 * the main thread. On completion the player broadcasts an action that this activity's own receiver
 * handles by showing the overlay image again and hiding the surface.
 */
package com.camera.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Video2Activity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * Message code the timer sends and the handler checks.
     */
    private static final int WHAT = 0;

    /*布局文件*/
    private View controllerView;
    /*停留时间5秒*/
    private static final int HIDDEN_TIME = 5 * 1000;
    /**
     * Created in initController; showOrHiddenController toggles it and the touch listener calls
     * that toggle.
     */
    private PopupWindow popupWindow;
    private ImageView imageView_play;
    private ImageView imageView_fullscreen;
    private TextView textView_playTime;
    private TextView textView_duration;
    private SeekBar seekBar;
    private Context mContext = this;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;//播放器
    private ImageView imageView_main_show = null;
    /**
     * Screen density from initView; it turns the 260 dp portrait height and the 50 dp popup offset
     * into pixels.
     */
    private float densityRatio = 1.0f;
    /**
     * 停留5秒后，隐藏popupWindow
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            // It is posted only right after the popup is shown, so when it runs the popup is
            // usually still showing and this toggle hides it.
            showOrHiddenController();
        }
    };
    private MyVideoBroadcastReceiver receiver = null;
    /**
     * Created in onPrepared and cancelled both when the surface is destroyed and in onDestroy.
     */
    private Timer timer = null;
    /*刷新播放时间和进度条*/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mediaPlayer != null) {
                    int currentTime = mediaPlayer.getCurrentPosition();
                    // A position of 0 or less resets the label to 00:00 and the bar to 0.
                    if (currentTime > 0) {
                        int totalTime = mediaPlayer.getCurrentPosition();
                        textView_playTime.setText(formatTime(currentTime));

                        // The bar shows percent of duration: at 30 000 ms of a 120 000 ms video, s
                        // is 25.0 and the bar is set to 25. Casting to float before dividing keeps
                        // the fraction.
                        float s = (float) currentTime/mediaPlayer.getDuration()* 100;
                        int d = (int) s;
                        seekBar.setProgress(d);
                    } else {
                        textView_playTime.setText("00:00");
                        seekBar.setProgress(0);
                    }

                }

            }
        }
    };

    /**
     * 把目标时间转变为特定格式时间
     */
    private String formatTime(long time) {
        // Passes the milliseconds to SimpleDateFormat as a Date and keeps only the minute and
        // second fields.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");//00:10
        return simpleDateFormat.format(new Date(time));
    }


    /**
     * 控制面板
     */
    private void initController() {
        /*初始化布局*/
        controllerView = getLayoutInflater().inflate(R.layout.local_video_popupwindow, null);
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(controllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        imageView_play = controllerView.findViewById(R.id.imageView_play);
        imageView_fullscreen = controllerView.findViewById(R.id.imageView_fullscreen);

        seekBar = controllerView.findViewById(R.id.seekbar);
        textView_playTime = controllerView.findViewById(R.id.textView_playtime);
        textView_duration = controllerView.findViewById(R.id.textView_totaltime);
        /*滑动条监听*/
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Re-arms the 5-second auto-hide after the user lets go; onStartTrackingTouch cancels
            // it so the controller stays up while dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                /*停留5秒*/
                handler.postDelayed(r, HIDDEN_TIME);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                /*滑动滑动条，消息队列不再执行*/
                handler.removeCallbacks(r);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress 0 to 100 back to milliseconds: progress 25 on a 120 000 ms
                    // video seeks to 30 000. Only user drags seek, so the handler's own
                    // setProgress calls never reach seekTo.
                    int currentTime = progress*mediaPlayer.getDuration()/100;

                    mediaPlayer.seekTo(currentTime);
                }
            }
        });
        /*播放按钮监听*/
        imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover image is hidden first so the video underneath is visible once playback
                // starts.
                if (imageView_main_show.getVisibility() == View.VISIBLE) {
                    imageView_main_show.setVisibility(View.GONE);
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imageView_play.setImageResource(R.mipmap.pause);
                } else {
                    mediaPlayer.start();
                    imageView_play.setImageResource(R.mipmap.pause);
                }
            }
        });
        /**全屏按钮监听*/
        imageView_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between requested landscape and portrait. Portrait fixes the surface at
                // 260 dp high, and landscape fills both dimensions (-1 is MATCH_PARENT). If
                // neither orientation is currently requested, nothing changes except that the
                // params are applied again.
                if (Video2Activity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    Video2Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    imageView_fullscreen.setImageResource(R.mipmap.vp_landscape_black);

                    surfaceView.getLayoutParams().width = -1;
                    surfaceView.getLayoutParams().height = (int) (260.0f * densityRatio);
                } else if (Video2Activity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    Video2Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    imageView_fullscreen.setImageResource(R.mipmap.vp_portrait_black);
                    surfaceView.getLayoutParams().width = -1;
                    surfaceView.getLayoutParams().height = -1;
                }
                // Setting the same params object again makes the view lay out with the new size.
                surfaceView.setLayoutParams(surfaceView.getLayoutParams());
            }
        });
    }

    /*展示或者隐藏popupWindow*/
    private void showOrHiddenController() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The popup is anchored below the surface and moved up 50 dp so it overlaps the
            // surface's bottom edge; each show schedules the 5-second auto-hide.
            int yOffset= (int) (densityRatio * 50.0f);
            popupWindow.showAsDropDown(surfaceView,0,-yOffset);
            handler.postDelayed(r, HIDDEN_TIME);
        }
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {

        // A player is built only when none exists, but the listeners below are set again on every
        // call.
        if (mediaPlayer==null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            try {
                Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/2131689483");

                mediaPlayer.setDataSource(Video2Activity.this, uri);

                // prepare() blocks until the player is ready; an IOException or
                // IllegalStateException is only printed, and the player is kept anyway.
                mediaPlayer.prepare();

                mediaPlayer.setLooping(false);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /*准备播放*/
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                textView_duration.setText(formatTime(mediaPlayer.getDuration()));
                /*每秒发送一次刷新消息*/
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(WHAT);
                    }
                }, 0, 1000);
            }
        });
        // Resets the player on error. Returning false makes MediaPlayer also call the completion
        // listener, so the overlay image comes back.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                /*一般播放的异常，重置播放器*/
                mp.reset();
                return false;
            }
        });

        // Completion is reported by broadcast; the receiver registered in initViewsAndEvents
        // handles it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Intent intent = new Intent();
                intent.setAction("com.amy.day43_03_SurfaceViewMediaPlayer");
                sendBroadcast(intent);
            }
        });
    }

    private void initView() {
        // Read before any layout size or popup offset is computed from it.
        densityRatio = getResources().getDisplayMetrics().density;
        imageView_main_show = (ImageView) findViewById(R.id.imageView_main_play);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView_main);
        surfaceHolder = surfaceView.getHolder();

        imageView_main_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView_main_show.setVisibility(View.GONE);
                if (mediaPlayer == null) {
                    initMediaPlayer();
                }
                // If the field was null, initMediaPlayer has just built a new player, so start has
                // an instance to call.
                mediaPlayer.start();
                surfaceView.setVisibility(View.VISIBLE);
            }
        });
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A surface can be created again after an earlier destroy released the player, so
                // a new player is built before the display is attached.
                if (mediaPlayer == null) {
                    initMediaPlayer();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is stopped, released and set to null so later callbacks build a fresh
                // one; the refresh timer is cancelled as well.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles the controller. Any pending auto-hide is removed first
                // so it cannot fire early against the new state, and returning true consumes the
                // whole gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (r != null) {
                        handler.removeCallbacks(r);
                    }
                    showOrHiddenController();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initViewsAndEvents.
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Drops pending hide runnables and refresh messages so none of them run after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView runs first so the surface, its callback and the overlay image exist before the
        // player and controller use them.
        initView();
        initMediaPlayer();
        initController();
        receiver = new MyVideoBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.amy.day43_03_SurfaceViewMediaPlayer");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video2;
    }

    class MyVideoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks for the same action that the completion listener sends.
            if (intent.getAction().equals("com.amy.day43_03_SurfaceViewMediaPlayer")) {
                imageView_main_show.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.GONE);
            }
        }
    }
}
