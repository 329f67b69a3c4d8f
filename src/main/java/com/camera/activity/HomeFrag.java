/*
 * Shows a floor image with tappable areas for choosing the alarm mode (home, out or off) and sends
 * the chosen mode to the business manager. initViewsAndEvents builds the manager, registers this
 * fragment as its request listener, loads the default image and applies the mode stored in
 * UserInfoBean. A tap on the image arrives as a CLICK_TYPE message on mHandler. The handler swaps
 * the image and labels through one of the alarmMode methods and then calls setMode. The manager
 * answers through requestSuccess or requestFail, and both close the progress dialog.
 */
package com.camera.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.home.AlarmMessageActivity;
import com.camera.activity.home.HomeListActivity;
import com.camera.base.BaseFragment;
import com.camera.bean.HotAreaBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.FileUtils;
import com.solrinor.utils.ToastAlone;
import com.camera.widgets.HotClickView;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKBusinessManager;
import com.solrinor.business.ITHKRequestListener;

import java.io.InputStream;

public class HomeFrag extends BaseFragment implements
		ITHKRequestListener {
	private final String TAG = HomeFrag.class.getSimpleName();

	@BindView(R.id.img_mode)
	HotClickView mHotView;
	@BindView(R.id.img_home_state_home)
	ImageView img_home_state_home;
	@BindView(R.id.tv_out)
	TextView tv_out;
	@BindView(R.id.tv_home)
	TextView tv_home;
	@BindView(R.id.tv_off)
	TextView tv_off;
	@BindView(R.id.img_setup)
	ImageView img_setup;
	@BindView(R.id.img_alarm)
	ImageView img_alarm;

	/**
	 * Created in initViewsAndEvents, so setMode can only work after that method has run.
	 */
	private ITHKBusinessManager ithkBusinessManager;//业务管理（设置、修改模式）
	/**
	 * The what value HotClickView is told to use for tap messages, and the only case mHandler acts
	 * on.
	 */
	private static final int CLICK_TYPE = 1;

	@Override
	protected int getLayout() {
		return R.layout.frag_home;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.frag_home;
	}

	@Override
	protected boolean needsBindEventBus() {
		return true;
	}

	@Override
	protected void onFirstUserVisible() {
	}

	@Override
	protected void initViewsAndEvents() {
		ithkBusinessManager = new ITHKBusinessManager(mContext);
		ithkBusinessManager.setIthkRequestListener(this);
		initFloor_data("home_home");
		img_setup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				readyGo(HomeListActivity.class);
			}
		});
		img_alarm.setVisibility(View.GONE);
		img_alarm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				readyGo(AlarmMessageActivity.class);
			}
		});
		// 获取布撤防设置
		String mode = UserInfoBean.getInstance().getMode();
		// Mode codes are 1 for home, 2 for out and 3 for off, the same numbers setMode sends. An
		// empty or unknown value keeps the home_home image loaded above and leaves the labels as
		// the layout set them.
		if (!TextUtils.isEmpty(mode)) {
			if (mode.equals("1")) {
				alarmModeHome();
			} else if (mode.equals("2")) {
				alarmModeOut();
			} else if (mode.equals("3")) {
				alarmModeOff();
			}
		}
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	protected void onUserInvisible() {
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void hasEventComming(EventCenter eventCenter) {
	}

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the host activity starts finishing are dropped, so views
			// are not updated on a closing screen.
			if (getActivity().isFinishing()) {
				return;
			}
			switch (msg.what) {
				case CLICK_TYPE:
					HotAreaBean hotAreaBean = (HotAreaBean) msg.obj;
					String code = hotAreaBean.getCode();
					// The hot area's code picks the mode. The screen is updated before the request
					// is sent, and any other code is ignored.
					if (code.equals("off")) {
						alarmModeOff();
						setMode(3);
					} else if (code.equals("out")) {
						alarmModeOut();
						setMode(2);
					} else if (code.equals("home")) {
						alarmModeHome();
						setMode(1);
					}
					break;
				default:
			}
		}
	};

	/**
	 * 初始化楼层图
	 */
	protected void initFloor_data(String s) {
		// Loads s + ".png" and the shared alarm.xml from assets; for example, s = "home_out" opens
		// home_out.png. Every mode change calls this again, which also registers mHandler for taps
		// again.
		AssetManager am = getResources().getAssets();
		InputStream xml = null;
		InputStream png = null;
		try {
			//把对应的 image 和 xml 使用  InputStream 传入即可
			png = am.open(s + ".png");
			xml = am.open("alarm.xml");
			mHotView.setImageBitmap(xml, png, (short) 2);
			mHotView.setHandler(mHandler, CLICK_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeInputStream(png);
			FileUtils.closeInputStream(xml);
		}
	}

	/**
	 * Each alarmMode method loads its own image and state icon, enlarges its own label to 18 and
	 * sets the other two labels to 14.
	 */
	private void alarmModeHome() {
		initFloor_data("home_home");
		img_home_state_home.setImageResource(R.mipmap.home_state_home);
		tv_out.setTextSize(14);
		tv_home.setTextSize(18);
		tv_off.setTextSize(14);
	}

	private void alarmModeOut() {
		initFloor_data("home_out");
		img_home_state_home.setImageResource(R.mipmap.home_state_out);
		tv_out.setTextSize(18);
		tv_home.setTextSize(14);
		tv_off.setTextSize(14);
	}

	private void alarmModeOff() {
		initFloor_data("home_off");
		img_home_state_home.setImageResource(R.mipmap.home_state_off);
		tv_out.setTextSize(14);
		tv_home.setTextSize(14);
		tv_off.setTextSize(18);
	}

	private void setMode(int mode) {
		ithkBusinessManager.setMode(mode);
	}

	@Override
	public void requestSuccess(String status, String json, int requestCode, Object obj) {
		CustomProgress.closeprogress();
	}

	@Override
	public void requestFail(int code, String msg, int requestCode) {
		CustomProgress.closeprogress();
		ToastAlone.showBigToast((Activity) mContext, msg + "");
	}
}
