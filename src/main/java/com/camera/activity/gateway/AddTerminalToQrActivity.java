/*
 * Scans a terminal's QR code through a ZXing camera preview and submits the parsed code and serial
 * to ITHKTerminalManager for the gateway given by the "sid" extra. The camera opens only when the
 * activity is resumed and the preview surface exists: onResume opens it at once if the surface is
 * already there, and otherwise surfaceCreated does it. onPause stops the decode handler, closes
 * the camera driver and releases the beep player, so every resume builds them again. Each decoded
 * text is checked and parsed in handleDecode; after a bad code or a failed request, decoding is
 * restarted so the user can scan again. A right-hand button opens the manual AddTerminalActivity,
 * whose success is passed back as this screen's own result, and a flash button toggles the torch.
 */
package com.camera.activity.gateway;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.camera.zxing.camera.CameraManager;
import com.camera.zxing.decoding.CaptureActivityHandler;
import com.camera.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.business.ITHKTerminalManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AddTerminalToQrActivity extends BaseActivity implements
        SurfaceHolder.Callback, ITHKRequestListener {

    private final String TAG = AddTerminalToQrActivity.class.getSimpleName();

    @BindView(R.id.imgbtnRight)
    ImageButton imgbtnRight;

    /**
     * Null until initCamera opens the camera, and set back to null in onPause; later code checks
     * for null before restarting decoding.
     */
    private CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;

    /**
     * True while the preview surface exists, so onResume knows whether to open the camera now or
     * wait for surfaceCreated.
     */
    private boolean hasSurface;

    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    private MediaPlayer mediaPlayer;

    private boolean playBeep;

    private boolean vibrate;

    /**
     * The same level, on MediaPlayer's 0.0 to 1.0 scale, is used for both channels.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private ImageButton btnFlash;

    /**
     * Flipped only after setFlashLight reports success, so it follows the real torch state.
     */
    private boolean isFlashOn = false;

    private ITHKTerminalManager ithkTerminalManager;

    private String sid;

    @Override
    protected void getBundleExtras(Bundle extras) {
        sid = extras.getString("sid");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_terminal_to_qr;
    }

    @Override
    protected void initViewsAndEvents() {
        ithkTerminalManager = new ITHKTerminalManager(mContext);
        ithkTerminalManager.setIthkRequestListener(this);
        // Initialised here, before the CameraManager.get() calls in onResume, onPause and the
        // flash button.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        btnFlash = (ImageButton) findViewById(R.id.btn_flash);
        btnFlash.setOnClickListener(this);
        hasSurface = false;
        setTitleString(R.string.add_terminal);
        imgbtnRight.setOnClickListener(this);
        imgbtnRight.setImageResource(R.mipmap.icon_add_black);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imgbtnRight) {
            Bundle bundle = new Bundle();
            bundle.putString("sid", sid);
            // Opens manual entry with request code 0 and the same sid; a RESULT_OK from it is
            // handled in onActivityResult.
            readyGoForResult(AddTerminalActivity.class, 0, bundle);
        }
        if (v == btnFlash) {
            try {
                // Requests the opposite of the current state. On false, only a toast is shown and
                // neither the icon nor isFlashOn changes; exceptions are printed and ignored.
                if (!CameraManager.get().setFlashLight(!isFlashOn)) {
                    Toast.makeText(mContext, "cannot open flashlight", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (isFlashOn) {
                        btnFlash.setImageResource(R.drawable.flash_off);
                        isFlashOn = false;
                    } else {
                        btnFlash.setImageResource(R.drawable.flash_on);
                        isFlashOn = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface outlived the pause, the camera opens now; otherwise this activity
        // registers for the surface callbacks and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Reset on each resume, so a handler created afterwards receives null formats and a null
        // character set.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns off the beep only;
        // vibrate is set to true regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the driver closes, so initCamera builds a
        // fresh one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, and only request code 0 is ever used, ends this screen too, with the same
        // "add"="OK" extra; other results leave the scanner in place.
        if (resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("add", "OK");
            this.setResult(RESULT_OK, getIntent().putExtras(bundle));
            finish();
        }
    }

    private void addTerminal(final Map<String, String> map) {
        // If "code" or "sn" is missing from the map, get returns null and toString throws; the
        // catch in handleDecode then restarts decoding and shows the QR error. No third value is
        // sent here, only null.
        String code = map.get("code").toString();
        String sn = map.get("sn").toString();
        CustomProgress.openprogress(mContext,
                getString(R.string.normal_wait));
        ithkTerminalManager.addTerminal(sid, sn, code, null);
    }

    public void handleDecode(Result rawResult, Bitmap barcode) {

        // Beeps and vibrates for every decoded text, including ones rejected just below.
        playBeepSoundAndVibrate();

        String resultString = rawResult.getText();

        // Text without the "code:" prefix is rejected, and decoding restarts at once.
        if (!resultString.startsWith("code:")) {
            handler.restartPreviewAndDecode();
            ToastAlone.showBigToast((Activity) mContext, R.string.add_terminal_qr_error);
            return;
        }

        if (resultString.equals("")) {
            ToastAlone.showBigToast((Activity) mContext, "Scan failed!");
        } else if (resultString.startsWith("code:")) {
            try {
                // Parts are split on "&" and then on ":". For example, "code:ABC&sn:123" gives
                // {code=ABC, sn=123}. A part without exactly one colon keeps its first piece as
                // the key with an empty value, so "sn:1:2" yields sn="".
                String[] codeandsn = resultString.split("&");
                Map<String, String> result = new HashMap<String, String>();
                if (codeandsn != null && codeandsn.length > 0) {
                    for (int i = 0; i < codeandsn.length; i++) {
                        String[] keyvalue = codeandsn[i].split(":");
                        if (keyvalue.length == 2)
                            result.put(keyvalue[0], keyvalue[1]);
                        else
                            result.put(keyvalue[0], "");
                    }
                }
                // Decoding is not restarted after a submit; requestSuccess and requestFail restart
                // it when the result is not OK.
                addTerminal(result);
            } catch (Exception e) {
                e.printStackTrace();
                handler.restartPreviewAndDecode();
                ToastAlone.showBigToast((Activity) mContext, R.string.add_terminal_qr_error);
            }
        } else {
            ToastAlone.showBigToast((Activity) mContext, R.string.add_terminal_qr_error);
            handler.restartPreviewAndDecode();
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If the driver cannot open, the method returns with handler still null, so nothing is
            // decoded until a later resume succeeds.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept, so a second call while already running does not create
        // another.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if this callback repeats while the flag is
        // already set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * The player is built on resume and reused until pause. If loading the beep fails it stays null and only the
     * vibration happens. Volume keys then control the music stream the beep uses.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            // mediaPlayer is null when the beep is off or the sound failed to load; vibration
            // still happens.
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void requestSuccess(String resultCode, String resultData, int requestCode, Object objRequest) {
        CustomProgress.closeprogress();

        // Result codes are mapped as in AddTerminalActivity: exact "OK", trimmed case-insensitive
        // "NODEV", and case-insensitive "OFFLINE".
        if (requestCode == RequestType.ADD_TERMINAL.code) {
            if (resultCode.equals("OK")) {
                Bundle bundle = new Bundle();
                bundle.putString("add", "OK");
                this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            } else if (resultCode.trim().equalsIgnoreCase("NODEV")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_nodev));
            } else if (resultCode.equalsIgnoreCase("OFFLINE")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_offliine));
            } else {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            }
            // On any outcome other than OK, scanning resumes. The null check covers a reply that
            // arrives after onPause has cleared the handler.
            if (!resultCode.equals("OK") && handler != null) {
                handler.restartPreviewAndDecode();
            }
        }
    }

    @Override
    public void requestFail(int statusCode, String errorMsg, int requestCode) {
        CustomProgress.closeprogress();
        // A null errorMsg is shown as "null".
        ToastAlone.showBigToast((Activity) mContext, errorMsg + "");
        // Failures also resume scanning, provided the camera is still running.
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }
}
