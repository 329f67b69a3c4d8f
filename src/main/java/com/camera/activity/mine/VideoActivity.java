/*
 * Plays a bundled raw video behind a tap-to-start guide image. Tapping the image hides it, shows
 * the VideoView and sets its URI, and the prepared listener then starts playback. Completion and
 * errors stop playback and swap back to the image; only completion resets the saved position.
 * onPause stores the current position in mSeekPosition so the prepared listener can seek back
 * there and leave the video paused. Two helpers switch between portrait with wrap-content height
 * and fullscreen landscape sized to the display, recording the result in screenState.
 */
package com.camera.activity.mine;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;

public class VideoActivity extends BaseActivity{
    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.guide_img)
    ImageView guide_img;

    /**
     * PORT_SCREEN and LAND_SCREEN are the only values screenState takes; the two convert methods
     * set them.
     */
    private int PORT_SCREEN=0;
    private int LAND_SCREEN=1;

    private int screenState=PORT_SCREEN;
    /**
     * Position in milliseconds saved by onPause; zero means start from the beginning, nonzero
     * makes the prepared listener seek there and pause; reset only on completion, not on error.
     */
    private int mSeekPosition = 0;
    private MediaController mediaController;
    @Override
    protected void initViewsAndEvents() {

        guide_img.setVisibility(View.VISIBLE);
        guide_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide_img.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                try {
                    // Setting the URI starts asynchronous preparation that ends in
                    // mOnPreparedListener; the guide image is already hidden if this throws.
                    Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/2131689483");
                    mVideoView.setVideoURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setupVideo();

        // mediaController must exist before any completion or error callback, because
        // stopPlaybackVideo calls show() on it; the second setupVideo call replaces the listeners
        // registered by the first.
        mediaController = new MediaController(mContext);
        setupVideo();

    }
    /**
     * Builds fresh MATCH_PARENT/WRAP_CONTENT params instead of editing the old ones, so any
     * margins or rules set earlier are dropped.
     */
    private void convertToPortScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams videoView_portrait = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mVideoView.setLayoutParams(videoView_portrait);

        screenState=PORT_SCREEN;
    }
    private void convertToLandScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int height,width;
        //獲取螢幕寬度，高度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point realSize = new Point();
        // From API 17 getRealSize reports the full display including system decoration areas;
        // older devices fall back to getSize, which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            d.getRealSize(realSize);

        }else{
            d.getSize(realSize);
        }
        height =realSize.y;
        width = realSize.x;

        // The cast requires the VideoView's parent to be a RelativeLayout; otherwise this throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.setMargins(0,0,0,0);
        mVideoView.setLayoutParams(layoutParams);
        screenState=LAND_SCREEN;
    }
    private void setupVideo() {
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Rewinds the saved position so the next tap plays from the start.
                stopPlaybackVideo();
                mSeekPosition = 0;
                guide_img.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true marks the error handled, so VideoView shows no error dialog of its
            // own and the completion listener is not called.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                guide_img.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                return true;
            }
        });

    }
    private void stopPlaybackVideo() {
        // Exceptions here are printed and swallowed so the callers still go on to swap the views.
        try {
            mVideoView.stopPlayback();
            mediaController.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        // If already playing, the seek waits for the first rendered frame via the info listener;
        // otherwise it happens at once. Start then pause shows the frame at the saved spot without
        // playing on, e.g. pausing at 12000 ms saves 12000, and after re-preparing seekTo(12000),
        // start, pause leaves it paused at 12 s. With 0 it just starts.
        public void onPrepared(MediaPlayer mp) {
            if (mp.isPlaying()) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            if (mSeekPosition != 0) {
                                mp.seekTo(mSeekPosition);
                                mp.start();
                                mp.pause();
                            }
                            // Consumes only the render-start event; other info codes return false
                            // for default handling.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

            } else {
                if (mSeekPosition != 0) {
                    mp.seekTo(mSeekPosition);
                    mp.getCurrentPosition();
                    mp.start();
                    mp.pause();
                } else {
                    mp.start();
                }
            }
        }
    };



    @Override
    public void onPause() {
        super.onPause();
        // If canPause is false, mSeekPosition keeps its previous value.
        if (mVideoView.canPause()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
