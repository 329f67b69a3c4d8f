/*
 * Shows the user's camera list, opens or adds devices, switches between two item layouts and
 * registers this phone's push ID with the server. initViewsAndEvents wires the views, fills the
 * list from the UserInfoBean singleton through initDatas, and queues two handler jobs: hiding the
 * media controller and polling for a push ID. Pull-to-refresh and the refresh button call
 * loadCameraList, whose answer arrives in requestSuccess or requestFail. A good answer is sorted,
 * stored in the singleton and redrawn by initDatas. The fragment list and the adapter list are
 * indexed by the same position in clicks and onActivityResult.
 */
package com.solrinor.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.camera.BaseApplication;
import com.solrinor.R;
import com.solrinor.activity.camera.ConnectSolrinorActivity;
import com.solrinor.activity.camera.ControlActivity;
import com.solrinor.activity.login.LoginActivity;
import com.solrinor.activity.mine.VideoActivity;
import com.solrinor.adapter.CameraAdapter;
import com.solrinor.base.BaseFragment;
import com.solrinor.bean.BaseEntity;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.lib.base.BaseAppManager;
import com.solrinor.lib.eventbus.EventCenter;
import com.solrinor.log.Log;
import com.solrinor.network.HttpRequest;
import com.solrinor.utils.AnimUtil;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.DebugUtil;
import com.solrinor.utils.HttpRequestHelper;
import com.solrinor.utils.MyDialog;
import com.solrinor.utils.SHA1Util;
import com.solrinor.utils.SpUtil;
import com.solrinor.utils.ToastAlone;
import com.solrinor.volley.RequestListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CameraFrag extends BaseFragment implements View.OnClickListener ,RequestListener{

    private final String TAG = CameraFrag.class.getSimpleName();
    @BindView(R.id.imgBtnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.imgBtnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.loadmoreList)
    public ListView loadmoreList;
    @BindView(R.id.add_layout)
    View add_layout;
    @BindView(R.id.llCaermaList)
    View llCaermaList;
    @BindView(R.id.home_add_device_btn)
    View home_add_device_btn;
    @BindView(R.id.home_buy_device_tv)
    TextView home_buy_device_tv;
    @BindView(R.id.pro_refresh)
    ProgressBar pro_refresh;
    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.guide_img)
    ImageView guide_img;
    private CameraAdapter cameraAdapter;
    private MediaController mediaController;
    private int mSeekPosition = 0;
    //甄别:已增加设备,刷新列表
    public static boolean isAddDevice = false;
    private Timer timer;
    /**
     * Replaced wholesale by initDatas and requestSuccess; the item click listener and
     * onActivityResult index it by list position, so it must match the adapter's rows in order.
     */
    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    /**
     * True selects the small item layout and is saved as THUMBNAILS_MODE; false selects the big
     * layout and LARGE_MODE.
     */
    private boolean isShowLarge = false;
    /**
     * Scroll position saved by SwitchLayout before the adapter is reattached; -1 only until the
     * first switch.
     */
    private int itemIndex = -1;

    //启用推送
    private Thread commitApnThread;
    /**
     * A negative message code, so it cannot clash with the positive R.id codes the handler also
     * receives.
     */
    private final int COMMIT_APN = -3;

    /**
     * Pixel offset of the first visible row, restored together with itemIndex after a layout
     * switch.
     */
    private int itemTop = -1;
    private final int LARGE_MODE = 1;
    private final int THUMBNAILS_MODE = 2;

    @Override
    protected View getLoadingTargetView() {
        return llCaermaList;
    }

    @Override
    protected void initViewsAndEvents() {
        DebugUtil.setTextViewColor(mContext,tv_title);
        tv_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the value stored under "google_token", falling back to the literal "NULL"
                // if none was saved.
                final String googel_token=SpUtil.getShareData("google_token","NULL");
                MyDialog.dialog2Btn(mContext, googel_token, getString(R.string.cancel), getString(R.string.copy), new MyDialog.Dialog2Listener() {
                        @Override
                        public void dismiss() {
                        }
                        @Override
                        public void rightOnclick() {
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setText(googel_token);
                        }
                        @Override
                        public void leftOnclick() {
                        }
                });

                // Returning false leaves the long click unconsumed, so any other handling of the
                // title still runs.
                return false;
            }
        });
        // initDatas later sets new listeners on imgBtnRight, so right-button taps go to those
        // rather than to onClick.
        imgBtnLeft.setOnClickListener(this);
        imgBtnRight.setOnClickListener(this);
        home_add_device_btn.setOnClickListener(this);
        home_buy_device_tv.setOnClickListener(this);
        home_buy_device_tv.setVisibility(View.GONE);
        imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_thumbnails));
        loadmoreList.setLayoutAnimation(AnimUtil.getFromLeftAnimationController());
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh only starts the request; refreshComplete is called from
                // requestSuccess or requestFail.
                loadCameraList();
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        cameraAdapter = new CameraAdapter(mContext, this, loadmoreList);
        loadmoreList.setAdapter(cameraAdapter);
        loadmoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every field is read before the checks because the bundle below needs them all.
                int status = deviceInfoBeanList.get(position).getStatus();
                int init = deviceInfoBeanList.get(position).getInit();
                deviceInfoBeanList.get(position).getVersion();
                String lock = deviceInfoBeanList.get(position).getLock();
                String lockPsd = deviceInfoBeanList.get(position).getLockPsd();
                String public_status = "0";
                String type = deviceInfoBeanList.get(position)
                        .getType();
                String isShake = deviceInfoBeanList.get(position)
                        .getIsShake();
                String sid = deviceInfoBeanList.get(position)
                        .getSid();
                String name = deviceInfoBeanList.get(position)
                        .getName();

                // Status 2 and status 0 each end with a toast; any other status goes on to the
                // lock check.
                if (status == 2) {//升级中
                    Toast.makeText(mContext, R.string.dev_info_updating, Toast.LENGTH_SHORT).show();
                    return;
                }else if(status==0){//离线
                    Toast.makeText(mContext, R.string.camera_offline, Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    //甄别:非未初始话的自己设备
                    if (init==0&&lock.equals("1")){
                        MyDialog.dialog1Btn(mContext, getString(R.string.dev_list_live_limit), getString(R.string.ok), new MyDialog.Dialog1Listener() {
                            @Override
                            public void centerOnclick() {
                                this.dismiss();
                            }

                            @Override
                            public void dismiss() {
                            }
                        });
                        return;
                    }
                }
                // Passes the row position with the device so ControlActivity can send back an
                // "index" that onActivityResult uses to update the same row.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("lock", lock);
                bundle.putString("lockPsd", lockPsd);
                // Always "0" here; no device field is read for it.
                bundle.putString("publicStatus", public_status);
                bundle.putString("type", type);
                bundle.putString("isShake", isShake);
                bundle.putString("sid", sid);
                bundle.putString("name", name);
                bundle.putSerializable("camera", deviceInfoBeanList.get(position));
                Intent intent = new Intent();
                intent.setClass(mContext, ControlActivity.class);
                intent.putExtras(bundle);
                // Request code 0; onActivityResult switches only on resultCode, so the request
                // code is not checked.
                startActivityForResult(intent, 0);
            }
        });
        guide_img.setVisibility(View.VISIBLE);
        guide_img.setVisibility(View.INVISIBLE);

        guide_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the guide image opens the full video screen.
                readyGo(VideoActivity.class);
            }
        });
        // Listeners are set before the controller is attached, so prepare, completion and error
        // events are handled from the first playback.
        setupVideo();
        mediaController = new MediaController(mContext);
        mVideoView.setMediaController(mediaController);
        initDatas();
        // Message 66 hides the media controller five seconds after setup.
        handler.sendEmptyMessageDelayed(66,5000);

        // Starts the push-ID poll at once; the handler re-posts it every three seconds until an ID
        // exists.
        handler.sendEmptyMessage(COMMIT_APN);

    }

    @Override
    public void onDestroy() {
        // Drops the pending controller-hide and push-ID poll messages so they do not reach a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void setupVideo(){
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoView.start();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlaybackVideo();
                // When playback ends the guide image takes the video's place, so the user can tap
                // it to open the video screen.
                guide_img.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
                stopPlaybackVideo();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and the guide image is not shown.
                return true;
            }
        });
    }

    private void stopPlaybackVideo(){
        // Errors from stopping or showing the controller are only printed, so a failed stop never
        // reaches the caller.
        try{
            mVideoView.stopPlayback();
            mediaController.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.frag_camera;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.frag_camera;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }


    private void initDatas() {

        // Takes the singleton's list as the source; callers that change the list store it in the
        // singleton first and then call this.
        deviceInfoBeanList = UserInfoBean.getInstance().getDeviceInfoBeanList();

        // With no devices the add-device panel shows and the right button becomes a refresh
        // button; otherwise it toggles the item layout.
        if (deviceInfoBeanList == null || deviceInfoBeanList.size() == 0) {
            llCaermaList.setVisibility(View.GONE);
            add_layout.setVisibility(View.VISIBLE);
            loadmoreList.setVisibility(View.GONE);
            pro_refresh.setVisibility(View.GONE);
            imgBtnRight.setVisibility(View.VISIBLE);
            imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.refresh));
            // This listener replaces the fragment-wide one set in initViewsAndEvents for as long
            // as the list is empty.
            imgBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress bar replaces the refresh button until loadCameraList answers.
                    pro_refresh.setVisibility(View.VISIBLE);
                    imgBtnRight.setVisibility(View.GONE);
                    loadCameraList();
                }
            });
        } else {
            add_layout.setVisibility(View.GONE);
            loadmoreList.setVisibility(View.VISIBLE);
            llCaermaList.setVisibility(View.VISIBLE);
            if (isShowLarge) {
                imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_thumbnails));
            } else {
                imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_large));
            }
            imgBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowLarge = !isShowLarge;
                    SwitchLayout(isShowLarge);
                }
            });
            // The saved mode decides the layout: THUMBNAILS_MODE gives the small items and any
            // other stored value gives the big items.
            if (SpUtil.getIntShareData("list_mode") == THUMBNAILS_MODE) {
                isShowLarge = true;
                SwitchLayout(true);
            } else {
                isShowLarge = false;
                SwitchLayout(false);
            }
        }
        // The adapter is refilled after the layout choice, so both empty and non-empty lists reach
        // it.
        cameraAdapter.clearList();
        cameraAdapter.addListBottom(deviceInfoBeanList);
    }

    private void loadCameraList() {
        Map<String, String> params = new HashMap<>();
        String uid = BaseApplication.getInstance().getUserId_2();
        String token = BaseApplication.getInstance().getToken();
        // Stays at its initial value if the package lookup throws.
        String appVersion = "???";
        try {
            appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        params.put("uid", uid);
        // Asks for page 1 with a size of 1000, so the whole list comes back in one request unless
        // the account has more than 1000 devices.
        params.put("page", "1");
        params.put("size", "1000");
        params.put("pcode", ConfigInfo.pcode);
        params.put("version", appVersion);
        params.put("client", "android");
        params.put("token", token);
        // This fragment is the listener, so the answer is handled by requestSuccess or
        // requestFail.
        HttpRequestHelper.getInstance().httpRequest((Activity) mContext, TAG, params, HttpConstants.Paths.devList, this);
    }


    @NonNull
    private List<BaseEntity> getBaseEntities() {
        List<BaseEntity> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            list.add(new BaseEntity("" + i, "我的" + i));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v == imgBtnLeft || v == home_add_device_btn) {
            // Clears the app manager before the connect flow; isAddDevice is reset so a later
            // onResume shows no toast until the flow sets it again.
            BaseAppManager.getInstance().clear();
            isAddDevice = false;
            readyGoForResult(ConnectSolrinorActivity.class, 0);
        }
        if (v == imgBtnRight) {
            isShowLarge = !isShowLarge;
            SwitchLayout(isShowLarge);
        }
        if (v == home_buy_device_tv) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.add_not_device));
            bundle.putString("url", getString(R.string.dev_list_buy_links));
            readyGo(WebViewActivity.class, bundle);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void SwitchLayout(boolean isLargle) {
        // Records the first visible row and its top offset, because setAdapter below resets the
        // list's scroll.
        itemIndex = loadmoreList.getFirstVisiblePosition();
        View itemView = loadmoreList.getChildAt(0);
        // With no child views, as for an empty list, the offset falls back to 0.
        itemTop = (itemView == null) ? 0 : itemView.getTop();
        if (isLargle) {
            imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_thumbnails));
            cameraAdapter.setLayoutResource(R.layout.item_camera_list_small);
            // Saving the mode here lets initDatas restore the same layout after a refresh or
            // restart.
            SpUtil.putIntShareData("list_mode", THUMBNAILS_MODE);
        } else {
            imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_large));
            cameraAdapter.setLayoutResource(R.layout.item_camera_list_big);
            SpUtil.putIntShareData("list_mode", LARGE_MODE);
        }
        // Reattaching the adapter makes the list inflate rows from the new layout resource.
        loadmoreList.setAdapter(cameraAdapter);
        cameraAdapter.notifyDataSetChanged();
        try {
            // Restores the old position, e.g. row 3 with its top 40 pixels above the list stays in
            // place; any exception is only printed.
            loadmoreList.setSelectionFromTop(itemIndex, itemTop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handler created on the fragment's thread; commitApn's worker thread posts its results here
     * so the toasts run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                    case COMMIT_APN:
                        String cid=PushServiceFactory.getCloudPushService().getDeviceId();
                        // An absent, empty or "NULL" ID is retried every 3 seconds; the first real
                        // ID is stored in the singleton and sent once.
                        if (cid==null||cid.equals("")||cid.equals("NULL")){
                            handler.sendEmptyMessageDelayed(COMMIT_APN,3000);
                        }else{
                            UserInfoBean.getInstance().setCid(cid);
                            commitApn(cid);
                        }
                        break;
                // COMMITAPN_OK and the -1 network-failure message have no case here and are
                // ignored.
                case R.id.COMMITAPN_ERROR:
                    Toast.makeText(mContext,"push ID fail",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.COMMITAPN_NOUSR:
                    Toast.makeText(mContext,"APN用户不存在",Toast.LENGTH_SHORT).show();
                    break;
                case 66:
                    mediaController.hide();
                    break;
            }
        }
    };


    private void commitApn(final String pid) {
        commitApnThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Maps the country code to a server language: CN, TW and HK give "cn", RU gives
                // "ru", IT gives "it", and any other code, e.g. "DE", gives "en".
                String lan = getResources().getConfiguration().locale.getCountry();
                String mac = UserInfoBean.getInstance().getMacAddress();
                if (lan.equalsIgnoreCase("CN") || lan.equalsIgnoreCase("TW") || lan.equalsIgnoreCase("HK")) {
                    lan = "cn";
                } else {
                    if (lan.equalsIgnoreCase("RU")) {
                        lan = "ru";
                    } else if (lan.equalsIgnoreCase("IT")) {
                        lan = "it";
                    } else {
                        lan = "en";
                    }
                }
                String userID = UserInfoBean.getInstance().getUserID();
                // The token is a hex HMAC-SHA1 of the user ID, so it changes only when the user
                // changes.
                String token = SHA1Util.hex_hmac_sha1("YOUR_HMAC_KEY", userID);
                String noUrl = "partnerCommitApn.do";
                Map<String, String> dataMap = new HashMap<String, String>();

                //启用测试
                String info=ConfigInfo.getInfoName(mContext);
                // The "test" parameter is added only when the info name is exactly
                // "solrinor_Network".
                if (info.equals("solrinor_Network")){
                      dataMap.put("test","android");
                }

                dataMap.put("mac", mac);
                dataMap.put("uid",userID);//特殊
                dataMap.put("action","in");
                dataMap.put("pid", pid);
                dataMap.put("client", "android");
                dataMap.put("ptype","al");
                dataMap.put("lan",lan);
                dataMap.put("token", token);
                dataMap.put("type","key");
                dataMap.put("pcode", ConfigInfo.pcode);
                // Runs the request on this worker thread; a null result means no usable answer and
                // is reported with message -1.
                SolrinorJsonBean solrinorJsonBean = HttpRequest.httpYWRequest(mContext, noUrl, dataMap);
                if (solrinorJsonBean != null) {
                    // The status is trimmed and compared without case, so " ok " counts as OK; any
                    // status other than OK, ERROR or NOUSR is treated as ERROR.
                    if (solrinorJsonBean.getStatus().trim().equalsIgnoreCase("OK")) {
                        handler.sendEmptyMessage(R.id.COMMITAPN_OK);
                        Log.i(TAG,"提交APN成功");
                    } else if (solrinorJsonBean.getStatus().trim().equalsIgnoreCase("ERROR")) {
                        Log.e(TAG,"提交APN错误");
                        handler.sendEmptyMessage(R.id.COMMITAPN_ERROR);
                    } else if (solrinorJsonBean.getStatus().trim().equalsIgnoreCase("NOUSR")) {
                        handler.sendEmptyMessage(R.id.COMMITAPN_NOUSR);
                        Log.e(TAG,"提交APN，用户不存在");
                    } else {
                        handler.sendEmptyMessage(R.id.COMMITAPN_ERROR);
                        Log.e(TAG,"提交APN错误");
                    }
                } else {
                    handler.sendEmptyMessage(-1);
                    Log.e(TAG,"提交友盟推送APN，网络异常或服务器繁忙");
                }
            }
        });
        // A new thread is started on each call and the field keeps only the latest one.
        commitApnThread.start();
    }


    @Override
    public void showError(String message) {
        // Shows the base error view over the list container; its click listener does nothing, so
        // tapping it does not retry.
        super.showError(message);
        hideLoading();
        toggleShowError(true, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
        if (mVideoView.getVisibility() == View.VISIBLE && mediaController != null) {
            // The timeout is 5000*1000 ms, about 83 minutes, which keeps the controller up while
            // the video is visible.
            mediaController.show(5000*1000);
        } else {
            mediaController.hide();
        }

    }

    @Override
    protected void onUserInvisible() {
        if (mediaController != null) {
            mediaController.hide();
        }
        // Pauses only when the VideoView reports it can, and saves no position here.
        if (mVideoView.canPause()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView.canPause()) {
            // Saves the playback position so a later prepare can return to it; 0 means start from
            // the beginning.
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAddDevice) {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.autoRefresh();
            }
            isAddDevice = false;
            ToastAlone.showBigToast((Activity) mContext, getString(R.string.bind_device_succeed));
        }

    }

    /**
     * After a prepare, seeks to the saved position and starts then pauses, leaving the video
     * stopped on that frame.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            if (!mp.isPlaying()) {
                if (mSeekPosition != 0) {
                    mp.seekTo(mSeekPosition);
                    mp.getCurrentPosition();
                    mp.start();
                    mp.pause();
                } else {
                    mp.start();
                }
            } else {
                // If the player is already playing, waits until the first video frame is drawn
                // before seeking back and pausing.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            /* 显示视频融合后的第一帧 */
                            if (mSeekPosition != 0) {
                                mp.seekTo(mSeekPosition);
                                mp.start();
                                mp.pause();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity=(Activity)mContext;
        // Only RESULT_OK is handled; data is read without a null check, so an OK result must carry
        // extras.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle bundle = data.getExtras();
                String lock = bundle.getString("lock");
                int index = bundle.getInt("index");
                boolean isExitLogin = bundle.getBoolean("isExitLogin");
                // Logging out finishes the host activity and opens the login screen, skipping
                // every other update.
                if (isExitLogin) {
                    getActivity().finish();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                if (bundle.getString("add") != null) {
                    ToastAlone.showBigToast((Activity) mContext, getString(R.string.bind_device_succeed));
                    if (ptrClassicFrameLayout!=null){
                        ptrClassicFrameLayout.autoRefresh();
                    }
                }

                // A "camera" extra means a row was changed: with "delete" the row at "index" is
                // removed and the list rebuilt, otherwise both lists get the returned device at
                // that position.
                if (bundle.getSerializable("camera") != null) {
                    final int pos = bundle.getInt("index");
                    boolean delete = bundle.getBoolean("delete");
                    if (delete) {
                        deviceInfoBeanList.remove(pos);
                        UserInfoBean.getInstance().setDeviceInfoBeanList(deviceInfoBeanList);
                        initDatas();
                    } else {
                        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("camera");
                        deviceInfoBeanList.set(pos, deviceInfoBean);
                        cameraAdapter.getList().set(pos, deviceInfoBean);
                        cameraAdapter.notifyDataSetChanged();
                        UserInfoBean.getInstance().setDeviceInfoBeanList(deviceInfoBeanList);
                    }
                }
                // A returned lock value is written into the row at "index" in both lists, so the
                // next click sees the new lock state.
                if (lock != null) {
                    deviceInfoBeanList.get(index).setLock(lock);
                    DeviceInfoBean tmepBean = (DeviceInfoBean) cameraAdapter.getList().get(index);
                    tmepBean.setLock(lock);
                    cameraAdapter.getList().set(index, tmepBean);
                    cameraAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void requestSuccess(String path,String jsonStr, String status, Object tag) {
        // Ends the refresh spinner and restores the refresh button for every response, including
        // non-OK ones.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
            pro_refresh.setVisibility(View.GONE);
            imgBtnRight.setVisibility(View.VISIBLE);
        }
        if (path.equals(HttpConstants.Paths.devList)) {
            if (status.equals("OK")) {
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(jsonStr, SolrinorJsonBean.class);
                UserInfoBean.getInstance().setUserJsonBean(solrinorJsonBean.getUserBean());//设置用户
                UserInfoBean.getInstance().setSecurityQuestionBeanList(solrinorJsonBean.getUserBean().getQuestion());//设置安全问题
                UserInfoBean.getInstance().setRelWeixin(solrinorJsonBean.getUserBean().getRelWeixin());//设置微信关联
                deviceInfoBeanList = solrinorJsonBean.getResult();
                // Sorts by status with higher values first, e.g. statuses 0, 2, 1 become 2, 1, 0.
                Collections.sort(deviceInfoBeanList, new Comparator<DeviceInfoBean>() {
                    @Override
                    public int compare(DeviceInfoBean o1, DeviceInfoBean o2) {
                        Integer name1 = o1.getStatus();
                        Integer name2 = o2.getStatus();
                        return name2.compareTo(name1);
                    }
                });
                UserInfoBean.getInstance().setDeviceInfoBeanList(deviceInfoBeanList);
                // initDatas reads the list back from the singleton, so it must be stored first.
                initDatas();
            }
        }

    }

    @Override
    public void requestFail(String tag,String jsonStr,int statusCode,String status) {
        // On failure only the refresh state is reset; the current list and singleton are left
        // unchanged.
        if (ptrClassicFrameLayout!=null){
            ptrClassicFrameLayout.refreshComplete();
            pro_refresh.setVisibility(View.GONE);
            imgBtnRight.setVisibility(View.VISIBLE);
        }
    }
}
