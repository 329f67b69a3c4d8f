/*
 * Shows a paged, pull-to-refresh list of camera alarms and opens the matching recording when a row
 * is tapped. Each page request goes through ITHKDeviceManager, which answers through
 * requestSuccess or requestFail. Page 1 rebuilds the row maps and the adapter in getDataAlarm, and
 * later pages are appended by addDataAlarm. Both then start a worker thread that downloads device
 * thumbnails and hands each bitmap to the main-thread handler, which stores it in the row and
 * redraws. alarmPage, loadingMore, alarmBeanList and alarmListMap are shared by the refresh,
 * load-more and callback paths, and rows in alarmListMap line up by index with alarmBeanList and
 * the list positions.
 */
package com.camera.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.activity.R;
import com.camera.adapter.AlarmListSimpleAdapter;
import com.camera.base.BaseActivity;
import com.solrinor.bean.AlarmBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.camera.utils.AnimUtil;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKDeviceManager;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.camera.PlayBackVideoActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadingview.LoadMoreListView;
import in.srain.cube.views.ptr.loadingview.OnLoadMoreListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself both as the request listener and as the list's load-more listener, so both
 * kinds of callback arrive here.
 */
public class AlarmMessageActivity extends BaseActivity implements ITHKRequestListener, OnLoadMoreListener {


    @BindView(R.id.loadmoreList)
    public LoadMoreListView loadmoreList;
    @BindView(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Every alarm received since the last page-1 load, in row order; the click handler indexes it
     * by list position.
     */
    public List<AlarmBean> alarmBeanList;
    /**
     * Only the alarms from the latest GET_ALARM reply; null when that reply carried no alarm list.
     */
    private List<AlarmBean> alarmBeanListTemp;
    /**
     * One string-keyed row per alarm, backing the adapter; getDataAlarm replaces the whole list
     * and addDataAlarm appends to it.
     */
    private List<Map<String, Object>> alarmListMap;
    private AlarmListSimpleAdapter adapterAlarm;
    private Button tryAlarmBtn;
    private View fail_alarm_tip_ll;
    private ITHKDeviceManager ithkDeviceManager;
    private final String TAG = AlarmMessageActivity.class.getSimpleName();
    /**
     * First visible position and that row's top offset, saved when a playback is opened and passed
     * along in its bundle.
     */
    private int itemIndex, itemTop;
    /**
     * Next page to request, starting at 1; requestSuccess advances it after a page has been shown.
     */
    private int alarmPage = 1;
    /**
     * Rows per request; a reply shorter than this switches load-more off.
     */
    private int pageSize = 10;
    /**
     * True from loadMore until the GET_ALARM reply or failure arrives; a refresh waits while it is
     * set.
     */
    private boolean loadingMore = false;

    @Override
    protected void initViewsAndEvents() {
        // Requests made through this manager report back to requestSuccess and requestFail on this
        // activity.
        ithkDeviceManager = new ITHKDeviceManager(mContext);
        ithkDeviceManager.setIthkRequestListener(this);
        setTitleString(R.string.alarm_message);

        loadmoreList.setLayoutAnimation(AnimUtil.getFromLeftAnimationController());
        // Load-more starts enabled; requestSuccess switches it off once a page comes back short.
        loadmoreList.setHasLoadMore(true);
        loadmoreList.setOnLoadMoreListener(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            // A refresh turns load-more back on and rewinds to page 1. The request goes out 1 *
            // 1000 ms later, once no load-more is pending.
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                loadmoreList.setHasLoadMore(true);
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override public void run() {
                        // While a load-more is pending, the same runnable reposts itself every
                        // second, so alarmPage is never reset to 1 while an appended page is still
                        // due.
                        if (loadingMore) {
                            ptrClassicFrameLayout.postDelayed(this, 1000);
                            return;
                        }
                        alarmPage = 1;
                        getAlarm();
                    }
                }, 1 * 1000);
            }

        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        loadmoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is the alarmListMap row at this position; its fields are read back by
                // the keys that getDataAlarm and addDataAlarm wrote.
                @SuppressWarnings("unchecked")
                HashMap<String, Object> alarmMap = (HashMap<String, Object>) loadmoreList.getItemAtPosition(position);
                final String strSid = (String) alarmMap.get("seriaNumber");
                final String deviceName = (String) alarmMap.get("deviceName");
                final String status = (String) alarmMap.get("deviceStatus");
                String tvAlarmTime = (String) alarmMap.get("tvAlarmTime");
                // Turns the alarm time into a dash-separated stamp: for a time shaped YYYY-MM-DD
                // hh:mm:ss, the dashes go first, then the space and the colons become dashes,
                // giving YYYYMMDD-hh-mm-ss.
                tvAlarmTime = tvAlarmTime.replace("-", "").replace(" ", "-").replace(":", "-");
                String init = (String) alarmMap.get("init");
                String lock = (String) alarmMap.get("lock");
                String lockPsd = (String) alarmMap.get("lockPsd");
                String isTerminal = (String) alarmMap.get("isTerminal");
                String alarmId = ((String) alarmMap.get("alarmID")).toString();
                // Terminal alarms (isTerminal "1") are only marked read, on the server and in the
                // row; they open no video.
                if(isTerminal.equals("1")){
                    updateAlarmStatus(strSid, alarmId);
                    alarmListMap.get(position).put("alarmStatus", "0");
                    adapterAlarm.notifyDataSetChanged();
                }else{
                    // Both row builders store downloaded as "0", so this branch runs only if
                    // something else has set it to "1".
                    boolean flag =((String) alarmMap.get("downloaded")).equals("1");
                    if (flag) {
                        // Drops the remaining dashes, so YYYYMMDD-hh-mm-ss becomes YYYYMMDDhhmmss;
                        // the file name is the device sid followed by that stamp and .mp4, in a
                        // per-user folder under ScreenShotPath.
                        String tmpDate = tvAlarmTime.replace("-", "");
                       String path = ConfigInfo.ScreenShotPath + UserInfoBean.getInstance().getUserID() + File.separator + strSid + tmpDate + ".mp4";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("oneshot", 0);
                        intent.putExtra("configchange", 0);
                        Uri uri = Uri.fromFile(new File(path));
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);
                    } else {
                        // A row with init "0" and lock "1" gets a toast instead of playback.
                        if (init.equals("0") && lock.equals("1")) {
                            ToastAlone.showBigToast((Activity) mContext, getString(R.string.dev_list_live_limit));
                        } else {

                            // Marks the matching bean read; this relies on the bean and the row
                            // sharing the same index.
                            alarmBeanList.get(position).setIsRead(0);
                            Log.i(TAG, "strSid================" + strSid);
                            String devVer = (String) alarmMap.get("devVer");
                            // Device version, sid, name, video status "2" and the playback stamp
                            // are set on the UserInfoBean singleton rather than on the intent.
                            UserInfoBean.getInstance().setVersion(devVer);
                            UserInfoBean.getInstance().setDevSid(strSid);
                            UserInfoBean.getInstance().setDevName(deviceName);
                            UserInfoBean.getInstance().setVideoStatus("2");
                            Intent intent = new Intent();
                            intent.setClass(mContext, PlayBackVideoActivity.class);
                            // Saves the scroll state: the first visible position and the pixel
                            // offset of the first visible child, or 0 when the list has no
                            // children.
                            itemIndex =loadmoreList.getFirstVisiblePosition();
                            View v = loadmoreList.getChildAt(0);
                            itemTop= (v == null) ? 0 : v.getTop();
                            Bundle bundle =new Bundle();
                            UserInfoBean.getInstance().setPlayBackDate(tvAlarmTime);
                            bundle.putInt("position",position);
                            bundle.putInt("itemIndex",itemIndex);
                            bundle.putInt("itemTop",itemTop);
                            bundle.putString("alarm", "alarm");
                            bundle.putString("lock", lock);
                            bundle.putString("lockPsd", lockPsd);
                            bundle.putString("sid",strSid);
                            bundle.putString("name",deviceName);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Marks the row read in place before redrawing.
                            alarmMap.put("alarmStatus", "0");
                            adapterAlarm.notifyDataSetChanged();

                        }
                    }
                }
            }
        });
        // The progress dialog opened here is closed by requestSuccess or requestFail.
        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
        getAlarm();
    }


    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * 更新报警状态
     */
    private void updateAlarmStatus(final String sid, final String aid) {
        // Its reply goes to requestSuccess, where any request code other than GET_ALARM only
        // closes the progress dialog and finishes a running refresh.
        ithkDeviceManager.updateAlarmStatus(sid,aid);
    }

    /**
     * 获取报警列表
     */
    private void getAlarm() {
        // Requests page alarmPage with pageSize rows; the reply lands in requestSuccess or
        // requestFail.
        ithkDeviceManager.getAlarm(alarmPage, pageSize);
    }

    @Override
    public void requestSuccess(String successFlag, String infoString, int requestCode, Object object) {
        // Only a GET_ALARM reply ends a pending load-more, but every reply closes the progress
        // dialog and stops the refresh animation.
        if (requestCode == RequestType.GET_ALARM.code)
            loadingMore = false;
        CustomProgress.closeprogress();
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        if (requestCode == RequestType.GET_ALARM.code) {
            if (successFlag.equals("OK")) {
                // fastjson maps the reply text onto SolrinorJsonBean; the alarm list it yields may
                // be null.
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(infoString, SolrinorJsonBean.class);
                alarmBeanListTemp = solrinorJsonBean.getAlarmList();
                // Page 1 starts the kept list over, so a refresh does not duplicate rows.
                if (alarmPage == 1 && alarmBeanList!= null) {
                    alarmBeanList.clear();
                }
                if (alarmBeanList != null && alarmBeanListTemp != null) {
                    alarmBeanList.addAll(alarmBeanListTemp);
                }else if(alarmBeanListTemp != null){
                    alarmBeanList =alarmBeanListTemp;
                }
                // Compares the latest page with pageSize. A missing or short page turns
                // load-more off.
                if (alarmBeanListTemp == null || alarmBeanListTemp.size() < pageSize) {
                    loadmoreList.setNoLoadMoreHideView(true);
                    loadmoreList.setHasLoadMore(false);
                } else {
                    loadmoreList.setNoLoadMoreHideView(false);
                    loadmoreList.setHasLoadMore(true);
                }
                // An appended page advances alarmPage only when it had rows; an empty page has
                // already turned load-more off above. Page 1 rebuilds the adapter and always moves
                // on to page 2.
                if (alarmPage > 1) {
                    // Example with pageSize 10: page 1 brings 10 rows, the adapter is built and
                    // alarmPage becomes 2 with load-more on; page 2 brings 4 rows, they are
                    // appended, load-more goes off and alarmPage becomes 3.
                    List<Map<String, Object>> list = addDataAlarm();
                    if (list != null) {
                        alarmPage++;
                    }
                } else {
                    getDataAlarm();
                    alarmPage++;
                }

            } else if (successFlag.equals("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, this.getString(R.string.net_error));
            }
        }
    }


    @Override
    public void requestFail(int errorCode, String info, int requestCode) {
        // A failed page leaves alarmPage unchanged, so the next load-more asks for the same page
        // again.
        if (requestCode == RequestType.GET_ALARM.code)
            loadingMore = false;
        CustomProgress.closeprogress();
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        // The failure text is shown as given; string concatenation turns a null info into the text
        // null.
        ToastAlone.showBigToast((Activity) mContext, "" + info);
    }

    /**
     * 加载更多报警
     */
    private List<Map<String, Object>> addDataAlarm() {
        // A missing or empty page adds nothing and returns null, which keeps requestSuccess from
        // advancing alarmPage.
        if (alarmBeanListTemp == null || alarmBeanListTemp.size() == 0) {
            return null;
        }
        Map<String, Object> map;
        int isRead;
        // Row count before appending, which is the position of the first new row; the image thread
        // starts there.
        final int start = alarmListMap.size();
        for (int i = 0; i < alarmBeanListTemp.size(); i++) {
            map = new HashMap<>();
            int status = alarmBeanListTemp.get(i).getDevInfo().getStatus();
            isRead = alarmBeanListTemp.get(i).getIsRead();
            String lock = alarmBeanListTemp.get(i).getDevInfo().getLock();
            int isDownload=alarmBeanListTemp.get(i).getIsDownload();
            int isTerminal=alarmBeanListTemp.get(i).getIsTerminalAlarm();
            String imgServer=alarmBeanListTemp.get(i).getDevInfo().getImgServer();
            // Locked devices get the lock icon; the others start with the video icon until a
            // thumbnail arrives.
            if (lock.equals("1")) {
                map.put("img", R.mipmap.video_lock);
            } else {
                map.put("img", R.mipmap.video_icon);
            }
            map.put("deviceName", alarmBeanListTemp.get(i).getDevInfo().getName());
            map.put("tvAlarmTime", alarmBeanListTemp.get(i).getAlarmTime());
            map.put("seriaNumber", alarmBeanListTemp.get(i).getDevInfo().getSid());
            map.put("deviceStatus", "" + status);
            map.put("alarmStatus", isRead);
            map.put("alarmID", alarmBeanListTemp.get(i).getAlarmID());
            map.put("devVer", alarmBeanListTemp.get(i).getDevInfo().getVersion());
            // isAdmin and init both come from getInit; init is stored as a string, isAdmin as the
            // getter returns it.
            map.put("isAdmin", alarmBeanListTemp.get(i).getDevInfo().getInit());
            map.put("url", alarmBeanListTemp.get(i).getDevInfo().getImg());
            map.put("lock", lock);
            map.put("lockPsd", alarmBeanListTemp.get(i).getDevInfo().getLockPsd());
            map.put("init", "" + alarmBeanListTemp.get(i).getDevInfo().getInit());
            map.put("isDownload", ""+isDownload );
            map.put("isTerminal", ""+isTerminal);
            // The progress and download fields all start at "0"; the click handler reads
            // downloaded to choose between a local file and playback.
            map.put("progress", "0");
            map.put("progressIsShow", "0");
            map.put("downloaded", "0");
            map.put("downloadStatus", "0");
            map.put("path", "0");
            map.put("imgServer", imgServer);
            // An isRead of 1 sets the new-alarm flag on the user singleton; nothing here clears
            // it.
            if (isRead == 1) {
                UserInfoBean.getInfoBean().setHave_new_alarmMessage(true);
            }
            alarmListMap.add(map);
        }
        // Redraws at once with icons; thumbnails replace them later.
        adapterAlarm.notifyDataSetChanged();

        // The thread walks a copy of the row list, so rows added later on the main thread do not
        // change its loop, while the row maps themselves are shared and receive the bitmaps.
        final List<Map<String, Object>> rows = new ArrayList<>(alarmListMap);
        //获取图片地址
        Thread t = new Thread() {
            String url = "";
            Bitmap bitmap;

            @Override
            public void run() {
                // Index of the first appended row, so only the new rows are fetched.
                int k = start;
                System.out.println("alarmBeanList.size()->" + rows.size());
                System.out.println("alarmBeanListTemp.size()->" + (rows.size() - start));
                // Downloads run one after another; a row that throws is logged and the loop moves
                // on.
                for (int ii = k; ii < rows.size(); ii++) {
                    final HashMap<String, Object> map = (HashMap<String, Object>) rows.get(ii);
                    String lock = (String) map.get("lock");
                    url = (String) map.get("url");
                    String imgServer= (String) map.get("imgServer");
                    // Rows without an image path are skipped and keep their icon.
                    if (url == null || url.equals("")) {
                        continue;
                    }
                    // With an image server the address is http, the server, a slash and the path;
                    // otherwise the path is appended to ConfigInfo.TP_prefix.
                    if (imgServer != null && !imgServer.equals("")) {
                        url="http://" + imgServer + "/" + url;
                    } else {
                        url = ConfigInfo.TP_prefix + url;
                    }
                    try {
                        Log.i(TAG, "设备实时图片获取地址:" + url);
                        URL mPath = new URL(url);
                        URLConnection conn = mPath.openConnection();
                        conn.connect();
                        InputStream in = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap != null) {
                            // Locked rows keep the lock icon even when a thumbnail was fetched.
                            if (!lock.equals("1")) {
                                // The downloaded bitmap replaces the icon resource id under "img"
                                // on the main thread.
                                final Bitmap bmp = bitmap;
                                handler.post(new Runnable() {
                                    @Override public void run() {
                                        map.put("img", bmp);
                                    }
                                });
                                // Sent after the post on the same handler, so it is handled after
                                // the bitmap is stored and the redraw shows it.
                                handler.sendEmptyMessage(5);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();

        // Returns the whole row list, not just the new rows; requestSuccess only checks it for
        // null.
        return alarmListMap;
    }

    /**
     * 刷新报警
     */
    private List<Map<String, Object>> getDataAlarm() {
        // Always starts a fresh row list, even when no alarms came back.
        alarmListMap = new ArrayList<>();
        Map<String, Object> map;
        int num;
        // With no alarms it returns early; an adapter already on screen is swapped for an empty
        // one.
        if (alarmBeanList == null || alarmBeanList.size() == 0) {
            if (adapterAlarm != null) {
                adapterAlarm = new AlarmListSimpleAdapter(AlarmMessageActivity.this, alarmListMap,
                        R.layout.activity_alarm_list, new String[]{"deviceName", "deviceStatus", "img", "tvAlarmTime"},
                        new int[]{R.id.deviceName, R.id.deviceStatus, R.id.img, R.id.tvAlarmTime}, handler);
                loadmoreList.setAdapter(adapterAlarm);
            }
            return null;
        }
        // Builds the same row keys as addDataAlarm, but over every kept alarm rather than only the
        // latest page.
        for (int i = 0; i < alarmBeanList.size(); i++) {
            map = new HashMap<>();
            int status = alarmBeanList.get(i).getDevInfo().getStatus();
            num = alarmBeanList.get(i).getIsRead();
            String lock = alarmBeanList.get(i).getDevInfo().getLock();
            int isDownload=alarmBeanList.get(i).getIsDownload();
            int isTerminal=alarmBeanList.get(i).getIsTerminalAlarm();
            String imgServer=alarmBeanList.get(i).getDevInfo().getImgServer();
            if (lock.equals("1")) {
                map.put("img", R.mipmap.video_lock);
            } else {
                map.put("img", R.mipmap.video_icon);
            }
            map.put("deviceName", alarmBeanList.get(i).getDevInfo().getName());
            map.put("tvAlarmTime", alarmBeanList.get(i).getAlarmTime());
            map.put("seriaNumber", alarmBeanList.get(i).getDevInfo().getSid());
            map.put("deviceStatus", "" + status);
            map.put("alarmStatus", num);
            map.put("alarmID", alarmBeanList.get(i).getAlarmID());
            map.put("devVer", alarmBeanList.get(i).getDevInfo().getVersion());
            map.put("isAdmin", alarmBeanList.get(i).getDevInfo().getInit());
            map.put("url", alarmBeanList.get(i).getDevInfo().getImg());
            map.put("lock", lock);
            map.put("lockPsd", alarmBeanList.get(i).getDevInfo().getLockPsd());
            map.put("init", "" + alarmBeanList.get(i).getDevInfo().getInit());
            map.put("init", "" + alarmBeanList.get(i).getDevInfo().getInit());
            map.put("isDownload", ""+isDownload );
            map.put("isTerminal", ""+isTerminal);
            map.put("progress", "0");
            map.put("progressIsShow", "0");
            map.put("downloaded", "0");
            map.put("downloadStatus", "0");
            map.put("path", "0");
            map.put("imgServer", imgServer);
            if (num == 1) {
                UserInfoBean.getInfoBean().setHave_new_alarmMessage(true);
            }
            alarmListMap.add(map);
        }
        // A new adapter is made on each call, binding deviceName, deviceStatus, img and
        // tvAlarmTime to their views in that order; it also receives the handler.
        adapterAlarm = new AlarmListSimpleAdapter(AlarmMessageActivity.this, alarmListMap,
                R.layout.activity_alarm_list, new String[]{"deviceName", "deviceStatus", "img", "tvAlarmTime"},
                new int[]{R.id.deviceName, R.id.deviceStatus, R.id.img, R.id.tvAlarmTime}, handler);

        loadmoreList.setAdapter(adapterAlarm);
        // Copy for the image thread, as in addDataAlarm; here the thumbnails of all rows are
        // fetched, from index 0.
        final List<Map<String, Object>> rows = new ArrayList<>(alarmListMap);
        //获取图片地址
        Thread t = new Thread() {
            String url = "";
            Bitmap bitmap;

            @Override
            public void run() {

                for (int ii = 0; ii < rows.size(); ii++) {
                    final HashMap<String, Object> map = (HashMap<String, Object>) rows.get(ii);
                    url = (String) map.get("url");
                    String imgServer= (String) map.get("imgServer");
                    String lock= (String) map.get("lock");
                    if (url == null || url.equals("")) {
                        continue;
                    }
                    if (imgServer != null && !imgServer.equals("")) {
                        url="http://" + imgServer + "/" + url;
                    } else {
                        url = ConfigInfo.TP_prefix + url;
                    }
                    try {
                        Log.i(TAG, "设备实时图片获取地址:" + url);
                        URL mPath = new URL(url);
                        URLConnection conn = mPath.openConnection();
                        conn.connect();
                        InputStream in = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap != null) {
                            if(!lock.equals("1")){
                                final Bitmap bmp = bitmap;
                                handler.post(new Runnable() {
                                    @Override public void run() {
                                        map.put("img", bmp);
                                    }
                                });
                                handler.sendEmptyMessage(5);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
        return alarmListMap;
    }

    /**
     * Created with the activity, so it runs on the main thread; message 5 redraws after a
     * thumbnail is stored, and CAMERA_OFFLINE shows a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.CAMERA_OFFLINE) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.camera_offline));
            } else if (msg.what == 5) {
                adapterAlarm.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void loadMore() {
        // Set before the request so that a refresh started in the meantime waits; requestSuccess
        // or requestFail clears it.
        loadingMore = true;
        getAlarm();
    }
}
