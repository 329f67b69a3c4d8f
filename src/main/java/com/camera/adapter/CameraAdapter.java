/*
 * Binds camera devices into list rows that show the name, an offline badge and a snapshot, with a
 * playback button and a settings button on each row. A playback click checks the lock state and
 * remembers the chosen device and row index. It then either opens the player at once or first asks
 * the video manager for the list of recorded days. That reply arrives in requestSuccess, which
 * offers a time picker and then calls goToPlayVideo. Both screens are started through the owning
 * fragment, so their results return to it. The click handler must set deviceInfoBeanVideo before
 * goToPlayVideo runs, because that method reads it.
 */
package com.camera.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.camera.activity.CameraFrag;
import com.camera.activity.WebViewActivity;
import com.camera.activity.camera.CameraSettingsActivity;
import com.camera.base.MyBaseAdapter;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.TLog;
import com.solrinor.utils.ToastAlone;
import com.camera.widgets.WheelView.WheelMain;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.UserJsonBean;
import com.solrinor.business.ITHKDeviceManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.business.ITHKVideoManager;
import com.solrinor.camera.PlayBackVideoActivity;
import com.solrinor.utils.NativeDeviceImageLoader;
import com.netsee.cam.R;

import org.json.JSONObject;

public class CameraAdapter extends MyBaseAdapter<DeviceInfoBean> implements  ITHKRequestListener{
    private Context mContext;
    /**
     * Device picked by the last playback click; it is set before any playback request so that
     * goToPlayVideo, which may run later from the asynchronous reply, knows what to open.
     */
    DeviceInfoBean deviceInfoBeanVideo;
    private ListView listView;
    /**
     * Row layout; it is used only when a row is inflated fresh, so a change through
     * setLayoutResource does not alter rows that are already being recycled.
     */
    private int mResource = R.layout.item_camera_list_big;
    private final String TAG = CameraAdapter.class.getSimpleName();
    private ITHKVideoManager ithkVideoManager;
    private ITHKDeviceManager ithkDeviceManager;
    CameraFrag cameraFrag;
    private boolean isDemo = false;
    /**
     * Read once at construction, then read again from the user bean when a no-SD-card reply
     * arrives, so a change made by showFreeSdCardDialog is picked up.
     */
    private String showGetTfCard = UserInfoBean.getInstance().getUserJsonBean().getShowGetTfCard();
    /**
     * Row index of the last playback click; it is sent to the player as both position and
     * itemIndex.
     */
    private int currentIndex = 0;
    /**
     * Registers this adapter as the listener of both managers, so replies to requests made from
     * row clicks come back to requestSuccess or requestFail.
     */
    public CameraAdapter(Context context, CameraFrag cameraFrag, ListView listView) {
        super(context);
        this.mContext = context;
        this.cameraFrag = cameraFrag;
        this.listView = listView;
        ithkVideoManager = new ITHKVideoManager(context);
        ithkDeviceManager = new ITHKDeviceManager(mContext);
        ithkVideoManager.setIthkRequestListener(this);
        ithkDeviceManager.setIthkRequestListener(this);
    }

    /**
     * Demo constructor: it creates no managers and keeps no fragment, and createView hides the
     * button row when isDemo is set.
     */
    public CameraAdapter(Context context, boolean isDemo, ListView listView) {
        super(context);
        this.mContext = context;
        this.isDemo = isDemo;
        this.listView = listView;
    }

    public void setLayoutResource(int mResource) {
        this.mResource = mResource;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are inflated and cached only for a new row; a recycled row reuses its
        // ViewHolder from the tag, so every shown value below has to be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.mButtonVideo = convertView.findViewById(R.id.home_list_video_btn);
            viewHolder.mButtonSettings = convertView.findViewById(R.id.home_list_settings_btn);
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
            viewHolder.mImageViewOffline = (ImageView) convertView.findViewById(R.id.offline_img);
            viewHolder.button_ll = convertView.findViewById(R.id.button_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DeviceInfoBean deviceInfoBean = getItem(position);
        final String sid = getItem(position).getSid();
        // Local snapshot path for this device; it is also stored as the image view's tag and
        // compared again before a returned bitmap is applied.
        final String imgPath = ConfigInfo.IMGPATH + sid + ".jpg";
        // Status is compared as text: only "1" or "2" count as online and hide the offline badge,
        // and any other value shows it.
        String status = deviceInfoBean.getStatus() + "";
        viewHolder.mImageView.setTag(imgPath);
        viewHolder.deviceName.setText(deviceInfoBean.getName());
        // The row is only ever hidden, never shown again; isDemo stays fixed for the adapter's
        // life, so recycled rows stay consistent.
        if (isDemo) {
            viewHolder.button_ll.setVisibility(View.GONE);
        }
        if ( status.equals("1") || status.equals("2")) {
            viewHolder.mImageViewOffline.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mImageViewOffline.setVisibility(View.VISIBLE);
        }
        viewHolder.mButtonVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A device with init 0 whose lock is "1" gets a limit notice and no playback; for
                // example, init 0 with lock "0" goes on to playback.
                int init = getItem(position).getInit();
                String lock1 = getItem(position).getLock();
                if (init == 0 && "1".equals(lock1)) {
                    MyDialog.dialog1Btn(mContext, mContext.getString(R.string.dev_list_live_limit),
                            mContext.getString(R.string.ok), new MyDialog.Dialog1Listener() {
                                @Override
                                public void centerOnclick() {
                                    dismiss();
                                }

                                @Override
                                public void dismiss() {

                                }
                            });
                    return;
                }
                final String sid = getItem(position).getSid();
                // Both values are kept on the adapter because the playback-list reply is handled
                // in requestSuccess, not here.
                currentIndex=position;
                deviceInfoBeanVideo = getItem(position);
                // Without an interact version, the device's recorded days are fetched first and a
                // progress dialog covers the wait until requestSuccess or requestFail closes it;
                // with one, the player opens straight away with an empty playback time.
                if (deviceInfoBean.getInteractPVersion() == null) {
                    CustomProgress.openprogress(mContext, mContext.getString(R.string.normal_wait));
                    ithkVideoManager.getPlayBackList(sid);
                } else {
                    goToPlayVideo("");
                }

            }
        });
        viewHolder.mButtonSettings.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the device and its row index to settings; it is started through the
                // fragment, so the result returns there with request code 0.
                DeviceInfoBean deviceInfoBean = getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera", deviceInfoBean);
                bundle.putInt("index", position);
                Intent intent = new Intent();
                intent.setClass(mContext, CameraSettingsActivity.class);
                intent.putExtras(bundle);
                cameraFrag.startActivityForResult(intent, 0);
            }
        });
        //如果设备被锁,就直接显示锁图片
        String lock = getItem(position).getLock();
        // A locked device always shows the lock picture, and no snapshot is loaded for it.
        if (lock != null && lock.equals("1")) {
            viewHolder.mImageView.setImageResource(R.mipmap.video_lock);
        } else {
            // The loader may return a bitmap at once; otherwise the callback can deliver one later
            // and sets it on whatever view in the list carries the returned sid as its tag, if
            // there is one.
            Bitmap bitmap = NativeDeviceImageLoader.getInstance().loadNativeImage(sid, "", new NativeDeviceImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String sid) {
                    ImageView mImageView = (ImageView) listView.findViewWithTag(sid);
                    if (bitmap != null && mImageView != null) {
                        mImageView.setImageBitmap(bitmap);
                    }
                }
            });
            // Falls back to the default icon when no bitmap came back at once, which also replaces
            // a picture left over from a recycled row.
            if (bitmap != null && viewHolder.mImageView.getTag() != null && viewHolder.mImageView.getTag().equals(imgPath)) {
                viewHolder.mImageView.setImageBitmap(bitmap);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.video_icon);
            }
        }
        return convertView;
    }

    @Override
    public void requestSuccess(String pcode, String message, int requestCode, Object message2) {
        // The progress dialog is closed for every reply, whatever its code.
        CustomProgress.closeprogress();
        try {
            // Parsing comes first, so a reply that is not JSON throws, is caught below, and shows
            // nothing to the user.
            JSONObject jsonObject = new JSONObject(message);
            // Only playback-list replies are handled; the pcode picks the outcome, and a pcode not
            // listed here shows nothing.
            if (requestCode == RequestType.PLAYBACK.code) {
                TLog.e("视频回放返回数据->" + message);
                if (pcode.equals("OK")) {
                    SolrinorJsonBean jsonBean = JSON.parseObject(message, SolrinorJsonBean.class);
                    String playBackList = jsonBean.getPlayBack().getVideoDaylist();

                    // The day list sets what the picker offers; confirming passes the picked time
                    // to goToPlayVideo, which reads the device saved by the click handler.
                    MyDialog.dialog2BtnTimePicker(mContext, playBackList, mContext.getString(R.string.select_time), mContext.getString(R.string.cancel), mContext.getString(R.string.ok),
                            new MyDialog.Dialog2TimePickerListener() {
                                @Override
                                public void rightOnclick(WheelMain wheelMain) {
                                    String time = wheelMain.getTime();
                                    goToPlayVideo(time);
                                }

                                @Override
                                public void leftOnclick() {

                                }

                                @Override
                                public void dismiss() {

                                }
                            });
                } else if (pcode.equals("NOSDCARD")) {
                    // When these channel checks match, a no-SD-card reply offers a card purchase,
                    // but only while the user bean's flag is "1"; a null or other flag, or a
                    // channel that does not match, gets the plain toast.
                    if (ConfigInfo.pcode.equals(ConfigInfo.CHANNEL_AIBIEN) || ConfigInfo.pcode.equals(ConfigInfo.CHANNEL_CHEKOH)|| "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII) || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                        showGetTfCard = UserInfoBean.getInstance().getUserJsonBean().getShowGetTfCard();
                        if (showGetTfCard != null) {
                            if (showGetTfCard.equals("1")) {
                                showFreeSdCardDialog();
                            } else {
                                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.dev_list_video_no_sd_card));
                            }
                        } else {
                            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.dev_list_video_no_sd_card));
                        }
                    } else {
                        ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.dev_list_video_no_sd_card));
                    }
                } else if (pcode.equals("NOLIST")) {
                    ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.dev_list_video_no_list));
                } else if (pcode.equals("OFFLINE")) {
                    ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.camera_offline));
                } else if (pcode.equals("ERROR")) {
                    ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * backViewTime is empty for a direct open and holds the picked time otherwise; it is stored
     * with sid and version on the shared user bean, and the player also receives the device in the
     * bundle.
     */
    private void goToPlayVideo(String backViewTime) {
        Intent intent = new Intent();
        intent.setClass(mContext, PlayBackVideoActivity.class);
        Bundle bundle = new Bundle();
        String sid = deviceInfoBeanVideo.getSid();
        String name = deviceInfoBeanVideo.getName();
        String lock1 = deviceInfoBeanVideo.getLock();
        String lockPsd1 = deviceInfoBeanVideo.getLockPsd();
        String version = deviceInfoBeanVideo.getVersion();
        UserInfoBean.getInstance().setDevSid(sid);
        UserInfoBean.getInstance().setVersion(version);
        UserInfoBean.getInstance().setPlayBackDate(backViewTime);
        bundle.putString("sid", sid);
        bundle.putString("name", name);
        bundle.putInt("position",currentIndex);
        bundle.putInt("itemIndex",currentIndex);
        bundle.putInt("itemTop",0);
        bundle.putString("lock", lock1);
        bundle.putString("lockPsd", lockPsd1);
        bundle.putSerializable("camera", deviceInfoBeanVideo);
        intent.putExtras(bundle);
        cameraFrag.startActivityForResult(intent, 0);
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button; either button calls
     * setRemind("1") and sets the flag to "0" on the user bean, so later no-SD-card replies fall
     * back to the toast.
     */
    private void showFreeSdCardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false).
                setTitle(mContext.getString(R.string.tips)).
                setMessage(mContext.getString(R.string.buy_card_tip)).
                setPositiveButton(mContext.getString(R.string.buy_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the purchase page in the in-app web view, using the URL from the
                        // string resources.
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mContext.getString(R.string.buy_card_url));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                        ithkDeviceManager.setRemind("1");
                        UserJsonBean userJsonBean = UserInfoBean.getInstance().getUserJsonBean();
                        userJsonBean.setShowGetTfCard("0");
                        UserInfoBean.getInstance().setUserJsonBean(userJsonBean);
                    }
                }).
                setNegativeButton("Not Interested", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ithkDeviceManager.setRemind("1");
                        UserJsonBean userJsonBean = UserInfoBean.getInstance().getUserJsonBean();
                        userJsonBean.setShowGetTfCard("0");
                        UserInfoBean.getInstance().setUserJsonBean(userJsonBean);
                    }
                });
        AlertDialog alert = builder.show();
        // The buttons are fetched only after show(). The cast assumes their parent is a
        // LinearLayout, and the same params object with weight 10 is given to both buttons so they
        // carry the same weight.
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveButtonLL.weight = 10;
        positiveButton.setLayoutParams(positiveButtonLL);
        negativeButton.setLayoutParams(positiveButtonLL);
    }

    @Override
    public void requestFail(int pcode, String message, int requestCode) {
        // A failure closes the progress dialog and shows the raw message; a null message appears
        // as "null".
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, "" + message);
    }

    /**
     * Child views of one row, cached in the row's tag so they are looked up once for each inflated
     * row.
     */
    public class ViewHolder {
        private ImageView mImageView;
        private ImageView mImageViewOffline;
        private View mButtonVideo;
        private View mButtonSettings;
        private TextView deviceName;
        private View button_ll;
    }
}
