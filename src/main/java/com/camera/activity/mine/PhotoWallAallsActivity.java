/*
 * Shows the current user's captured photos and videos from one storage folder, grouped by the day
 * they were taken, and lets the user select and delete them. getImages2 queries the media store on
 * a worker thread and posts a day-to-paths map to mHandler. On the UI thread, subGroupOfImage
 * turns that map into one ImageBean per day for the list adapter. The static isEditStatus drives a
 * three-step title-button cycle (0 browsing, 1 editing, 2 all selected) and shows or hides a
 * bottom popup with a delete button. Deleting runs off the UI thread, then message 6 resets edit
 * mode and scans again.
 */
package com.camera.activity.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.adapter.fragmentAdapter3;
import com.camera.base.BaseActivity;
import com.camera.bean.ImageBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.Images;
import com.camera.utils.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 相片墙视频页面
 */
public class PhotoWallAallsActivity extends BaseActivity {
    private final String TAG = PhotoWallAallsActivity.class.getSimpleName();
    protected final int SCAN_OK = 1;

    /**
     * Edit state shared through a static field: 0 is normal, 1 is edit mode, 2 is all selected;
     * cancelCheck always returns it to 0.
     */
    public static int isEditStatus = 0;
    /**
     * Guards the first scan in initViewsAndEvents so it runs only once per instance.
     */
    public boolean isRefreshPhotoWall = true;
    private List<ImageBean> imgBeanList;
    /**
     * Paths the user has selected; the delete worker iterates it, so it must exist before the
     * adapter is built in message 1.
     */
    private ArrayList<String> selectionList;
    /**
     * Keys are "yyyy.MM.dd" strings, so the TreeMap's string order is also chronological order,
     * oldest day first.
     */
    private TreeMap<String, List<String>> mGruopMap = new TreeMap<String, List<String>>();
    private String capturePath;
    private fragmentAdapter3 groupAdapter;
    private boolean isExit = false;

    private View parentView, viewPopup;
    private PopupWindow controlerTop = null;
    private Button delBtn;

    @BindView(R.id.datalist)
    ListView mGroupListView;
    @BindView(R.id.tvRight)
    TextView titleRightTv;

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_photowallfalls;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The title button starts disabled in initView and is only enabled when a scan returns at
        // least one day group.
        initView();
        initEvent();
        selectionList = new ArrayList<>();
        // Must run before any edit-mode click, because initEvent's listener and showBottomPopup
        // use delBtn and controlerTop created here.
        bottomPopupWindowInit();
        setTitleString(R.string.mine_album);
        if (isRefreshPhotoWall) {
            isRefreshPhotoWall = false;
            getImages2();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == this.imgbtnBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves edit mode and hides the popup before finishing, so the static isEditStatus is not
        // left non-zero for the next instance.
        cancelCheck();
        finish();
    }

    private void initView() {
        titleRightTv.setEnabled(false);
        titleRightTv.setText(R.string.edit);
        titleRightTv.setTextSize(18f);
    }

    /**
     * Restores the normal state: static flag to 0, title text back to "edit", adapter redraw and
     * popup dismissed; safe to call before any scan because the adapter is null-checked.
     */
    private void cancelCheck() {
        isEditStatus = 0;
        titleRightTv.setText(R.string.edit);
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
        dismissBottomPopup();
    }

    // 事件
    private void initEvent() {
        titleRightTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Each click advances 0 to 1 to 2, and a click at 2 goes back to 0 through
                // cancelCheck; the adapter is redrawn after every change so rows reflect the new
                // state.
                if (isEditStatus == 0) {// 编辑模式
                    delBtn.setEnabled(false);
                    selectionList.clear();
                    isEditStatus = 1;
                    titleRightTv.setText(R.string.photo_wall_check_all);
                    groupAdapter.notifyDataSetChanged();
                    showBottomPopup();
                } else if (isEditStatus == 1) {// 全选模式
                    // Entering select-all enables delete at once and clears any individual picks
                    // made in state 1.
                    delBtn.setEnabled(true);
                    selectionList.clear();
                    isEditStatus = 2;
                    titleRightTv.setText(R.string.photo_wall_cancel_check_all);
                    groupAdapter.notifyDataSetChanged();
                } else if (isEditStatus == 2) {// 取消全选模式
                    cancelCheck();
                }
            }
        });
    }

    private void bottomPopupWindowInit() {
        parentView = findViewById(R.id.photo_wall_root);
        LayoutInflater inflater = getLayoutInflater();
        viewPopup = inflater.inflate(R.layout.photo_wall_bottom_popup_layout,
                null);
        // The popup has no size yet; the idle handler below sets it once the window can report
        // display metrics.
        controlerTop = new PopupWindow(viewPopup);

        delBtn = (Button) viewPopup.findViewById(R.id.photo_wall_del_btn);
        delBtn.setEnabled(false);
        delBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MyDialog.dialog2Btn(mContext,
                        "", getString(R.string.cancel),
                        getString((R.string.delete)),
                        new MyDialog.Dialog2Listener() {
                            public void rightOnclick() {
                                deletePhotoOrVideo();
                            }
                            public void dismiss() {
                            }
                            public void leftOnclick() {
                            }
                        });
            }
        });

        // Runs once when the main queue first goes idle, after the activity's first layout;
        // returning false removes the handler. It sizes the popup to the full display width with
        // content height.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            public boolean queueIdle() {
                if (controlerTop != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int pop_width = dm.widthPixels;
                    int pop_height = dm.heightPixels;
                    controlerTop.update(0, 0, pop_width, LayoutParams.WRAP_CONTENT);
                    controlerTop.setWidth(pop_width);
                    controlerTop.setHeight(LayoutParams.WRAP_CONTENT);
                }
                return false;
            }
        });
    }

    private void deletePhotoOrVideo() {
        // Shows a progress dialog that message 6 closes when the worker finishes.
        CustomProgress.openprogress(mContext, "");
        new Thread(new Runnable() {

            public void run() {
                for (int i = 0; i < selectionList.size(); i++) {
                    deleteMediaprovider(selectionList.get(i));
                }
                // Message 6 brings the result back to the UI thread, where edit mode is reset and
                // the folder is scanned again.
                mHandler.sendEmptyMessage(6);
            }
        }).start();
    }

    /**
     * Removes the file on disk, its entry in Images.filenames, and its media store row matched by
     * the DATA column. Videos also lose a sibling thumbnail named by replacing ".mp4" with
     * "temp.png", so "clip.mp4" leads to "cliptemp.png".
     */
    private void deleteMediaprovider(String path) {
        new File(path).delete();
        Images.filenames.remove(path);
        if (path.contains(".mp4")) {
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?",
                    new String[]{path});

            String imagepath = path.replace(".mp4", "temp.png");
            File file = new File(imagepath);
            if (file.exists()) {
                file.delete();
            }
        } else {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{path});
        }
    }

    private void showBottomPopup() {
        if (controlerTop != null) {
            // Checking isShowing keeps a repeated edit click from showing the popup a second time.
            if (!controlerTop.isShowing())
                controlerTop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void dismissBottomPopup() {
        if (controlerTop != null) {
            if (controlerTop.isShowing())
                controlerTop.dismiss();
        }
    }

    /**
     * Created on the main thread, so every case below runs on the UI thread, including results
     * posted by the scan and delete workers.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {// 得到图片更新界面
                    // The worker's fresh map replaces the displayed one. A null bean list means no
                    // day groups, so the list is hidden and editing stays disabled.
                    mGruopMap = (TreeMap<String, List<String>>) msg.obj;
                    imgBeanList = subGroupOfImage(mGruopMap);
                    if (imgBeanList != null) {
                        mGroupListView.setVisibility(View.VISIBLE);
                        // A new adapter is built on each scan and is given the live selectionList
                        // and this handler.
                        groupAdapter = new fragmentAdapter3(mContext, imgBeanList,
                                mGruopMap, selectionList, mHandler);
                        mGroupListView.setAdapter(groupAdapter);
                        titleRightTv.setEnabled(true);
                    } else {
                        titleRightTv.setEnabled(false);
                        mGroupListView.setVisibility(View.GONE);
                    }
                    break;
                }
                case 3:
                    getImages2();
                    break;
                // Cases 4 and 5 toggle the delete button, so it can be enabled or disabled by
                // whatever holds this handler.
                case 4:// 不可删除
                    delBtn.setEnabled(false);
                    break;
                case 5:// 可以删除
                    delBtn.setEnabled(true);
                    break;
                case 6:
                    cancelCheck();
                    CustomProgress.closeprogress();
                    getImages2();
                    break;
                case 7:
                    isExit = false;
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (groupAdapter != null) {
            groupAdapter.isClik = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen that returns RESULT_OK triggers a rescan so the wall shows changes made
        // there.
        if (resultCode == RESULT_OK) {
            getImages2();
        }
    }

    /**
     * Rebuilds Images.filenames with photo paths only (no ".mp4") and returns the day beans newest
     * day first, or null for an empty map. Each bean's cover is the first path stored for that
     * day. Trace: map {A:[a1,a2], B:[b1]} with A < B. The loop adds a2, a1, b1, and the final
     * reverse gives b1, a1, a2. The beans come back as [B, A].
     */
    protected List<ImageBean> subGroupOfImage(TreeMap<String, List<String>> gruopMap) {
        Images.filenames.clear();
        if (gruopMap.size() == 0) {
            return null;
        }
        List<ImageBean> list = new ArrayList<ImageBean>();

        Iterator<Map.Entry<String, List<String>>> it = gruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            ImageBean mImageBean = new ImageBean();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            mImageBean.setFolderName(key + "");
            mImageBean.setImageCount(value.size());
            mImageBean.setTopImagePath(value.get(0));
            list.add(mImageBean);
            List<String> paths = new ArrayList<String>();
            for (int i = 0; i < value.size(); i++) {
                // Copies the day's paths in reverse so that the global reverse at the end puts
                // them back in their stored order.
                paths.add(value.get(value.size() - i - 1));
            }

            for (int i = 0; i < value.size(); i++) {
                if (!paths.get(i).contains(".mp4")) {
                    Images.filenames.add(paths.get(i));
                }
            }
        }
        List<ImageBean> imgeBean1 = new ArrayList<ImageBean>();
        // Turns the TreeMap's oldest-first order into newest-first order for display.
        for (int i = 0; i < list.size(); i++) {
            imgeBean1.add(list.get(list.size() - i - 1));
        }
        Collections.reverse(Images.filenames);
        return imgeBean1;
    }

    private void getImages2() {
        // The worker fills a fresh map, which replaces the displayed one on the UI thread when
        // SCAN_OK arrives. If storage is not mounted the method returns and sends no message.
        final TreeMap<String, List<String>> gruopMap = new TreeMap<String, List<String>>();
        capturePath = ConfigInfo.ScreenShotPath
                + BaseApplication.getInstance().getUserId_2();
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))// 外部存储未挂载
        {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                // capturePath and scPath hold the same user folder. The LIKE prefix pattern
                // narrows the query to paths under it, and the contains checks below apply the
                // same filter again.
                File file = new File(capturePath);
                Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Uri VidUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = PhotoWallAallsActivity.this
                        .getContentResolver();
                String scPath = ConfigInfo.ScreenShotPath
                        + BaseApplication.getInstance().getUserId_2();
                // 只查询该路径下的照片或视频
                String fiterStr = scPath + "%";
                String[] mStrings = new String[]{fiterStr};
                Cursor mCursorImg = mContentResolver.query(
                        imgUri,
                        null,
                        MediaStore.Images.Media.DATA + " like ?",
                        mStrings,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                Cursor mCursorVid = mContentResolver.query(
                        VidUri,
                        null,
                        MediaStore.Video.Media.DATA + " like ?",
                        mStrings,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // With no image cursor the worker ends silently and sends no SCAN_OK, so the list
                // keeps its previous state.
                if (mCursorImg == null) {
                    return;
                }
                String filename;
                while (mCursorImg.moveToNext()) {
                    filename = mCursorImg
                            .getString(mCursorImg
                                    .getColumnIndex(MediaStore.Images.Media.DATA));

                    int id = mCursorImg.getInt(mCursorImg.getColumnIndex(MediaStore.Images.Media._ID));

                    long dateStr = mCursorImg.getLong(mCursorImg
                            .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy". Characters 4 to 7
                    // are the month abbreviation, 8 to 10 the day of month and the last four the
                    // year, rebuilt here as "yyyy.MM.dd".
                    Date date = new Date(dateStr);
                    String day = date.toString(); // 原来日期时间的格式为"Thu Mar 03 00:00:00 CET 2011".
                    String month = day.substring(4, 7);

                    String monthNum = toNum(month);
                    String dayStr = day.substring(day.length() - 4,
                            day.length())
                            + "."
                            + monthNum
                            + "."
                            + day.substring(8, 10);
                    // Files named with "temp.png" are excluded because they are the video
                    // thumbnails that deleteMediaprovider pairs with each ".mp4".
                    if (filename.contains(capturePath)
                            && !filename.contains("temp.png")) {

                        if (!gruopMap.containsKey(dayStr)) {
                            List<String> chileList = new ArrayList<String>();
                            chileList.add(filename);
                            gruopMap.put(dayStr, chileList);
                        } else {
                            gruopMap.get(dayStr).add(filename);
                        }
                    }
                }
                mCursorImg.close();
                // Videos are appended after that day's images, so within a day photos come first,
                // each kind ordered newest first by the query's sort.
                while (mCursorVid.moveToNext()) {
                    filename = mCursorVid
                            .getString(mCursorVid
                                    .getColumnIndex(MediaStore.Video.Media.DATA));

                    long dateStr = mCursorVid
                            .getLong(mCursorVid
                                    .getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    Date date = new Date(dateStr);
                    String day = date.toString(); // 原来日期时间的格式为"Thu Mar 03 00:00:00 CET 2011".
                    String month = day.substring(4, 7);

                    String monthNum = toNum(month);
                    String time = day.substring(day.length() - 4,
                            day.length())
                            + "."
                            + monthNum
                            + "."
                            + day.substring(8, 10);

                    if (filename.contains(capturePath)) {
                        if (!gruopMap.containsKey(time)) {
                            List<String> chileList = new ArrayList<String>();
                            chileList.add(filename);
                            gruopMap.put(time, chileList);
                        } else {
                            gruopMap.get(time).add(filename);
                        }
                    }
                }
                mCursorVid.close();
                // Hands the completed map to the UI thread; the worker never touches views or
                // mGruopMap directly.
                mHandler.obtainMessage(SCAN_OK, gruopMap).sendToTarget();
            }
        }).start();
    }

    /**
     * Maps an English three-letter month abbreviation to its two-digit number, and returns null
     * for anything else.
     */
    protected String toNum(String month) {
        if (month.equals("Jan")) {
            return "01";
        } else if (month.equals("Feb")) {
            return "02";
        } else if (month.equals("Mar")) {
            return "03";
        } else if (month.equals("Apr")) {
            return "04";
        } else if (month.equals("May")) {
            return "05";
        } else if (month.equals("Jun")) {
            return "06";
        } else if (month.equals("Jul")) {
            return "07";
        } else if (month.equals("Aug")) {
            return "08";
        } else if (month.equals("Sep")) {
            return "09";
        } else if (month.equals("Oct")) {
            return "10";
        } else if (month.equals("Nov")) {
            return "11";
        } else if (month.equals("Dec")) {
            return "12";
        } else {
            return null;
        }
    }
}
