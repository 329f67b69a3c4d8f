/*
 * Shows a paged list of alarm messages: each page request goes out through ITHKDeviceManager, and
 * the answer comes back to requestSuccess or requestFail, because this fragment is the manager's
 * listener. Alarm beans are kept in alarmBeanList and turned into row maps in alarmListMap, which
 * the adapter draws. The two lists stay index-aligned, so a tapped or deleted position means the
 * same alarm in both. Page 1 rebuilds the rows and the adapter, while later pages append, and
 * background threads fetch each new row's device picture, then post message 5 so the list redraws.
 * Pull-to-refresh, load-more, delete and mark-all-read all end in a fresh getAlarm call, and
 * tapping a row marks it read, plays a downloaded clip or opens playback.
 */
package com.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.adapter.AlarmListSimpleAdapter;
import com.camera.base.BaseFragment;
import com.solrinor.bean.AlarmBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.eventbus.EventCenter;
import com.camera.log.Log;
import com.camera.utils.AnimUtil;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.DebugUtil;
import com.camera.utils.MyDialog;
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
import in.srain.cube.views.ptr.loadingview.LoadMoreMode;
import in.srain.cube.views.ptr.loadingview.OnLoadMoreListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFrag extends BaseFragment implements ITHKRequestListener, View.OnClickListener, OnLoadMoreListener {
    private final String TAG = MessageFrag.class.getSimpleName();
    /**
     * Set just before a delete request is sent; requestSuccess reads it to choose between
     * reloading everything and removing only the row at deleteIndex.
     */
    private boolean isAllDelete = false;
    /**
     * Row position picked by the last long press, -1 until one happens; the same index is removed
     * from alarmListMap and alarmBeanList once the server confirms.
     */
    private int deleteIndex = -1;
    /**
     * True while a load-more request is pending and cleared by any GET_ALARM success or failure;
     * pull-to-refresh waits on it before resetting alarmPage.
     */
    private boolean loadingMore = false;

    /**
     * Every alarm loaded so far, in display order; row i of alarmListMap is built from element i.
     */
    public List<AlarmBean> alarmBeanList;
    /**
     * Holds only the page from the last GET_ALARM answer. On the first load requestSuccess assigns
     * it directly to alarmBeanList, so the two fields can point at one list until the next page
     * arrives.
     */
    private List<AlarmBean> alarmBeanListTemp;// 存储报警列表

    private ITHKDeviceManager ithkDeviceManager;
    private AlarmListSimpleAdapter adapterAlarm;
    /**
     * Row maps handed to the adapter; keys such as "downloaded", "isTerminal" and "alarmStatus"
     * are not bound to views but are read by the click handlers below.
     */
    private List<Map<String, Object>> alarmListMap;// alarms Map

    /**
     * Next page number to request, where 1 means replace the list and higher values append;
     * requestSuccess advances it only after a page has been applied.
     */
    private int alarmPage = 1;
    /**
     * Rows per page; a reply shorter than this turns load-more off.
     */
    private int pageSize = 10;

    @BindView(R.id.ptrClassicFrameLayout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.tvTitle)
    TextView tv_title;

    @BindView(R.id.btn_delete)
    Button btn_delete;
    @BindView(R.id.btn_mark)
    Button btn_mark;

    /**
     * These three views are looked up in initViewsAndEvents instead of being bound like the fields
     * above.
     */
    LoadMoreListView loadmoreList;
    View ll_btn;
    TextView tv_none_message;

    /* 加载更多的数据 */
    private List<Map<String, Object>> addDataAlarm() {
        // Appends rows for the page now in alarmBeanListTemp to alarmListMap, redraws, then
        // fetches the new rows' pictures on a background thread. An empty or missing page returns
        // null, which requestSuccess takes as the sign not to advance alarmPage.
        if (alarmBeanListTemp == null || alarmBeanListTemp.size() == 0) {
            return null;
        }
        for (int i = 0; i < alarmBeanListTemp.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            int status = alarmBeanListTemp.get(i).getDevInfo().getStatus();
            int alarmStatus = alarmBeanListTemp.get(i).getIsRead();
            String lock = alarmBeanListTemp.get(i).getDevInfo().getLock();
            int isDownload = alarmBeanListTemp.get(i).getIsDownload();
            int isTerminalAlarm = alarmBeanListTemp.get(i).getIsTerminalAlarm();
            String imgServer = alarmBeanListTemp.get(i).getDevInfo().getImgServer();

            // Locked devices keep the lock icon, and the picture thread below also skips them, so
            // their preview never replaces it.
            if (lock.equals("1")) {
                map.put("img", R.mipmap.video_lock);
            } else {
                map.put("img", R.mipmap.video_icon);
            }
            map.put("deviceName", alarmBeanListTemp.get(i).getDevInfo().getName());
            map.put("tvAlarmTime", alarmBeanListTemp.get(i).getAlarmTime());
            map.put("seriaNumber", alarmBeanListTemp.get(i).getDevInfo().getSid());// 设备序列号
            // deviceStatus, init, isDownload and isTerminal are stored as strings because the
            // click handler casts them to String; the download fields all start at "0".
            map.put("deviceStatus", status + "");
            map.put("alarmStatus", alarmStatus);
            map.put("alarmID", alarmBeanListTemp.get(i).getAlarmID());
            map.put("devVer", alarmBeanListTemp.get(i).getDevInfo().getVersion());
            map.put("isAdmin", alarmBeanListTemp.get(i).getDevInfo().getInit());
            map.put("url", alarmBeanListTemp.get(i).getDevInfo().getImg());
            map.put("lock", lock);
            map.put("lockPsd", alarmBeanListTemp.get(i).getDevInfo().getLockPsd());
            map.put("init", alarmBeanListTemp.get(i).getDevInfo().getInit() + "");
            map.put("isDownload", isDownload + "");
            map.put("isTerminal", isTerminalAlarm + "");
            map.put("progress", "0");
            map.put("progressIsShow", "0");
            map.put("downloaded", "0");
            map.put("downloadStatus", "0");
            map.put("path", "0");
            map.put("imgServer", imgServer);
            // An unread flag of 1 on any row sets the shared new-message flag; this code only sets
            // it and never clears it.
            if (alarmStatus == 1) {
                UserInfoBean.getInfoBean().setHave_new_alarmMessage(true);
            }
            alarmListMap.add(map);
        }
        adapterAlarm.notifyDataSetChanged();


        // 后台加载新增条目的设备图片
        // requestSuccess has already appended the new page to alarmBeanList before this
        // runs, so this is the index of the first new row. For example, with 20 rows after
        // appending a page of 10, loading starts at row 10.
        final int start = alarmBeanList.size() - alarmBeanListTemp.size();
        // Copied, because a subList view stays tied to alarmListMap and becomes invalid if that
        // list changes while the thread is still walking it.
        final List<Map<String, Object>> newItems = new ArrayList<Map<String, Object>>(alarmListMap.subList(start, alarmListMap.size()));
        // The copy holds the same map objects the adapter shows, so putting a bitmap into one of
        // them changes that visible row.
        new Thread() {
            public void run() {
                System.out.println("alarmBeanList.size()->" + alarmBeanList.size());
                System.out.println("alarmBeanListTemp.size()->" + alarmBeanListTemp.size());
                for (int i = 0; i < newItems.size(); i++) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> item = (HashMap<String, Object>) newItems.get(i);
                    String lock = (String) item.get("lock");
                    String url = (String) item.get("url");
                    String imgServer = (String) item.get("imgServer");  //取出ImgServer
                    if (url != null && !url.equals("")) {
                        try {
                            //如果imgServer有取出是一个地址就使用下面的地址进行图片展示的
                            String imgUrl = null;
                            if (imgServer != null && !imgServer.equals("")) {
                                imgUrl = "http://" + imgServer + "/" + url;
                            } else {
                                imgUrl = ConfigInfo.TP_prefix + url;
                            }
                            Log.i(TAG, "设备实时图片获取地址:" + imgUrl);
                            URL url2 = new URL(imgUrl);
                            URLConnection conn = url2.openConnection();
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = false;
                            // Samples the image down while decoding instead of decoding it at full
                            // size, which keeps each row bitmap small.
                            opt.inSampleSize = 3;
                            Bitmap bmap = BitmapFactory.decodeStream(is, null, opt);
                            is.close();
                            // A failed decode leaves the placeholder icon; message 5 tells the
                            // handler to redraw the list with the new bitmap.
                            if (bmap != null && !lock.equals("1")) {
                                item.put("img", bmap);
                                handler.sendEmptyMessage(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

        return alarmListMap;
    }

    /* 初始化数据 alarms */
    private List<Map<String, Object>> getDataAlarm() {
        // Builds rows for all of alarmBeanList, creates a new adapter on them and attaches it,
        // then starts picture loading; it is called for page 1 only. The row list is replaced
        // before the empty check, so each page-1 load starts from a new list even when it returns
        // null.
        alarmListMap = new ArrayList<Map<String, Object>>();

        if (alarmBeanList == null || alarmBeanList.size() == 0) {
            return null;
        }
        for (int i = 0; i < alarmBeanList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            int status = alarmBeanList.get(i).getDevInfo().getStatus();
            int alarmStatus = alarmBeanList.get(i).getIsRead();
            String lock = alarmBeanList.get(i).getDevInfo().getLock();
            int isDownload = alarmBeanList.get(i).getIsDownload();
            int isTerminalAlarm = alarmBeanList.get(i).getIsTerminalAlarm();
            String imgServer = alarmBeanList.get(i).getDevInfo().getImgServer();
            if (lock.equals("1")) {
                map.put("img", R.mipmap.video_lock);
            } else {
                map.put("img", R.mipmap.video_icon);
            }
            map.put("deviceName", alarmBeanList.get(i).getDevInfo().getName());
            map.put("tvAlarmTime", alarmBeanList.get(i).getAlarmTime());
            map.put("seriaNumber", alarmBeanList.get(i).getDevInfo().getSid());// 设备序列号
            map.put("deviceStatus", status + "");
            map.put("alarmStatus", alarmStatus);
            map.put("alarmID", alarmBeanList.get(i).getAlarmID());
            map.put("devVer", alarmBeanList.get(i).getDevInfo().getVersion()); // 设备版本
            map.put("isAdmin", alarmBeanList.get(i).getDevInfo().getInit());
            map.put("url", alarmBeanList.get(i).getDevInfo().getImg());
            map.put("lock", lock);
            map.put("lockPsd", alarmBeanList.get(i).getDevInfo().getLockPsd());
            map.put("init", alarmBeanList.get(i).getDevInfo().getInit() + "");
            map.put("init", alarmBeanList.get(i).getDevInfo().getInit() + "");
            map.put("isDownload", isDownload + "");
            map.put("isTerminal", isTerminalAlarm + "");
            map.put("progress", "0"); // 是否显示下载进度，0为不显示
            map.put("progressIsShow", "0");
            map.put("downloaded", "0"); // 是否已经下载
            map.put("downloadStatus", "0");
            map.put("path", "0"); // 存储路径
            map.put("imgServer", imgServer);

            if (alarmStatus == 1) {
                UserInfoBean.getInfoBean().setHave_new_alarmMessage(true);
            }
            alarmListMap.add(map);
        }

        // Only the four listed keys are mapped to row views; the handler is passed along as well,
        // so the adapter can post messages to it.
        adapterAlarm = new AlarmListSimpleAdapter(mContext, alarmListMap, // 数据源
                R.layout.activity_alarm_list, // ListItem的XML实现
                // 动态数组与ImageItem对应的子项
                new String[]{"deviceName", "deviceStatus", "img", "tvAlarmTime"},
                // ListItem的XML文件里对应的控件ID
                new int[]{R.id.deviceName, R.id.deviceStatus, R.id.img, R.id.tvAlarmTime}, handler);
        // 添加并且显示
        loadmoreList.setAdapter(adapterAlarm);

        // 后台加载各条目的设备图片
        final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(alarmListMap);
        // Same picture loading as in addDataAlarm, but over a copy of every row, since the whole
        // list is new.
        new Thread() {
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> item = (HashMap<String, Object>) items.get(i);

                    String url = (String) item.get("url");
                    String imgServer = (String) item.get("imgServer");  //取出ImgServer
                    String lock = (String) item.get("lock");
                    if (url != null && !url.equals("")) {
                        try {
                            //如果ImgServer有取出是一个地址就使用下面的地址进行图片展示的
                            String imgUrl = null;
                            if (imgServer != null && !imgServer.equals("")) {
                                imgUrl = "http://" + imgServer + "/" + url;
                            } else {
                                imgUrl = ConfigInfo.TP_prefix + url;
                            }
                            Log.i(TAG, "设备实时图片获取地址:" + imgUrl);
                            URL url2 = new URL(imgUrl);
                            URLConnection conn = url2.openConnection();
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = false;
                            opt.inSampleSize = 3;
                            Bitmap bmap = BitmapFactory.decodeStream(is, null, opt);
                            is.close();
                            if (bmap != null && !lock.equals("1")) {
                                item.put("img", bmap);
                                handler.sendEmptyMessage(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
        return alarmListMap;
    }

    private View fail_alarm_tip_ll;
    private Button tryAlarmBtn;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // R.id.CAMERA_OFFLINE shows a camera-offline toast; 5 redraws rows whose picture arrived.
            if (msg.what == R.id.CAMERA_OFFLINE) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.camera_offline));
            } else if (msg.what == 5) {
                adapterAlarm.notifyDataSetChanged();
            }
        }
    };

    /**
     * 更新警告状态
     */
    private void updateAlarmStatus(String sid, String aid) {
        // 发送请求。然后监听返回
        ithkDeviceManager.updateAlarmStatus(sid, aid);
    }

    /**
     * Asks for page alarmPage with pageSize rows, and the answer arrives in requestSuccess under
     * GET_ALARM's code. For example, after page 1 has been shown alarmPage is 2, so the next call
     * asks for page 2 of 10.
     */
    private void getAlarm() {
        ithkDeviceManager.getAlarm(alarmPage, pageSize);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open a two-button confirm dialog, and only leftOnclick sends a request; the
        // other callbacks do nothing.
        if (v == btn_delete) {
            MyDialog.dialog2BtnV(mContext, getString(R.string.all_delete_message), getString(R.string.cancel),
                    new MyDialog.Dialog2Listener() {

                        @Override
                        public void rightOnclick() {
                        }

                        @Override
                        public void dismiss() {
                        }

                        @Override
                        public void leftOnclick() {
                            // Must be set before the request goes out, so the DELETE_ALARM answer
                            // reloads from page 1 instead of removing deleteIndex.
                            isAllDelete = true;
                            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                            ithkDeviceManager.deleteAlarm("***", "all");
                        }
                    });
        }
        if (v == btn_mark) {
            MyDialog.dialog2BtnV(mContext, getString(R.string.all_mark_readed), getString(R.string.cancel),
                    new MyDialog.Dialog2Listener() {

                        @Override
                        public void rightOnclick() {
                        }

                        @Override
                        public void dismiss() {
                        }

                        @Override
                        public void leftOnclick() {
                            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                            // A successful answer reloads page 1, so every row shows its new read
                            // state.
                            ithkDeviceManager.markAllMessage();
                        }
                    });
        }
    }

    @Override
    public void requestSuccess(String status, String json, int requestCode, Object object) {
        // Every answer first closes the wait dialog and ends the refresh and load-more animations,
        // whatever request it belongs to.
        CustomProgress.closeprogress();
        // Clearing this lets a waiting pull-to-refresh go ahead.
        if (requestCode == RequestType.GET_ALARM.code)
            loadingMore = false;
        if (ptrClassicFrameLayout != null)
            ptrClassicFrameLayout.refreshComplete();
        if (loadmoreList != null)
            loadmoreList.onLoadMoreComplete();
        if (requestCode == RequestType.GET_ALARM.code) {
            if (status.equals("OK")) {
                // 获取警告列表
                SolrinorJsonBean ij = JSON.parseObject(json, SolrinorJsonBean.class);
                alarmBeanListTemp = ij.getAlarmList();
                // A reply without an alarm list stops here and leaves alarmPage and the shown rows
                // as they were.
                if (alarmBeanListTemp == null) {
                    return;
                }
                // Page 1 replaces the list, so a refresh never doubles the rows.
                if (alarmPage == 1 && alarmBeanList != null) {
                    alarmBeanList.clear();
                }
                if (alarmBeanList != null && alarmBeanListTemp != null) {
                    alarmBeanList.addAll(alarmBeanListTemp);
                } else {
                    if (alarmBeanListTemp != null) {
                        alarmBeanList = alarmBeanListTemp;
                    }
                }
                int size = alarmBeanListTemp.size();
                // Visibility is decided only on page 1; an empty later page leaves the existing
                // rows on screen.
                if (alarmPage == 1 && size > 0) {
                    tv_none_message.setVisibility(View.GONE);
                    ll_btn.setVisibility(View.VISIBLE);
                    loadmoreList.setVisibility(View.VISIBLE);
                } else if (alarmPage == 1 && size <= 0) {
                    tv_none_message.setVisibility(View.VISIBLE);
                    ll_btn.setVisibility(View.GONE);
                    loadmoreList.setVisibility(View.GONE);
                }
                // alarmBeanList already holds the new page at this point, and addDataAlarm relies
                // on that to find where its rows start.
                if (alarmPage > 1) {
                    if (addDataAlarm() != null) {
                        alarmPage++;
                    }
                } else {
                    // 获取全部数据，setAdapter
                    getDataAlarm();
                    alarmPage++;
                }
                // Example with pageSize 10: a reply of 7 rows turns load-more off, and a reply of
                // 10 keeps it on even if the next page then turns out to be empty.
                if (size < pageSize) {
                    loadmoreList.setNoLoadMoreHideView(true);
                    loadmoreList.setHasLoadMore(false);
                } else {
                    loadmoreList.setNoLoadMoreHideView(true);
                    loadmoreList.setHasLoadMore(true);
                }
                loadmoreList.setLoadMoreMode(LoadMoreMode.SCROLL);
            } else if (status.equals("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        } else if (requestCode == RequestType.DELETE_ALARM.code) {
            if (status.equals("OK")) {
                // Delete-all resets paging, empties both bean lists and the adapter, then fetches
                // page 1 again.
                if (isAllDelete) {
                    alarmPage = 1;
                    alarmBeanList.clear();
                    alarmBeanListTemp.clear();
                    adapterAlarm.clearList();
                    getAlarm();
                } else {
                    // The same index is removed from both lists, which keeps rows and beans
                    // aligned for later clicks.
                    alarmListMap.remove(deleteIndex);
                    alarmBeanList.remove(deleteIndex);
                    adapterAlarm.notifyDataSetChanged();
                }
            } else {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        } else if (requestCode == RequestType.MARK_ALL_MESSAGE.code) {
            if (status.equals("OK")) {
                // Reload from page 1 so the rows pick up their changed read state.
                alarmPage = 1;
                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                getAlarm();
            } else {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        }
    }

    @Override
    public void requestFail(int errorCode, String throwable, int requestCode) {
        // Does the same cleanup as requestSuccess, then shows the failure text as a toast;
        // alarmPage is left unchanged, so the next fetch asks for the same page.
        if (requestCode == RequestType.GET_ALARM.code)
            loadingMore = false;
        if (ptrClassicFrameLayout != null)
            ptrClassicFrameLayout.refreshComplete();
        if (loadmoreList != null)
            loadmoreList.onLoadMoreComplete();
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, "" + throwable);
    }

    /**
     * Scroll position of the list when playback opens, passed in the bundle as itemIndex and
     * itemTop.
     */
    private int itemIndex;
    private int itemTop;

    @Override
    protected int getLayout() {
        return R.layout.frag_message;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registers this fragment, so every answer to the manager's requests comes to
        // requestSuccess or requestFail.
        ithkDeviceManager = new ITHKDeviceManager(mContext);
        ithkDeviceManager.setIthkRequestListener(this);
        // These views are found through the host activity, so they must already be in the
        // activity's view tree when this runs.
        tv_none_message = (TextView) ((Activity) mContext).findViewById(R.id.tv_none_message);
        ll_btn = (View) ((Activity) mContext).findViewById(R.id.ll_btn);
        loadmoreList = (LoadMoreListView) ((Activity) mContext).findViewById(R.id.loadmoreList);
        DebugUtil.setTextViewColor(mContext, tv_title);   // 设置字体颜色、
        loadmoreList.setLayoutAnimation(AnimUtil.getFromLeftAnimationController()); 	 // 为LoadMoreListView添加动画效果从左到右
        // 添加滑动事件，判断是否加载更多 SCROLL,AUTO
        loadmoreList.setHasLoadMore(true);
        loadmoreList.setOnLoadMoreListener(this);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {    // 顶部下拉刷新
                loadmoreList.setHasLoadMore(true);     // 初始化时需要更新
                // The page is reset and the fetch starts after 1000 ms, once no load-more is pending.
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting alarmPage while a load-more answer is still pending would make
                        // that answer be handled as page 1, so the check repeats every 1000 ms
                        // until loadingMore is cleared.
                        if (loadingMore) {
                            ptrClassicFrameLayout.postDelayed(this, 1000);
                            return;
                        }
                        alarmPage = 1;
                        getAlarm();
                    }
                }, 1000);
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);

        loadmoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                HashMap<String, Object> map = null;
                // The item at this position is the row map the adapter was built on; a null item
                // ends the click.
                map = (HashMap<String, Object>) loadmoreList.getItemAtPosition(position);
                if (map == null) {
                    return;
                }
                String seriaNumber = (String) map.get("seriaNumber");
                String deviceName = (String) map.get("deviceName");

                String deviceStatus = (String) map.get("deviceStatus");

                String alarmTime = (String) map.get("tvAlarmTime");
                // Example pattern: "YYYY-MM-DD hh:mm:ss" becomes "YYYYMMDD-hh-mm-ss", which is the
                // form stored as the playback date below.
                alarmTime = alarmTime.replace("-", "").replace(" ", "-").replace(":", "-");

                String init = (String) map.get("init");
                String lock = (String) map.get("lock");
                String lockPsd = (String) map.get("lockPsd");
                String isTerminal = (String) map.get("isTerminal");
                // toString is used because the stored value is whatever type getAlarmID returned.
                String alarmID = (String) map.get("alarmID").toString();

                // Terminal alarms are only marked read, on the server and in the row; no video
                // opens.
                if (isTerminal.equals("1")) {
                    updateAlarmStatus(seriaNumber, alarmID);
                    alarmListMap.get(position).put("alarmStatus", "0");
                    adapterAlarm.notifyDataSetChanged();
                    return;
                }

                String is_downloadPic = (String) map.get("downloaded");

                // Both row builders set "downloaded" to "0", and "1" means the clip is already on
                // disk.
                if (is_downloadPic.equals("1")) {
                    // Example: "YYYYMMDD-hh-mm-ss" becomes "YYYYMMDDhhmmss", so the path is
                    // ScreenShotPath, user ID, separator, serial number, that time and ".mp4".
                    String fileTime = alarmTime.replace("-", "");
                    String path =
                            ConfigInfo.ScreenShotPath + UserInfoBean.getInstance().getUserID() + File.separator + seriaNumber + fileTime + ".mp4";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("oneshot", 0);
                    intent.putExtra("configchange", 0);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The file is shared through the app's FileProvider, whose authority is the
                    // package name plus ".FileProvider", and the viewer is granted read permission
                    // on it.
                    intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider", new File(path)), "video/*");
                    startActivity(intent);
                } else {
                    // A locked device with init "0" cannot be played, so the click shows the limit
                    // toast and stops.
                    if (init.equals("0") && lock.equals("1")) {
                        ToastAlone.showBigToast((Activity) mContext, getString(R.string.dev_list_live_limit));
                        return;
                    }
                    // Indexing alarmBeanList by the row position relies on the two lists staying
                    // aligned.
                    alarmBeanList.get(position).setIsRead(0);
                    Log.i(TAG, "strSid================" + seriaNumber);
                    // 启动新的界面，进行播放画面

                    String devVer = (String) map.get("devVer");
                    // The playback screen gets these values through the shared user info, so they
                    // are set before the activity starts.
                    UserInfoBean.getInstance().setVersion(devVer);
                    UserInfoBean.getInstance().setDevSid(seriaNumber);
                    UserInfoBean.getInstance().setDevName(deviceName);
                    UserInfoBean.getInstance().setVideoStatus("2");

                    Intent intent = new Intent();
                    intent.setClass(mContext, PlayBackVideoActivity.class);

                    // Saves the first visible row and its top offset, so they can travel with the
                    // bundle.
                    itemIndex = loadmoreList.getFirstVisiblePosition();
                    View v = loadmoreList.getChildAt(0);
                    itemTop = (v == null) ? 0 : v.getTop();

                    Bundle bundle = new Bundle();
                    UserInfoBean.getInstance().setPlayBackDate(alarmTime);

                    bundle.putSerializable("camera", alarmBeanList.get(position).getDevInfo());
                    bundle.putInt("position", position);
                    bundle.putInt("itemIndex", itemIndex);
                    bundle.putInt("itemTop", itemTop);
                    bundle.putString("alarm", "alarm");
                    bundle.putString("lock", lock);
                    bundle.putString("lockPsd", lockPsd);
                    bundle.putString("sid", seriaNumber);
                    bundle.putString("name", deviceName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The row is marked read locally at once, without waiting for a reload.
                    map.put("alarmStatus", "0");
                    adapterAlarm.notifyDataSetChanged();// 刷新数据
                }
            }
        });

        loadmoreList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                HashMap<String, Object> map = null;
                map = (HashMap<String, Object>) loadmoreList.getItemAtPosition(position);
                // Captured for the dialog callback, which runs after this method has returned.
                final String alarmID = (String) map.get("alarmID");
                // Stored so the DELETE_ALARM answer knows which row to drop.
                deleteIndex = position;
                MyDialog.dialog2Btn(mContext, getString(R.string.alarm_delete), getString(R.string.cancel), getString(R.string.delete),
                        new MyDialog.Dialog2Listener() {

                            @Override
                            public void rightOnclick() {
                                CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                                isAllDelete = false;
                                ithkDeviceManager.deleteAlarm(alarmID, "one");
                            }

                            @Override
                            public void leftOnclick() {
                            }

                            @Override
                            public void dismiss() {
                            }
                        });
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        btn_delete.setOnClickListener(this);
        btn_mark.setOnClickListener(this);
    }

    @Override
    public void loadMore() {
        // Fetches the page after the last one applied; the flag holds back pull-to-refresh until
        // the answer arrives.
        loadingMore = true;
        getAlarm();
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {
        // First load when the fragment first becomes visible; alarmPage is still 1 here, so the
        // answer builds the list and its adapter.
        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
        getAlarm();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.frag_message;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
