/*
 * Plays an audio signal carrying a user-info string, repeats it a few times and drives a round
 * progress bar while each play runs. initViewsAndEvents sets shared AudioRegCommon parameters,
 * then initViews records the volume and schedules the first start 600 ms later. startPlayVoice
 * runs an OutAudio on its own thread and gives it the handler. A PLAYVOICE_PROGRESS message with a
 * duration starts a Timer that raises progress, and a stop message then resets everything and
 * schedules the next replay. onDestroy cancels pending messages and the timer, restores the saved
 * volume and stops playback.
 */
package com.camera.activity.camera;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.camera.voice.OutAudio;
import com.camera.widgets.AnimationFrameLayout;
import com.camera.widgets.RoundProgressBar;
import com.solrinor.voice.AudioRegCommon;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 声波配对过程界面
 */
public class SoundWaveActivity extends BaseActivity{

    private ImageView imagV_play ;

    /**
     * Guards startPlayVoice so only one playback runs at a time. It is set on start and cleared by
     * the stop message.
     */
    private boolean isPlay = false ;

    private Thread playVoiceThread = null ;
    private OutAudio outAudio ;
    /**
     * Replays done so far. Stops reschedule while it is at most playCount_stop.
     */
    private int playCount = 0 ;

    private AudioManager audioManager ;

    private RoundProgressBar  mRoundProgressBar ;

    /**
     * Volatile because the Timer thread increments it while the handler on the main thread resets
     * it to 0.
     */
    private volatile int progress = 0 ;
    private int delayed = 0 ;

    private Timer timer ;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sound_wave;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
       return null ;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(getString(R.string.on) + getString(R.string.camera_wifi_mode));
        // These static parameters are assigned before initViews schedules any playback, so they
        // are in place when startPlayVoice builds the OutAudio.
        AudioRegCommon.SAMPLE_FREQ = 22050;
        AudioRegCommon.FREQ_BEGIN = 6400;// 起始频率
        AudioRegCommon.FREQ_END = 6600;// 结束频率
        AudioRegCommon.FREQ_GAP = 7000;
        AudioRegCommon.mDuration = 100;
        AudioRegCommon.space = 200;// 空格频率
        AudioRegCommon.FLY_Y_BITS = 32767;

        initViews();
    }

    private AnimationFrameLayout afl ;

    private void initViews(){
        imagV_play = (ImageView) findViewById(R.id.imagV_play);
        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);   // 圆圈进度条
        mRoundProgressBar.setProgress(0);// 进度条初始化为0

        afl  = (AnimationFrameLayout) findViewById(R.id.search_animation_wf_main);

        imagV_play.setOnClickListener(this);


        // 当前音量与最大音量
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // Saved so onDestroy can put the music stream back to this level.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Starts playback automatically after 600 ms. A tap before then starts it at once, and
        // startPlayVoice removes this pending message.
        handler.sendEmptyMessageDelayed(R.id.PLAYVOICE_START ,600) ;


    }

    @Override
    public void onClick(View v ){
        if((v == imagV_play)){
            startPlayVoice();
        }
    }

    private void startPlayVoice(){
        // Taps or start messages that arrive while a playback is running are ignored.
        if(!isPlay){
            isPlay = true ;
            handler.removeMessages(R.id.PLAYVOICE_START);

            String userinfo = getUserinfo();

            outAudio = new OutAudio(userinfo , handler) ;
            playVoiceThread = new Thread(outAudio);
            playVoiceThread.start();

            try{
                afl.startAnimation();
            }catch (Exception e ){
                e.printStackTrace();
            }

        }
    }

    private int currentVolume;
    private int maxVolume;


    private int  playCount_stop = 3 ;
    /**
     * Created as a field while the activity is built on the main thread, so every case runs there
     * and views are only touched from that thread.
     */
    private Handler handler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case R.id.PLAYVOICE_START : {
                        startPlayVoice();
                        break;
                    }
                    case R.id.PLAYVOICE_PROGRESS_START : {
                         // arg1 holds the progress value posted by the timer task below.
                         int  progress_temp = msg.arg1;
                         mRoundProgressBar.setProgress(progress_temp);
                        break;
                    }
                    case R.id.PLAYVOICE_PROGRESS_STOP: {
                        isPlay = false;

                        if(timer != null ){
                            timer.cancel();
                            timer.purge();
                        }

                        //进度条置为0
                        progress = 0 ;// 进度条置为0
                        afl.stopAnimation();
                        mRoundProgressBar.setProgress(progress);

                        // 重复播放声波
                        if (playCount <= playCount_stop) {
                            playCount++;
                            handler.sendEmptyMessageDelayed(R.id.PLAYVOICE_START, 500);
                        }
                        break;
                    }
                    case R.id.PLAYVOICE_PROGRESS:{
                            // arg2 is the play length in milliseconds. The period is a hundredth
                            // of it, so the ring fills in about that time. Example: 5000 ms gives
                            // a 50 ms period; progress goes from 1 to 101 over 101 ticks, and the
                            // tick after that sends the stop. Timer.schedule needs a positive
                            // period, so the length must be at least 100 ms.
                            int millisecond = msg.arg2;
                            if (millisecond > 0){
                                Log.i("Vine","Vine-millisecond-"+millisecond+"");
                                delayed = millisecond/100 ;
                                timer = new Timer() ;

                                TimerTask tt = new TimerTask(){
                                    @Override
                                    public void run() {
                                        if (progress <= 100) {

                                            progress = progress + 1;
                                            Message message = handler.obtainMessage();
                                            message.arg1 = progress;
                                            message.what = R.id.PLAYVOICE_PROGRESS_START;
                                            handler.sendMessage(message);
                                        } else {
                                            // The task cancels itself, and the stop case also
                                            // cancels the whole timer.
                                            cancel();
                                            handler.sendEmptyMessage(R.id.PLAYVOICE_PROGRESS_STOP);
                                        }
                                    }
                                };

                                timer.schedule(tt ,0 ,delayed);
                            }
                            break;
                    }
                    default: {
                        break;
                    }
                }
            }
    };


    @Override
    protected void onDestroy() {
        // Pending starts and stops are removed so no new playback or replay begins after the
        // screen closes.
        handler.removeMessages(R.id.PLAYVOICE_START);
        handler.removeMessages(R.id.PLAYVOICE_PROGRESS_STOP);
        // No further repeat is scheduled from a later stop message.
        playCount = playCount_stop + 1;

        // Stops progress ticks so the task no longer posts to the handler.
        if(timer != null ){
            timer.cancel();
            timer.purge();
        }

        //将系统音量设回去
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume,
                8 );
        // Both the thread and the OutAudio are signalled, so playback ends even if it does not
        // check for interrupts.
        if(playVoiceThread != null ){
            playVoiceThread.interrupt();
        }
        if(outAudio != null ){
            outAudio.stopPlay();
        }

        super.onDestroy();
    }

    /**
     * Builds the string handed to each new OutAudio. It begins with the character whose code is 2.
     */
    private String getUserinfo(){
        StringBuilder str = new StringBuilder() ;
        str.append((char) 2) ;
        str.append("") ;

        return str.toString();
    }
}
