package com.camera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.camera.R;
import com.camera.activity.bind.ReadyCameraActivity;
import com.camera.activity.camera.ConnectSolrinorActivity;
import com.camera.activity.login.LoginActivity;
import com.camera.activity.mine.VideoActivity;
import com.camera.adapter.CameraAdapter;
import com.camera.base.BaseFragment;
import com.camera.bean.BaseEntity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.camera.utils.AnimUtil;
import com.solrinor.utils.ConfigInfo;
import com.camera.utils.DebugUtil;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKDeviceManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.camera.ControlActivity;
import com.solrinor.utils.SpUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Home fragment that lists the user's cameras. It offers pull-to-refresh, a big and a small row
 * layout, a guide video or link, and registration of the push id. Results from ITHKDeviceManager
 * come back through requestSuccess and requestFail.
 */
public class CameraFrag extends BaseFragment implements View.OnClickListener, ITHKRequestListener {
    private final String TAG = CameraFrag.class.getSimpleName();
    /**
     * Negative on purpose. R.id values are positive, and the handler also switches on R.id
     * constants, so this code cannot clash with them.
     */
    private final int COMMIT_APN = -3;
    @BindView(R.id.imgBtnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.imgBtnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.camera_loadmoreList)
    public ListView loadmoreList;
    @BindView(R.id.add_layout)
    View add_layout;
    @BindView(R.id.home_add_device_btn)
    View home_add_device_btn;
    @BindView(R.id.llCaermaList)
    View llCaermaList;
    private ITHKDeviceManager ithkDeviceManager;
    @BindView(R.id.home_buy_device_tv)
    TextView home_buy_device_tv;
    @BindView(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.pro_refresh)
    ProgressBar pro_refresh;
    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.guide_img)
    ImageView guide_img;


    //设备列表的adapter
    private CameraAdapter cameraAdapter;
    //第一行显示的item的下标
    private int itemIndex = -1;
    //第一行item距父控件顶部的距离
    private int itemTop = -1;
    private boolean isShowLarge = false;
    private Timer timer;
    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    //清单内是大图显示（1）还是小图（2）显示？
    private final int LARGE_MODE = 1;
    /**
     * Saved under "list_mode". Any stored value other than 2, including none, means the big
     * layout.
     */
    private final int THUMBNAILS_MODE = 2;
    private MediaController mediaController;
    private int mSeekPosition = 0;
    //准备完成后恢复到保存的播放位置
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (!mediaPlayer.isPlaying()) {
                if (mSeekPosition != 0) {
                    mediaPlayer.seekTo(mSeekPosition);
                    mediaPlayer.getCurrentPosition();
                    mediaPlayer.start();
                    mediaPlayer.pause();
                    return;
                }
                mediaPlayer.start();
            } else {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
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
    private Thread commitApnThread;

    public CameraFrag() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.frag_camera;
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_camera;
    }

    @Override
    protected boolean needsBindEventBus() {
        return true;
    }

    @Override
    protected void onUserVisible() {
        if (mVideoView.getVisibility() == View.VISIBLE) {
            if (mediaController != null) {
                // The timeout is in milliseconds: 5,000,000 ms is about 83 minutes, so the
                // controller stays up. The return skips the hide below.
                mediaController.show(5000000);
                return;
            }
        }
        mediaController.hide();

    }

    @Override
    protected void onUserInvisible() {
        if (mediaController != null) {
            mediaController.hide();
        }
        if (mVideoView.canPause()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return llCaermaList;
    }

    @Override
    protected void initViewsAndEvents() {
        ithkDeviceManager = new ITHKDeviceManager(mContext);
        ithkDeviceManager.setIthkRequestListener(this);
        DebugUtil.setTextViewColor(mContext, tv_title);
        imgBtnLeft.setOnClickListener(this);
        imgBtnRight.setOnClickListener(this);
        home_add_device_btn.setOnClickListener(this);
        home_buy_device_tv.setOnClickListener(this);
        home_buy_device_tv.setVisibility(View.GONE);

        //设置右侧小图样式
        imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_thumbnails));

        //进入动画
        loadmoreList.setLayoutAnimation(AnimUtil.getFromLeftAnimationController());

        //下拉刷新
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCameraList();
            }
        });
        // Keys the "last updated" text of the pull header to this fragment.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        // Stops a sideways swipe from starting a pull-to-refresh.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        cameraAdapter = new CameraAdapter(mContext, this, loadmoreList);
        loadmoreList.setAdapter(cameraAdapter);
        //清单的每项点击事件
        loadmoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes deviceInfoBeanList directly. This holds because the adapter is
                // filled from the same sorted list in initDatas.
                int status = deviceInfoBeanList.get(position).getStatus();
                int init = deviceInfoBeanList.get(position).getInit();
                deviceInfoBeanList.get(position).getVersion();
                String lock = deviceInfoBeanList.get(position).getLock();
                String lockPsd = deviceInfoBeanList.get(position).getLockPsd();
                String pubStatus = "0";
                String type = deviceInfoBeanList.get(position).getType();
                String isShake = deviceInfoBeanList.get(position).getIsShake();
                String sid = deviceInfoBeanList.get(position).getSid();
                String name = deviceInfoBeanList.get(position).getName();
                String sleepMode = deviceInfoBeanList.get(position).getSleepMode();
                // The checks run in a fixed order: sleep mode, then updating (2), then offline
                // (0), then the live limit. Only the first match shows its message.
                if (sleepMode != null && sleepMode.equals("1")) {
                    Toast.makeText(mContext, R.string.sleep_mode_tip,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (status == 2) {
                    Toast.makeText(mContext, R.string.dev_info_updating,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (status == 0) {// 如果相机的状态为不在线

                    Toast.makeText(mContext, R.string.camera_offline,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                boolean apLiveLimit = (init == 0 && lock.equals("1"));
                if (apLiveLimit) {
                    MyDialog.dialog1Btn(mContext, getString(R.string.dev_list_live_limit),
                            getString(R.string.ok), new MyDialog.Dialog1Listener() {
                                @Override
                                public void dismiss() {

                                }

                                @Override
                                public void centerOnclick() {
                                    dismiss();
                                }
                            });
                    return;
                }

                // 进入详细控制界面
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("lock", lock);
                bundle.putString("lockPsd", lockPsd);
                bundle.putString("publicStatus", pubStatus);
                bundle.putString("type", type);
                bundle.putString("isShake", isShake);
                bundle.putString("sid", sid);
                bundle.putString("name", name);
                // The whole bean is passed as well as the single fields. The cast needs
                // DeviceInfoBean to be Serializable.
                bundle.putSerializable("camera",
                        (Serializable) deviceInfoBeanList.get(position));
                Intent intent = new Intent();
                intent.setClass(mContext, ControlActivity.class);
                intent.putExtras(bundle);

                // Request code 0 is shared with the add-device flow. onActivityResult tells the
                // two apart by their extras, not by requestCode.
                startActivityForResult(intent, 0);

            }
        });
        guide_img.setVisibility(View.VISIBLE);
        // Four channel constants are compared against "NetSee-Pub". If any one matches, the
        // special branch applies here, in the guide click, in add-device and in onPause.
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            guide_img.setVisibility(View.VISIBLE);
        } else {
            guide_img.setVisibility(View.INVISIBLE);
        }
        guide_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSpecialPub = "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
                        || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                        || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)
                        || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH);

                if (isSpecialPub) {
                    // Each matched channel picks its own tutorial link, opened in WebViewActivity.
                    String url = "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN) ? "https://www.youtube.com/watch?v=Uc8FE1nLgWo"
                            : "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH) ? "https://www.youtube.com/watch?v=rQOks5IkyFo"
                            : ("NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)
                            || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) ? "https://youtu.be/PdroROlLxf0" : "";
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    readyGo(WebViewActivity.class, bundle);
                } else {//普通区，跳转到视频教程界面
                    readyGo(VideoActivity.class);
                }
            }
        });
        setupVideo();
        mediaController = new MediaController(mContext);
        mVideoView.setMediaController(mediaController);
        initDatas();
        handler.sendEmptyMessageDelayed(66, 5000);
        // Starts polling for a push id at once. See COMMIT_APN in the handler.
        handler.sendEmptyMessage(COMMIT_APN);

        boolean isSpecialPub = "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH);
        if (isSpecialPub) {
            String showShareExp = UserInfoBean.getInstance().getUserJsonBean().getShowShareExp();
            if (showShareExp != null && showShareExp.equals("1")) {
            }
        }

    }

    /**
     * On share, the remind flag is always set to "1". On cancel, it is set only if the checkbox is
     * ticked.
     */
    private void showShareDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_share_experience, null);
        CheckBox again_cb = (CheckBox) view.findViewById(R.id.again_cb);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false).setView(view).setTitle(getString(R.string.tips))
                .setMessage("\n" + getString(R.string.share_experience_tip) + "\n")
                .setPositiveButton(getString(R.string.share_experience), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", getString(R.string.share_my_url));
                        intent.putExtras(bundle);
                        startActivity(intent);

                        ithkDeviceManager.setRemind("1");
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (again_cb.isChecked()) {
                            ithkDeviceManager.setRemind("1");
                        }
                    }
                });
        AlertDialog dialog = builder.show();
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The cast assumes the dialog's button bar is a LinearLayout. One params object with
        // weight 10 is given to both buttons, so they split the width equally.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positive.getLayoutParams();
        layoutParams.weight = 10;
        positive.setLayoutParams(layoutParams);
        negative.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setupVideo() {
        //设置准备完成监听
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();//开始播放视频
            }
        });
        //设置播放完成监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaybackVideo();
                // At the end, the guide image replaces the video.
                guide_img.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
            }
        });
        //设置播放发生错误的监听
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                // Returning true marks the error as handled. VideoView then shows no error dialog
                // and does not call the completion listener, so the guide image is not restored
                // here.
                return true;
            }
        });
    }

    private void stopPlaybackVideo() {
        // Exceptions are swallowed so a failing stop cannot crash the media callbacks.
        try {
            mVideoView.stopPlayback();
            mediaController.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置数据
     */
    private void initDatas() {
        deviceInfoBeanList = UserInfoBean.getInstance().getDeviceInfoBeanList();
        if (deviceInfoBeanList != null) {
            // Sorted by status, highest first. For example, statuses [0, 1, 2] become [2, 1, 0],
            // so offline cameras (0) come last. The sort is stable, so equal statuses keep their
            // server order.
            Collections.sort(deviceInfoBeanList, new Comparator<DeviceInfoBean>() {
                @Override
                public int compare(DeviceInfoBean object1, DeviceInfoBean object2) {
                    Integer one = object1.getStatus();
                    Integer two = object2.getStatus();
                    return two.compareTo(one);
                }
            });
        }

        // A null list is treated like an empty one: the add-device layout shows and the right
        // button turns into a refresh button.
        if (deviceInfoBeanList == null || deviceInfoBeanList.size() == 0) {
            llCaermaList.setVisibility(View.GONE);
            add_layout.setVisibility(View.VISIBLE);
            loadmoreList.setVisibility(View.GONE);
            pro_refresh.setVisibility(View.GONE);

            imgBtnRight.setVisibility(View.VISIBLE);
            imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.refresh));
            imgBtnRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress bar shows and the button hides until the reload answers.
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
            // This replaces the listener set in initViewsAndEvents, so the toggle runs here rather
            // than in onClick.
            imgBtnRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowLarge = !isShowLarge;
                    SwitchLayout(isShowLarge);
                }
            });

            //根据保存的模式，更新大图或者小图
            isShowLarge = SpUtil.getIntShareData("list_mode") == THUMBNAILS_MODE;
            if (SpUtil.getIntShareData("list_mode") == THUMBNAILS_MODE) {//小图请求更新
                SwitchLayout(true);
            } else {//大图
                SwitchLayout(false);
            }
        }
        // The adapter is cleared and refilled every time, so it never holds entries from an older
        // list.
        cameraAdapter.clearList();
        cameraAdapter.addListBottom(deviceInfoBeanList);

    }

    /**
     * The answer arrives in requestSuccess or requestFail with type GET_DEV_LIST.
     */
    private void loadCameraList() {
        Map<String, Object> mapGetDevs = new HashMap<String, Object>();
        String userId = BaseApplication.getInstance().getUserId_2();
        ithkDeviceManager.getCameraList(userId);
    }

    /**
     * Builds 15 placeholder entries with ids "0" to "14" and names "我的0" to "我的14".
     */
    private List<BaseEntity> getBaseEntities() {
        List<BaseEntity> baseEntities = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            BaseEntity baseEntity = new BaseEntity(i + "", "我的" + i);
            baseEntities.add(baseEntity);
        }
        return baseEntities;
    }

    /**
     * 收到事件时在此处理，刷新事件触发下拉刷新
     */
    @Override
    protected void hasEventComming(EventCenter eventCenter) {
        // Code 1 calls autoRefresh, which fires onRefreshBegin and so loadCameraList. Other codes
        // are ignored.
        switch (eventCenter.getEventCode()) {
            case 1:
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.autoRefresh();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgBtnLeft || v == home_add_device_btn) {// 添加设备
            // Clears the managed activity stack before the add flow starts.
            BaseAppManager.getInstance().clear();
            boolean isSpecialPub = "NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
                    || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                    || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)
                    || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH);

            if (isSpecialPub) {
                //QR code
                readyGoForResult(ReadyCameraActivity.class, 0);
            } else {
                //solrinor
                readyGo(ConnectSolrinorActivity.class);
            }
            return;
        }
        if (v == imgBtnRight) {// 列表切换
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

    /**
     * @param isShowLarge true显示小图
     */
    private void SwitchLayout(boolean isShowLarge) {
        //先获取第一行下标和
        itemIndex = loadmoreList.getFirstVisiblePosition();
        // The position must be read before setAdapter, because setAdapter scrolls the list back to
        // the top. The top can be negative when the first row is partly scrolled off.
        View v = loadmoreList.getChildAt(0);
        itemTop = (v == null) ? 0 : (v.getTop());

        if (isShowLarge) {
            imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_thumbnails));
            cameraAdapter.setLayoutResource(R.layout.item_camera_list_small);
            // The mode is saved on every call, so initDatas restores the last layout on the next
            // load.
            SpUtil.putIntShareData("list_mode", THUMBNAILS_MODE);//清单显示样式存进去
        } else {
            imgBtnRight.setImageDrawable(getResources().getDrawable(R.mipmap.home_device_list_large));
            cameraAdapter.setLayoutResource(R.layout.item_camera_list_big);
            SpUtil.putIntShareData("list_mode", LARGE_MODE);
        }
        //adapter修改了
        loadmoreList.setAdapter(cameraAdapter);
        cameraAdapter.notifyDataSetChanged();//刷新显示

        try {
            // Returns to the same row at the same pixel offset in the new layout.
            loadmoreList.setSelectionFromTop(itemIndex, itemTop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread each time. The field keeps only the latest one.
     */
    private void commitApn(final String pid) {
        commitApnThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Locale locale = getResources().getConfiguration().locale;
                String country = locale.getCountry();
                boolean ThinkTechClound = "NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M);
                // The push model must match where the cid came from: "al" with the cloud push
                // device id, "fcm" with the stored google token.
                String pushModel = ThinkTechClound ? "al" : "fcm";
                ithkDeviceManager.commitApn(country, pid, pushModel, "in");
            }
        });
        commitApnThread.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMIT_APN://申请cid
                    String cid;
                    if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_UVRM2M)) {
                        cid = PushServiceFactory.getCloudPushService().getDeviceId();
                    } else {
                        // "NULL" is the default when no token has been stored, so the check below
                        // treats it like a missing id.
                        cid = SpUtil.getShareData("google_token", "NULL");
                    }
                    if (cid == null || cid.equals("") || cid.equals("NULL")) {
                        // Retries every 3 seconds with no limit until an id is available.
                        handler.sendEmptyMessageDelayed(COMMIT_APN, 3000);
                    } else {
                        UserInfoBean.getInstance().setCid(cid);
                        commitApn(cid);
                    }
                    break;
                case R.id.COMMITAPN_ERROR:
                    Toast.makeText(mContext, "push ID fail", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.COMMITAPN_NOUSR:
                    Toast.makeText(mContext, "APN用户不存在", Toast.LENGTH_SHORT).show();
                    break;

                case 66://关闭mediaController
                    mediaController.hide();
                    break;
            }
        }
    };

    @Override
    public void showError(String error) {
        super.showError(error);
        hideLoading();
        toggleShowError(true, error, new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView.canPause()) {
            // The position is saved before pausing so it can be restored later.
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)
                || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
            // For the special channels, leaving the fragment always returns to the guide image.
            mVideoView.setVisibility(View.GONE);
            guide_img.setVisibility(View.VISIBLE);
            mediaController.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shadows the field with an Activity cast. The host context must be an Activity.
        Activity mContext = (Activity) this.mContext;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK result must carry extras, or this line fails.
            Bundle bundle = data.getExtras();
            String lock = bundle.getString("lock");
            // Bundle.getInt returns 0 when the key is missing, so an absent "index" points at the
            // first camera.
            int index = bundle.getInt("index");
            boolean isExitLogin = bundle.getBoolean("isExitLogin");
            if (isExitLogin) {
                getActivity().finish();
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                String addResult = bundle.getString("add");
                if (addResult != null) {
                    ToastAlone.showBigToast((Activity) mContext, getString(R.string.bind_device_succeed));
                    if (ptrClassicFrameLayout != null) {
                        ptrClassicFrameLayout.autoRefresh();
                    }
                }
                // The index refers to the list order when the control screen was opened. If the
                // list is reloaded and re-sorted in between, it would point at another camera.
                if (bundle.getSerializable("camera") != null) {
                    int itemIndex = bundle.getInt("index");
                    boolean isDelete = bundle.getBoolean("delete");
                    if (isDelete) {
                        deviceInfoBeanList.remove(itemIndex);
                        UserInfoBean.getInstance().setDeviceInfoBeanList(deviceInfoBeanList);
                        // After a delete, everything is rebuilt, so an empty list switches to the
                        // add-device layout.
                        initDatas();
                    } else {
                        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) bundle.getSerializable("camera");
                        // After an edit, the stored list and the adapter's list are patched in
                        // place. Only the row contents change, not the layout.
                        deviceInfoBeanList.set(itemIndex, deviceInfoBean);
                        UserInfoBean.getInstance().setDeviceInfoBeanList(deviceInfoBeanList);
                        cameraAdapter.getList().set(itemIndex, deviceInfoBean);
                        cameraAdapter.notifyDataSetChanged();
                    }
                }
                if (lock != null) {
                    deviceInfoBeanList.get(index).setLock(lock);
                    UserInfoBean.getInstance().setDeviceInfoBeanList(deviceInfoBeanList);
                    DeviceInfoBean bean = cameraAdapter.getList().get(index);
                    bean.setLock(lock);
                    cameraAdapter.getList().set(index, bean);
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void requestSuccess(String code, String result, int type, Object userTag) {
        if (ptrClassicFrameLayout != null) {
            // Ends the pull indicator for every reply type, not only the device list.
            ptrClassicFrameLayout.refreshComplete();
            pro_refresh.setVisibility(View.GONE);
            imgBtnRight.setVisibility(View.VISIBLE);
        }
        if (type == RequestType.GET_DEV_LIST.code) {
            // Matched exactly here. The COMMIT_APN reply below is trimmed and compared without
            // case.
            if (code.equals("OK")) {
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(result, SolrinorJsonBean.class);
                if (solrinorJsonBean.getUserBean() != null && solrinorJsonBean.getUserBean().getRelWeixin() != null) {
                    UserInfoBean.getInstance().setRelWeixin(solrinorJsonBean.getUserBean().getRelWeixin());
                }
                deviceInfoBeanList = solrinorJsonBean.getResult();
                if (deviceInfoBeanList != null) {
                    Collections.sort(deviceInfoBeanList, new Comparator<DeviceInfoBean>() {
                        @Override
                        public int compare(DeviceInfoBean object1, DeviceInfoBean object2) {
                            Integer one = object1.getStatus();
                            Integer two = object2.getStatus();
                            return two.compareTo(one);
                        }
                    });
                }
                // Stored first because initDatas reads the list back from UserInfoBean. A null
                // result leads to the empty layout.
                UserInfoBean.getInstance().setDeviceInfoBeanList(deviceInfoBeanList);
                initDatas();
            }
        } else if (type == RequestType.COMMIT_APN.code) {
            if (code.trim().equalsIgnoreCase("OK")) {
                handler.sendEmptyMessage(R.id.COMMITAPN_OK);
                Log.i(TAG, "提交APN成功");
            } else if (code.trim().equalsIgnoreCase("ERROR")) {
                Log.e(TAG, "提交APN错误");
                handler.sendEmptyMessage(R.id.COMMITAPN_ERROR);
            } else if (code.trim().equalsIgnoreCase("NOUSR")) {
                handler.sendEmptyMessage(R.id.COMMITAPN_NOUSR);
                Log.e(TAG, "提交APN，用户不存在");
                // 用户不存在
            } else {
                // Any unknown code is reported the same way as ERROR.
                handler.sendEmptyMessage(R.id.COMMITAPN_ERROR);
                Log.e(TAG, "提交APN错误");
            }
        }
    }

    @Override
    public void requestFail(int errorCode, String errorMessage, int type) {
        if (ptrClassicFrameLayout != null) {
            // Ends the pull indicator on failure as well, so it does not keep spinning.
            ptrClassicFrameLayout.refreshComplete();
            pro_refresh.setVisibility(View.GONE);
            imgBtnRight.setVisibility(View.VISIBLE);
        }
        if (type == RequestType.COMMIT_APN.code) {
            handler.sendEmptyMessage(-1);
        }
    }

}
