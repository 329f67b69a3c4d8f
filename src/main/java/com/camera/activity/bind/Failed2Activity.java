/*
 * Shows the network-configuration failure screen and registers the activity with BaseAppManager.
 * Half a second after setup, a Handler plays a timeout voice prompt if ConfigInfo.isPlayTipVoice
 * is set. The retry button starts ReadyCameraActivity with type 1 and then calls the manager's
 * exit. The help button opens ViewHelpActivity. onDestroy drops the pending prompt message and
 * stops and releases the player.
 */
package com.camera.activity.bind;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.solrinor.utils.ConfigInfo;

public class Failed2Activity extends BaseActivity {
	/**
	 * Created only when the prompt plays. onDestroy releases it and sets it back to null.
	 */
	private MediaPlayer mediaPlayer01;
	@BindView(R.id.reset_and_bind_again_btn) Button reset_and_bind_again_btn;
	@BindView(R.id.view_help_btn) Button view_help_btn;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_failed2;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleString(getString(R.string.network_config_fail));
		BaseAppManager.getInstance().addActivity(this);
		// Message 9 is the only what value the handler reacts to, and it runs 500 ms after setup
		// rather than during it.
		handler.sendEmptyMessageDelayed(9, 500);

		reset_and_bind_again_btn.setOnClickListener(v -> {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			readyGo(ReadyCameraActivity.class, bundle);

			BaseAppManager.getInstance().exit();
		});
		view_help_btn.setOnClickListener(v -> readyGo(ViewHelpActivity.class));
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 9: {
					if (ConfigInfo.isPlayTipVoice) {
						mediaPlayer01 = MediaPlayer.create(mContext, R.raw.audio_bind_time_out);
						mediaPlayer01.start();
					}
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing message 9 keeps a still-queued prompt from creating a player after the activity
		// is destroyed.
		handler.removeMessages(9);
		if (mediaPlayer01 != null && mediaPlayer01.isPlaying()) {
			mediaPlayer01.stop();
		}
		if (mediaPlayer01 != null) {
			mediaPlayer01.release();
			mediaPlayer01 = null;
		}
	}
}
