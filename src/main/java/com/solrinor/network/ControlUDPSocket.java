/*
 * Runs one video session against a remote device: openAudio starts a background thread that
 * chooses a connection path from the server's dowhat value, and every outcome comes back as a
 * message to the internal handler. The handler moves the on-screen progress percentage through
 * capped phases and falls back to the link_timeout_start_zz path when a direct attempt fails. When
 * Init_Media_vedio arrives, it decodes the parameter sets into VideoLib. Start_Media_vedio then
 * starts the decoder, DrawImage, Player_audio and a periodic control timer, all sharing the queues
 * made in the constructor and videoWallBean. openAudio must run before these messages, since it
 * sets videoWallBean and communicat, and stop_udp tears the session down.
 */
package com.solrinor.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.solrinor.bean.ServerInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.MediaActivity;
import com.solrinor.camera.sdk.R;
import com.solrinor.ethBind.LanDevDetectLib;
import com.solrinor.mediaAudio.AudioQueue;
import com.solrinor.mediaAudio.Player_audio;
import com.solrinor.mediaVideo.DataQueue;
import com.solrinor.mediaVideo.DecoderThread;
import com.solrinor.mediaVideo.DrawImage;
import com.solrinor.mediaVideo.PixelQueue;
import com.solrinor.mediaVideo.VideoLib;
import com.solrinor.utils.ConfigInfo;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ControlUDPSocket {

    private final String TAG = ControlUDPSocket.class.getSimpleName();

    /**
     * Message what codes that the handler dispatches on, next to the R.id codes. Init_Media_vedio
     * carries the stream parameters and Start_Media_vedio starts playback.
     */
    public static final int Init_Media_vedio = 3;
    public static final int Start_Media_vedio = 4;
    public static final int header_length = 81;

    /**
     * Set from the Init_Media_vedio bundle and copied to mediaActivity. adaptingScreen, the
     * decoder, DrawImage and the bitmap size all read them, so they stay 0 until that message.
     */
    public int vedio_width, vedio_height;
    public DrawImage mDrawImage;
    public boolean isReceive = false;
    public Object lock = new Object();
    /**
     * Created in openAudio and null before that. Every sending method checks it and silently does
     * nothing while it is null.
     */
    public Communicat communicat = null;
    /**
     * control_timer is created only while it is null and is set back to null in stop_udp, so a
     * later session can recreate it. net_penerate_timer is replaced on each openAudio call.
     */
    Timer control_timer = null, net_penerate_timer;
    UserInfoBean userInfoBean = UserInfoBean.getInstance();
    /**
     * Percentage shown in videoWallBean's progress text. It is seeded from videoWallBean in
     * openAudio and raised one step per tick by the phase messages, up to caps of 60, 65, 70, 85,
     * 95 and 99.
     */
    private int progress = 0;
    Bundle bundle = null;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object. Worker threads, timers and Communicat.init all post here, so every state
     * change below runs on that one thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // After the activity starts exiting, every message is dropped, including the
            // self-reposting progress ticks. Those loops end here.
            if (mediaActivity.isExitPlay) {
                return;
            }
            // The audio record start and stop messages are ignored until Start_Media_vedio has
            // created player_audio.
            if (msg.what == R.id.INIT_MEIDA_AUDIO) {
                if (player_audio != null) {
                    player_audio.startInitAudioRecord();
                }
            } else if (R.id.INIT_MEIDA_AUDIO_STOP == msg.what) {
                if (player_audio != null) {
                    player_audio.stopInitAudioRecord();
                }
            } else if (Init_Media_vedio == msg.what) {
                Log.i(TAG, "\u6536\u5230\u89c6\u9891\u4fe1\u606f\uff0c\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u89c6\u9891\u2026\u2026");
                // Jumping to 95 and starting MEDIA_LOADING also ends the camera phase, because
                // MEDIA_LOADING removes pending MEDIA_CONNECT_CAMERA ticks and the countdown.
                progress = 95;
                handler.sendEmptyMessage(R.id.MEDIA_LOADING);
                bundle = msg.getData();
                String pps = bundle.getString("pps");
                String sps = bundle.getString("sps");
                int width = bundle.getInt("width");
                int height = bundle.getInt("height");
                int timeGap = bundle.getInt("timeGap");
                String streamcodecname = bundle.getString("audioType");
                int sampleRate = bundle.getInt("audioSample");
                int audioChannel = bundle.getInt("audioChannel");
                String protocol = bundle.getString("protocol");
                String videoType = bundle.getString("videoType");
                String vps = bundle.getString("vps");
                // The size is multiplied in long so the later width*height*2 bitmap size cannot
                // overflow int. For example, 1920x1080 gives 4,147,200 bytes and passes, while
                // 40000x40000 gives 3,200,000,000, which is rejected and reported as link_timeout
                // before any state changes.
                if (width <= 0 || height <= 0 || (long) width * height * 2 > Integer.MAX_VALUE) {
                    Log.e(TAG, "invalid video size: width=" + width + ",height=" + height);
                    handler.sendEmptyMessage(R.id.link_timeout);
                    return;
                }
                videoWallBean.setVideoType(videoType);
                videoWallBean.setProtocol(protocol);
                Log.e(TAG, "VINE->" + streamcodecname);
                Log.e(TAG, "VINE->" + sampleRate);
                Log.e(TAG, "VINE->" + audioChannel);

                // The audio flag is 91 only for the exact codec string "aac". Any other value,
                // including null, gives 90.
                if ("aac".equals(streamcodecname)) {
                    videoWallBean.setAUDIO_FLAG(91);
                } else {
                    videoWallBean.setAUDIO_FLAG(90);
                }
                videoWallBean.audioSampleRateInHz = sampleRate;
                videoWallBean.audioChannel = audioChannel;

                // Only a channel count of exactly 1 gives config 3. Every other count, including
                // 0, gives 2.
                if (audioChannel == 1) {
                    videoWallBean.audioChannelConfig = 3;
                } else {
                    videoWallBean.audioChannelConfig = 2;
                }


                boolean video_playback = bundle.getBoolean("video-playback");
                Log.i(TAG, "video_playback-->" + video_playback);
                vedio_width = width;
                vedio_height = height;

                mediaActivity.vedio_width = vedio_width;
                mediaActivity.vedio_height = vedio_height;

                // For playback streams, playbackGap is stored on mediaActivity and also forwarded
                // to its handler as BACKVIDEO_TIME with the gap in arg1.
                if (video_playback) {
                    mediaActivity.video_playback = video_playback;
                    int playbackGap = bundle.getInt("playbackGap");
                    mediaActivity.playVideoInitTime = bundle.getString("playback-initTime");
                    mediaActivity.playbackGap = playbackGap;
                    android.os.Message msgs = mediaActivity.getHandler().obtainMessage();
                    msgs.arg1 = playbackGap;
                    msgs.what = R.id.BACKVIDEO_TIME;
                    mediaActivity.getHandler().sendMessage(msgs);
                }

                // This must follow the width and height assignments, because adaptingScreen
                // divides by vedio_width and vedio_height. The check above guarantees both are
                // positive.
                adaptingScreen();
                // Decoder mode 1 is used when the video type is missing or exactly "h264". Any
                // other string, such as "h265", selects mode 0.
                if (videoType == null || videoType.equals("h264")) {
                    videolib.InitDecoder(vedio_width, vedio_height, 1);
                } else {
                    videolib.InitDecoder(vedio_width, vedio_height, 0);
                }
                // Each parameter set is passed to the decoder as the 4-byte start code 0,0,0,1
                // followed by the decoded bytes. The 15 KiB buffer is only a starting size: a
                // 20000-byte SPS makes ensureCapacity return a new 20004-byte array.
                byte[] frame = new byte[15 * 1024];
                byte[] head = new byte[]{0, 0, 0, 1};
                // Output buffer for DecoderNal, two bytes per pixel. For example, 640x480 gives
                // 614,400 bytes. Its contents are not used here.
                byte[] bitmap = new byte[vedio_width * vedio_height * 2];
                System.arraycopy(head, 0, frame, 0, 4);
                // For H.265 only, the VPS is fed before the SPS and PPS, so the decoder sees the
                // sets in VPS, SPS, PPS order. A copy of the VPS is kept on videoWallBean.
                if (videoType != null && videoType.equals("h265")) {
                    byte[] temp = Base64.decode(vps, Base64.NO_WRAP);
                    int vpslen = temp.length;
                    frame = ensureCapacity(frame, 4 + vpslen);
                    System.arraycopy(temp, 0, frame, 4, vpslen);
                    videolib.DecoderNal(frame, 4 + vpslen, bitmap);
                    byte[] temp_vps = new byte[vpslen];
                    System.arraycopy(temp, 0, temp_vps, 0, vpslen);
                    videoWallBean.setVps(temp_vps);
                }
                System.arraycopy(head, 0, frame, 0, 4);
                byte[] s = Base64.decode(sps, Base64.NO_WRAP);
                int spslen = s.length;
                frame = ensureCapacity(frame, 4 + spslen);
                System.arraycopy(s, 0, frame, 4, spslen);
                videolib.DecoderNal(frame, 4 + spslen, bitmap);
                // Only the SPS and PPS are passed to saveData, each preceded by its own start-code
                // call, so the saved data begins with those two NAL units in start-code form.
                mediaActivity.saveData(head);
                mediaActivity.saveData(s);
                byte[] p = Base64.decode(pps, Base64.NO_WRAP);
                int ppslen = p.length;
                frame = ensureCapacity(frame, 4 + ppslen);
                System.arraycopy(head, 0, frame, 0, 4);
                System.arraycopy(p, 0, frame, 4, ppslen);
                videolib.DecoderNal(frame, 4 + ppslen, bitmap);
                mediaActivity.saveData(head);
                mediaActivity.saveData(p);

                // Copies of the PPS and SPS are stored on videoWallBean together with the frame
                // rate and size below.
                byte[] temp_pps = new byte[ppslen];
                byte[] temp_sps = new byte[spslen];
                System.arraycopy(p, 0, temp_pps, 0, ppslen);
                System.arraycopy(s, 0, temp_sps, 0, spslen);

                // frame rate derived from the frame gap in milliseconds
                int SERVER_FRAME = Math.round((float) (1000f / timeGap));
                // For example, a 40 ms gap gives 25 and 33 ms gives 30.3, rounded to 30. A gap of
                // 0 gives float Infinity, which Math.round turns into Integer.MAX_VALUE.
                videoWallBean.setFrame(SERVER_FRAME);
                videoWallBean.setPps(temp_pps);
                videoWallBean.setSps(temp_sps);
                videoWallBean.setVideoWidth(width);
                videoWallBean.setVideoHeight(height);

                //start media
                handler.sendEmptyMessage(Start_Media_vedio);

            } else if (111 == msg.what) {
                // Codes 111 and 112 are passed through to mediaActivity's handler unchanged. For
                // 112, arg1 is copied across.
                mediaActivity.getHandler().sendEmptyMessage(111);
            } else if (112 == msg.what) {
                android.os.Message msgtwo = mediaActivity.getHandler().obtainMessage();
                msgtwo.what = 112;
                msgtwo.arg1 = msg.arg1;
                mediaActivity.getHandler().sendMessage(msgtwo);
            } else if (Start_Media_vedio == msg.what) {
                Log.i(TAG, "\u542f\u52a8\u591a\u5a92\u4f53\u754c\u9762\uff01\uff01\uff01");
                // DrawImage must exist before Player_audio, which takes it as a constructor
                // argument. The decoder and drawer share pixelQueue, and the decoder also reads
                // from dataQueue, which Communicat was given in openAudio.
                open_Control_Info_Timer();
                decoderThread = new DecoderThread(mediaActivity, videoWallBean, videolib, pixelQueue, dataQueue, vedio_width, vedio_height);
                decoderThread.start();
                mDrawImage = new DrawImage(mediaActivity, videoWallBean, pixelQueue, vedio_width, vedio_height);
                mDrawImage.startThread();

                player_audio = new Player_audio(communicat, videoWallBean, mDrawImage, audioQueue);
                player_audio.startInitAudioTrack();

            } else if (R.id.link_timeout_start_zz == msg.what) {
                Log.i(TAG, "\u76f4\u8fde\u6216\u8005\u6253\u6d1e\u8fde\u63a5\u8d85\u65f6,\u8fde\u63a5\u4e2d\u8f6c\u670d\u52a1\u5668\uff01\uff01\uff01");

                // Because USE_TCP_UDP is set to true first, the conditional always picks the
                // relay's TCP port. Media_Link_Type 5 matches the dowhat case that leads here
                // directly.
                videoWallBean.USE_TCP_UDP = true;
                videoWallBean.Aim_ip = UserInfoBean.getInstance().getZZ_server_ip();
                videoWallBean.Aim_port = videoWallBean.USE_TCP_UDP ? UserInfoBean.getInstance().getZZ_server_tcp_port() : UserInfoBean.getInstance().getZZ_server_udp_port();
                ConfigInfo.Media_Link_Type = 5;
                Log.e(TAG, "\u8fde\u63a5\u8d85\u65f6,\u8fde\u63a5\u4e2d\u8f6c\u670d\u52a1\u5668!!!ip = " + videoWallBean.Aim_ip + ",\u7aef\u53e3==" + videoWallBean.Aim_port);
                // The blocking connect, with up to 5000 ms allowed, runs off the handler thread.
                // Its result comes back as link_timeout or conn_tranS_success.
                new Thread() {
                    @Override
                    public void run() {
                        if (!communicat.init(handler, 5000)) {
                            handler.sendEmptyMessage(R.id.link_timeout);
                        } else {
                            Log.i(TAG, "\u8fde\u63a5\u4e2d\u8f6c\u670d\u52a1\u5668\u6210\u529f\uff0c\u8bf7\u6c42\u89c6\u9891\u4fe1\u606f\u2026\u2026");
                            handler.sendEmptyMessage(R.id.conn_tranS_success);
                        }
                    }
                }.start();


            } else if (R.id.conn_tranS_success == msg.what) {
                // Success jumps progress to 85 and starts the camera phase, which climbs to 95.
                progress = 85;
                handler.sendEmptyMessage(R.id.MEDIA_CONNECT_CAMERA);


            } else if (R.id.net_penetrate_start == msg.what) {
                Log.i(TAG, "\u7f51\u7edc\u7a7f\u900f\u5f00\u59cb,\u542f\u52a8server\u7b49\u5f85\u8fde\u63a5!!!");

                // A failure to listen is only printed. No fallback is triggered from here.
                try {
                    communicat.udt_Socket.listenConn();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (R.id.net_penetrate_success == msg.what) {
                Log.i(TAG, "\u7f51\u7edc\u7a7f\u900f\u6210\u529f!!!");
                // Cancelling the punch timer stops its 5-second task from switching to the relay
                // after a successful punch.
                net_penerate_timer.purge();
                net_penerate_timer.cancel();


            } else if (R.id.link_timeout == msg.what) {
                Log.i(TAG, "\u8fde\u63a5\u8d85\u65f6\uff01");
                // arg1 of -10 is posted only by the control timer's exception handler. In that
                // case the session is also stopped before mediaActivity is told.
                if (msg.arg1 == -10) {
                    Log.e(TAG, "\u5f02\u5e38\u8d85\u65f6\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    stop_udp();
                }
                // mediaActivity gets -3 for a timeout only while playback has not ended.
                if (!mediaActivity.isPlayEnd) {
                    mediaActivity.getHandler().sendEmptyMessage(-3);
                }
           
            } else if (R.id.play_end == msg.what) {
                mediaActivity.getHandler().sendEmptyMessage(R.id.play_end);
                
            } else if (R.id.dismiss_failDia == msg.what) {
                Log.w(TAG, "\u53d6\u6d88\u94fe\u63a5\u8d85\u65f6\u5bf9\u8bdd\u6846\uff01\uff01");
                mediaActivity.dismissFailDialog();
                
            } else if (msg.what == R.id.MEDIA_CONNECT_NWZL) {
                // Each connection phase cancels MEDIA_CONNECT_YW, then re-posts itself every 100
                // ms and adds one percent until it reaches its cap. Starting from 0, this phase
                // reaches 60 after 60 ticks, about 6 seconds, and then stops while the text still
                // shows 60%.
                handler.removeMessages(R.id.MEDIA_CONNECT_YW);
                if (progress < 60) {
                    progress++;
                    handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_NWZL, 100);

                }
                videoWallBean.getProTv().setText(progress + "%");
                

            } else if (R.id.MEDIA_CONNECT_DKYS == msg.what) {
                // Same loop as the previous phase, capped at 65.
                handler.removeMessages(R.id.MEDIA_CONNECT_YW);
                if (progress < 65) {
                    progress++;
                    handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_DKYS, 100);
                }
                videoWallBean.getProTv().setText(progress + "%");
                

            } else if (R.id.MEDIA_CONNECT_DD == msg.what) {
                // Same loop, capped at 70.
                handler.removeMessages(R.id.MEDIA_CONNECT_YW);
                if (progress < 70) {
                    progress++;
                    handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_DD, 100);

                }
                videoWallBean.getProTv().setText(progress + "%");
                

            } else if (msg.what == R.id.MEDIA_CONNECT_ZZ) {
                // Same loop, capped at 85. It runs for the relay path.
                handler.removeMessages(R.id.MEDIA_CONNECT_YW);
                if (progress < 85) {
                    progress++;
                    handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_ZZ, 100);

                }
                videoWallBean.getProTv().setText(progress + "%");

            } else if (msg.what == R.id.MEDIA_CONNECT_CAMERA) {
                // The camera phase first cancels all four earlier loops so only one counter
                // advances. It then climbs to 95. Once progress is already 95 or more, it starts
                // the 30-step CountDown instead of updating the text.
                handler.removeMessages(R.id.MEDIA_CONNECT_NWZL);
                handler.removeMessages(R.id.MEDIA_CONNECT_DKYS);
                handler.removeMessages(R.id.MEDIA_CONNECT_DD);
                handler.removeMessages(R.id.MEDIA_CONNECT_ZZ);
                if (progress < 95) {
                    progress++;
                    handler.sendEmptyMessageDelayed(R.id.MEDIA_CONNECT_CAMERA, 100);
                    videoWallBean.getProTv().setText(progress + "%");

                } else {
                    mCount = 30;
                    countDown = new CountDown();
                    mHandler.postDelayed(countDown, 0);
                }
            } else if (msg.what == R.id.MEDIA_LOADING) {
                // Stops the countdown and the camera loop, then climbs one percent per second, for
                // example from 95 to 99 in four ticks. At 99 it stops without rewriting the text.
                removeRunable();
                handler.removeMessages(R.id.MEDIA_CONNECT_CAMERA);
                if (progress < 99) {
                    progress++;
                    handler.sendEmptyMessageDelayed(R.id.MEDIA_LOADING, 1000);

                    videoWallBean.getProTv().setText(progress + "%");
                }

            }
        }

    };

    /**
     * The three queues are created once in the constructor and passed to Communicat,
     * DecoderThread, DrawImage and Player_audio. closeVedio clears them.
     */
    PixelQueue pixelQueue;
    DataQueue dataQueue;
    AudioQueue audioQueue;
    /**
     * Assigned in openAudio. Every handler branch that touches it assumes openAudio has already
     * run.
     */
    VideoWallBean videoWallBean;
    private DecoderThread decoderThread;
    LanDevDetectLib lanDevDetectLib;
    VideoLib videolib;
    private Thread commThread;
    private Player_audio player_audio;
    private CountDown countDown;
    /**
     * Remaining CountDown steps. It is reset to 30 each time the camera phase reaches 95.
     */
    private int mCount = 30;
    /**
     * Control command repeated on every control-timer tick. It starts as "pause" and is replaced
     * by each changeAudio call.
     */
    private String cmd = "pause";

    MediaActivity mediaActivity;
    /**
     * Separate handler used only to schedule CountDown.
     */
    private Handler mHandler;

    /**
     * Creates the queues, native helpers and the countdown handler. communicat and videoWallBean
     * stay null until openAudio.
     */
    public ControlUDPSocket(MediaActivity controlActivity) {
        this.mediaActivity = controlActivity;
        dataQueue = new DataQueue();
        pixelQueue = new PixelQueue();
        audioQueue = new AudioQueue();
        lanDevDetectLib = new LanDevDetectLib();
        mHandler = new Handler();
        videolib = new VideoLib();
    }

    /**
     * Exposes the internal handler so other components can post the message codes it dispatches
     * on.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Removes pending CountDown runs from both handlers. Only mHandler ever posts it, but removing
     * from both leaves none queued on either.
     */
    private void removeRunable() {
        mHandler.removeCallbacks(countDown);
        handler.removeCallbacks(countDown);
    }

    /**
     * Returns the same array when it already holds length bytes. Otherwise it returns a new array
     * of exactly length bytes with the old contents copied in, so an existing start code is kept.
     */
    private static byte[] ensureCapacity(byte[] frame, int length) {
        if (frame.length >= length) {
            return frame;
        }
        byte[] grown = new byte[length];
        System.arraycopy(frame, 0, grown, 0, frame.length);
        return grown;
    }

    /**
     * Fits the video to the screen width unless the scaled height would not fit, and then fits it
     * to the height. For example, 1280x720 on a 1080x2000 screen gives 720*1080/1280=607, so the
     * surface is 1080x607. On a 1080x600 screen, 607 is not below 600, so the width becomes
     * 1280*600/720=1066 and the surface is 1066x600. Both scales are set to 1 either way.
     */
    private void adaptingScreen() {
        int realHeight = (int) (vedio_height * (mediaActivity.screenWidth * 1.0f / vedio_width));
        if (realHeight < mediaActivity.screenHeight) {
            mediaActivity.Surface_width = mediaActivity.screenWidth;
            mediaActivity.Surface_height = realHeight;
            mediaActivity.y_scale = 1;
            mediaActivity.x_scale = 1;
            Log.i(TAG, "\u5bbd\u5ea6\u9002\u5e94\u5c4f\u5e55\uff01 x_scale==" + mediaActivity.x_scale + ",y_scale = " + mediaActivity.y_scale);
        } else {
            mediaActivity.Surface_width = (int) (vedio_width * (mediaActivity.screenHeight * 1.0f / vedio_height));
            mediaActivity.Surface_height = mediaActivity.screenHeight;
            mediaActivity.y_scale = 1;
            mediaActivity.x_scale = 1;
            Log.i(TAG, "\u9ad8\u5ea6\u9002\u5e94\u5c4f\u5e55\uff01 x_scale==" + mediaActivity.x_scale + ",y_scale = " + mediaActivity.y_scale);
        }
        Log.i(TAG, "\u9002\u5e94\u5c4f\u5e55\uff01 vedio_height==" + vedio_height + ",vedio_width = " + vedio_width);

        Log.i(TAG, "\u89c6\u9891\u5bbd===" + vedio_width + ",\u89c6\u9891\u9ad8==" + vedio_height);
        Log.i(TAG, "\u653e\u7f29\u540e\u5bbd===" + mediaActivity.Surface_width + ",\u653e\u7f29\u540e\u9ad8==" + mediaActivity.Surface_height);
    }

    /**
     * Creates the timer only when none exists, so a repeated Start message does not add a second
     * one. The first request goes out after 300 ms and then one every 5000 ms, carrying the
     * current cmd and an increasing control_number. Any exception in a tick is turned into
     * link_timeout with arg1 -10, which stops the session.
     */
    public void open_Control_Info_Timer() {
        if (control_timer == null) {
            control_timer = new Timer();
            control_timer.schedule(new TimerTask() {

                // Belongs to this one TimerTask, so the count starts at 0 and keeps growing across
                // runs until the timer is replaced.
                int control_number = 0;

                @Override
                public void run() {
                    try {
                        if (communicat != null) {
                            HashMap<String, String> request = new HashMap<String, String>();
                            request.put("type", "control");
                            request.put("cmd", cmd);
                            request.put("umac", UserInfoBean.getInstance().getUMac());
                            request.put("control_number", "" + control_number);

                            if (communicat != null) {
                                communicat.send(CommunicatParser.packag(request));
                            }
                            control_number++;

                            boolean isTimeout = communicat.isReceiveTimeout();

                            Log.i(TAG, "isTimeout=====" + isTimeout);

                            Log.i(TAG, "\u53d1\u9001\u63a7\u5236\u4fe1\u606f\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\u76ee\u6807ip=="
                                    + videoWallBean.Aim_ip + ",\u76ee\u6807prot=="
                                    + videoWallBean.Aim_port + ",control_number=" + control_number);

                        }
                    

                        Log.i(TAG, "\u53d1\u9001\u63a7\u5236\u4fe1\u606f\u4e86\uff01\uff01\uff01");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "control_timer\u5f02\u5e38\u4e86\uff01\uff01\uff01\uff01");

                        android.os.Message msg = handler.obtainMessage();
                        msg.what = R.id.link_timeout;
                        msg.arg1 = -10;
                        handler.sendMessage(msg);
                    }

                }
            }, 300, 5000);

        }
    }

    /**
     * Sends a "jump" command with the point as a decimal string on the caller's thread. It does
     * nothing while communicat is null.
     */
    public void seekToPoint(int Point){
    if(communicat != null){
       
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("type", "control");
        request.put("umac", UserInfoBean.getInstance().getUMac());
        request.put("point", Point + "");
        request.put("cmd", "jump");
        if (communicat != null) {
            communicat.send(CommunicatParser.packag(request));

        }

    }

    }

    /**
     * Sends whatever cmd string is given, on the caller's thread. The cmd field used by the timer
     * is not changed.
     */
    public void seekControlInfo(String cmd) {
        if (communicat != null) {

            HashMap<String, String> request = new HashMap<String, String>();
            request.put("type", "control");
            request.put("umac", UserInfoBean.getInstance().getUMac());
            request.put("cmd", cmd);
            communicat.send(CommunicatParser.packag(request));

        }

    }

    /**
     * Sends the bit rate together with the given command in one request on the caller's thread.
     */
    public void setBitRate(String cmd, String BitRate) {
        if (communicat != null) {

            HashMap<String, String> request = new HashMap<String, String>();
            request.put("type", "control");
            request.put("umac", UserInfoBean.getInstance().getUMac());
            request.put("bitRate", BitRate);
            request.put("cmd", cmd);
            communicat.send(CommunicatParser.packag(request));

        }

    }

    /**
     * Recomputes the surface size from the current video size, then lets DrawImage react. Before
     * Init_Media_vedio, the width is 0, so the float ratio becomes NaN, the cast gives 0, and the
     * surface becomes the screen width with a height of 0.
     */
    public void screenChanged() {
        adaptingScreen();
        if (mDrawImage != null) {
            mDrawImage.screenChanged();
        }
    }

    /**
     * Stops the timers first so no more control requests are sent. It then interrupts drawing,
     * starts the asynchronous close, interrupts the connection thread and drops pending session
     * messages and the countdown. The progress-tick messages are not removed here; they end at
     * their caps or through the isExitPlay check.
     */
    public void stop_udp() {
        Log.w(TAG, "\u8c03\u7528\u4e86ControlUDPSocket\u5173\u95ed\u65b9\u6cd5========================================");
        Log.i(TAG, "\u5f00\u59cb\u5173\u95ed->control_timer");
        if (control_timer != null) {
            control_timer.cancel();
            control_timer = null;
        }
        // Cancelled but not set to null. A cancelled timer cannot schedule again, which is why
        // nat_Penetrate catches IllegalStateException and openAudio builds a fresh one.
        if (net_penerate_timer != null) {
            net_penerate_timer.cancel();
        }
        if (mDrawImage != null) {
            mDrawImage.interrupt();
        }
        Log.i(TAG, "\u5173\u95ed\u5b8c\u6210->control_timer");
        Log.i(TAG, "\u5f00\u59cb\u5173\u95ed->closeVedio");
        // closeVedio only starts a thread, so this catch covers only that start. Failures inside
        // the thread are printed there.
        try{
            closeVedio();
        }catch (Exception e){
            
        }
        Log.i(TAG, "\u5173\u95ed\u5b8c\u6210->closeVedio");
        if (commThread != null) {

            commThread.interrupt();
            commThread = null;
        }
        handler.removeMessages(R.id.INIT_MEIDA_AUDIO);
        handler.removeMessages(ControlUDPSocket.Init_Media_vedio);
        handler.removeMessages(ControlUDPSocket.Start_Media_vedio);
        handler.removeMessages(R.id.link_timeout_start_zz);
        handler.removeMessages(R.id.conn_tranS_success);
        handler.removeMessages(R.id.net_penetrate_start);
        handler.removeMessages(R.id.net_penetrate_success);
        handler.removeMessages(R.id.link_timeout);

        removeRunable();

    }

    /**
     * On a new thread, it sends "close", closes communicat, clears the three queues and stops the
     * decoder, drawer and audio. The native decoder is released last, after the thread that uses
     * it has been told to stop. One try block covers every step, so an exception skips all later
     * ones.
     */
    private void closeVedio() {

        Log.w(TAG, "\u8c03\u7528\u4e86ControlUDPSocket\u7684closeVedio\u65b9\u6cd5========================================");
        new Thread() {

            @Override
            public void run() {
                try {

                    HashMap<String, String> request = new HashMap<String, String>();
                    request.put("type", "control");
                    request.put("umac", UserInfoBean.getInstance().getUMac());
                    request.put("cmd", "close");
                    if (communicat != null) {
                        communicat.send(CommunicatParser.packag(request));
                    }
                    Log.w(TAG, "\u89c6\u9891\u53d1\u9001\u5173\u95ed\u4fe1\u606f\uff01");
                    if (communicat != null) {
                        communicat.close();
                    }

                    audioQueue.clearCache();
                    pixelQueue.clearCache();
                    dataQueue.clearCache();

                    if (decoderThread != null) {
                        decoderThread.stopDecoder();
                    }

                    if (mDrawImage != null) {
                        mDrawImage.stopThread();
                    }

                    if (player_audio != null) {
                        player_audio.stop();
                    }
                    videolib.UninitDecoder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Forwards the resume and pause lifecycle calls to DrawImage once it exists.
     */
    public void OnRes() {
        if (mDrawImage != null) {
            mDrawImage.OnRes();
        }

    }

    public void OnPause() {
        if (mDrawImage != null) {
            mDrawImage.OnPause();
        }

    }

    /**
     * Stores the new state in cmd, so later control ticks repeat it, and sends it once immediately
     * from a worker thread. The caller waits at most 10 ms for that send, so it returns quickly
     * even if the send blocks.
     */
    public void changeAudio(final String state) {
        Thread ctrl = new Thread() {
            @Override
            public void run() {
                try {

                    cmd = state;
                    HashMap<String, String> request = new HashMap<String, String>();
                    request.put("type", "control");
                    request.put("cmd", state);
                    request.put("umac", userInfoBean.getUMac());
                    if (communicat != null) {
                        communicat.send(CommunicatParser.packag(request));
                    }

                    Log.w(TAG, "\u97f3\u9891\u53d1\u9001\u5173\u95ed\u4fe1\u606f\uff01");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        ctrl.start();
        try {
            ctrl.join(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given state as a one-off control command on a new thread without waiting for it.
     * Unlike changeAudio, it leaves cmd unchanged.
     */
    public void changeDirection(final String state) {

        Log.w(TAG, "changeDirection=============================");

        new Thread() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> request = new HashMap<String, String>();
                    request.put("type", "control");
                    request.put("cmd", state);
                    request.put("umac", userInfoBean.getUMac());
                    if (communicat != null) {
                        communicat.send(CommunicatParser.packag(request));
                    }

                    Log.w(TAG, "\u97f3\u9891\u53d1\u9001\u5173\u95ed\u4fe1\u606f\uff01");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();

    }

    /**
     * Replaces communicat and the punch timer on every call, and progress resumes from the value
     * stored in videoWallBean. The connection attempt runs on commThread; a null serverBean makes
     * the thread exit without posting anything.
     */
    public void openAudio(final ServerInfoBean serverBean, VideoWallBean videoWallBean, final boolean isTCP) {
        this.videoWallBean = videoWallBean;
        progress = videoWallBean.getProgress();
        Log.w(TAG, "\u8c03\u7528\u4e86ControlUDPSocket\u7684openAudio\u65b9\u6cd5========================================");


        communicat = new Communicat(mediaActivity, videoWallBean, dataQueue, audioQueue);
        if (net_penerate_timer != null) {
            net_penerate_timer.cancel();
        }
        net_penerate_timer = new Timer();
        commThread = new Thread() {
            @Override
            public void run() {
                if (serverBean == null) {
                    return;
                }

                // the server decides which connection path to try
                int dowhat = serverBean.getDowhat();
                // Case 1 reports the device as unavailable, 2 tries the LAN address, 3 the mapped
                // address, 4 hole punching and 5 goes straight to the link_timeout_start_zz path.
                // Each connecting case starts its own progress loop before the blocking attempt.
                // Any other value posts nothing, leaving progress as it is.
                ConfigInfo.Media_Link_Type = dowhat;
                switch (dowhat) {
                    case 1:
                        mediaActivity.getHandler().obtainMessage(R.id.Device_Not_Available, videoWallBean).sendToTarget();
                        break;
                    case 2:
                        handler.sendEmptyMessage(R.id.MEDIA_CONNECT_NWZL);
                        inner(serverBean, isTCP);
                        break;
                    case 3:
                        handler.sendEmptyMessage(R.id.MEDIA_CONNECT_DKYS);
                        mapping(serverBean, isTCP);
                        break;
                    case 4:
                        handler.sendEmptyMessage(R.id.MEDIA_CONNECT_DD);
                        nat_Penetrate(serverBean);
                        break;
                    case 5:
                        handler.sendEmptyMessage(R.id.MEDIA_CONNECT_ZZ);
                        handler.sendEmptyMessage(R.id.link_timeout_start_zz);
                        break;
                }


            }
        };
        commThread.start();
    }

    /**
     * Connects to the device's LAN address; on failure falls back to hole punching or the relay server.
     */
    private void inner(ServerInfoBean serverBean, boolean USE_TCP_UDP) {
        // This uses a 2500 ms timeout, shorter than the 5000 ms used elsewhere. Punching is tried
        // next only when getDevConholeser is exactly "1".
        videoWallBean.Aim_ip = serverBean.getDevInner();
        Log.i(TAG, "ConfigInfo.Aim_ip==" + videoWallBean.Aim_ip);
        videoWallBean.USE_TCP_UDP = USE_TCP_UDP;
        videoWallBean.Aim_port = videoWallBean.USE_TCP_UDP ? serverBean.getDevPortTcp() : serverBean.getDevPortUdp();
        if (!communicat.init(handler, 2500)) {
            if ("1".equals(serverBean.getDevConholeser())) {
                nat_Penetrate(serverBean);
            } else {
                handler.sendEmptyMessage(R.id.link_timeout_start_zz);
            }
        }
    }

    /**
     * Connects to the device's mapped external address; on failure falls back to the relay server.
     */
    private void mapping(ServerInfoBean serverBean, boolean USE_TCP_UDP) {
        // The port comes from the device's TCP or UDP port, chosen by the same flag.
        videoWallBean.Aim_ip = serverBean.getDevOuter();
        videoWallBean.USE_TCP_UDP = USE_TCP_UDP;
        videoWallBean.Aim_port = videoWallBean.USE_TCP_UDP ? serverBean.getDevPortTcp() : serverBean.getDevPortUdp();
        if (!communicat.init(handler, 5000)) {
            // The relay fallback is skipped when the mapped address already equals the relay IP,
            // so the same host is not tried twice; the failure is reported as a timeout instead.
            if (!videoWallBean.Aim_ip.equals(UserInfoBean.getInstance().getZZ_server_ip())) {
                handler.sendEmptyMessage(R.id.link_timeout_start_zz);
            } else {
                handler.sendEmptyMessage(R.id.link_timeout);
            }
        }
    }

    /**
     * UDP hole punching; switches to the relay server if it has not succeeded after 5 seconds.
     */
    private void nat_Penetrate(ServerInfoBean serverBean) {
        // Punching always uses UDP. The init result is not checked, and the punch is started with
        // the user's MAC and the server-provided punch address.
        videoWallBean.USE_TCP_UDP = false;
        communicat.init(handler, 5000);
        communicat.startNetPenetrate(userInfoBean.getUMac(), serverBean.getPenetrateIP(), serverBean.getPenetratePort());
        try {
        // One-shot 5000 ms fallback to the link_timeout_start_zz path, cancelled by
        // net_penetrate_success. If the timer was already cancelled, schedule throws
        // IllegalStateException and no fallback is armed.
        net_penerate_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "\u6253\u6d1e\u8d85\u65f6\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff0c\u51c6\u5907\u8fde\u63a5\u4e2d\u8f6c\u670d\u52a1\u5668\uff01");
                handler.sendEmptyMessage(R.id.link_timeout_start_zz);
                // Cancelling both the task and its timer makes the fallback fire at most once and
                // ends the timer's thread.
                this.cancel();
                net_penerate_timer.cancel();
            }
        }, 5000);
        } catch (IllegalStateException e) {
            Log.w(TAG, "net_penerate_timer already cancelled");
        }
    }

    /**
     * Connects through the transfer server given in the server info.
     */
    public void transfer(ServerInfoBean serverBean, boolean isTCP) {

        // There is no fallback here: a failed 5000 ms connect is reported as link_timeout.
        videoWallBean.Aim_ip = serverBean.getTranIP();
        videoWallBean.USE_TCP_UDP = isTCP;
        videoWallBean.Aim_port = videoWallBean.USE_TCP_UDP ? serverBean.getTranPortTcp() : serverBean.getTranPortUdp();

        if (!communicat.init(handler, 5000)) {
            handler.sendEmptyMessage(R.id.link_timeout);
        }

    }

    /**
     * Returns the bytes from start to end (only indices below 1500) as comma-separated hex.
     */
    public String printBuffer(byte[] buffer, int start, int end) {

        // For example, bytes 0x00 and 0xFF give ",0,ff", with a leading comma and no zero padding.
        // Indices from 1500 up are skipped but still looped over, and end must not exceed the
        // buffer length.
        String temp = "";
        for (int i = start; i < end; i++) {

            if (i < 1500) {
                temp += ("," + Integer.toHexString(buffer[i] & (0xff)));
            }

        }
        return temp;

    }

    /**
     * Re-posts itself on mHandler every second while mCount is above 0, decrementing after each
     * run. Starting from 30, the run that sees 0 comes about 30 seconds later: it shows the
     * video_time_out_tip toast once, sets mCount to -1 and stops. MEDIA_LOADING and stop_udp
     * cancel it earlier.
     */
    public class CountDown implements Runnable {

        @Override
        public void run() {
            if (mCount > 0) {
                mHandler.postDelayed(countDown, 1000);
            } else {
                Toast.makeText(mediaActivity, mediaActivity.getString(R.string.video_time_out_tip), Toast.LENGTH_SHORT).show();

            }
            mCount--;

        }

    }

}
