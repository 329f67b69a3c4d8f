/*
 * Shows the current user's captured photos and videos from the device media store in a grid with
 * sticky headers, grouped by capture day, and lets the user select and delete them.
 * initViewsAndEvents starts an image scan. Its callback filters the image and video cursors, sorts
 * the items, numbers the sections and builds the adapter. allSelectList and mGirdList are parallel
 * lists in the same order, so an index means the same item in both. The title button cycles
 * isEditStatus through normal, edit and select-all, and shows a bottom popup with a delete button
 * and a count badge. Deletion runs on a worker thread and reports back through mHandler, which
 * resets the edit state on the main thread.
 */
package com.camera.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.adapter.StickyGridAdapter;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.camera.utils.ActivityIntentUtil;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.camera.widgets.BadgeView;
import com.example.stickyheadergridview.GridItem;
import com.example.stickyheadergridview.ImageScanner;
import com.example.stickyheadergridview.YMComparator;
import com.solrinor.bean.UserInfoBean;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

public class AlbumActivity extends BaseActivity {
    /**
     * 0 正常, 1 编辑, 2 全选
     */
    public static int isEditStatus = 0;
    @BindView(R.id.view_bootom)
    View view_bootom;


    protected void getBundleExtras(Bundle extras) {
    }

    protected int getContentViewLayoutID() {
        return R.layout.activity_album;
    }

    protected boolean needsBindEventBus() {
        return false;
    }

    protected void hasEventComming(EventCenter eventCenter) {
    }

    protected View getLoadingTargetView() {
        return null;
    }

    private GridView mGridView;
    private List<GridItem> mGirdList = new ArrayList<GridItem>();
    /**
     * Static counter that is never reset in this class, so section numbers keep growing across
     * scans in the same process.
     */
    private static int section = 1;
    /**
     * Maps each day string to the section number it was first given, so items from the same day
     * share a header.
     */
    private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
    private ImageScanner mScanner;
    private ProgressDialog mProgressDialog;
    /**
     * Holds each item's path in the same order as mGirdList; it is indexed by grid position and
     * copied into the selection on select-all.
     */
    private ArrayList<String> allSelectList = new ArrayList<>();//全选列表
    @BindView(R.id.tvRight)
    TextView titleRightTv;//头部编辑
    private final String ScreenShotPath = ConfigInfo.ScreenShotPath
            + BaseApplication.getInstance().getUserId_2();

    @Override
    protected void initViewsAndEvents() {
        mGridView = (GridView) findViewById(R.id.gv_grid);
        setTitleString(R.string.mine_album);
        initView();
        initEvent();
        bottomPopupWindowInit();
        mScanner = new ImageScanner(this);
        // The callback's instance initializer shows the wait dialog when the callback is
        // constructed, before scanImages runs, and scanComplete dismisses it.
        mScanner.scanImages(new ImageScanner.ScanCompleteCallBack() {
            {
                // 扫描期间显示等待框
                mProgressDialog = ProgressDialog.show(AlbumActivity.this, null,
                        getString(R.string.normal_wait));
            }

            @Override
            public void scanComplete(Cursor rs, Cursor cursorVideos) {
                // 扫描图片完成
                mProgressDialog.dismiss();
                GridItem item;
                while (rs.moveToNext()) {
                    String path = rs.getString(rs
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    long addTime = rs.getLong(rs.getColumnIndex("date_added"));
                    // Takes the text after the last slash; with no slash, lastIndexOf gives -1 and
                    // the whole path is kept.
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    if (name.startsWith(ConfigInfo.pcode) || name.startsWith
                            ("SolrinorCam_")) {
                        // Keeps only files whose path contains the user ID that was read when the
                        // activity was constructed.
                        if (path.contains(userName)) {
                            // Files named with temp.png are skipped here; deleteMediaprovider
                            // treats such files as video thumbnails.
                            if (!path.contains("temp.png")) {
                                // date_added is in seconds; the day string becomes the grouping
                                // key, and the raw seconds are stored as text.
                                item = new GridItem(path, paserTimeToYM(addTime), addTime
                                        + "");
                                mGirdList.add(item);
                            }
                        }
                    }
                }
                rs.close();

                while (cursorVideos.moveToNext()) {
                    String path = cursorVideos.getString(cursorVideos
                            .getColumnIndex(MediaStore.Video.Media.DATA));

                    long addTime = cursorVideos.getLong(cursorVideos
                            .getColumnIndex("date_added"));
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    // Videos are kept on the pcode name prefix, or when the path holds both pcode
                    // and "screenshot". The SolrinorCam_ prefix is not accepted here.
                    if (name.startsWith(ConfigInfo.pcode) || (path.contains
                            (ConfigInfo.pcode) && path.contains("screenshot"))) {
                        if (path.contains(userName)) {
                            if (!path.contains("temp.png")) {
                                item = new GridItem(path, paserTimeToYM(addTime), addTime
                                        + "");
                                mGirdList.add(item);
                            }
                        }
                    }
                }
                cursorVideos.close();


                // 排序
                Collections.sort(mGirdList, new YMComparator());
                // Walks the sorted list and numbers each new day key. With a fresh counter, keys
                // A, A, B get sections 1, 1, 2, and a later A reuses 1 from sectionMap.
                ListIterator<GridItem> listIterator = mGirdList.listIterator();
                while (listIterator.hasNext()) {
                    GridItem currentItem = listIterator.next();
                    String key = currentItem.getTime();
                    if (!sectionMap.containsKey(key)) {
                        currentItem.setSection(section);
                        sectionMap.put(key, section);
                        section++;
                    } else {
                        currentItem.setSection(sectionMap.get(key));
                    }
                    //全选也加进去
                    allSelectList.add(currentItem.getPath());
                }
                // The adapter is built only after both lists are complete; the title button stays
                // disabled until then.
                stickyGridAdapter = new StickyGridAdapter(AlbumActivity.this, mGirdList,
                        mGridView);
                stickyGridAdapter.setSelectedList(selectionList);
                mGridView.setAdapter(stickyGridAdapter);
                stickyGridAdapter.setOnArrayChangedListener(onArrayChangedListener);
                titleRightTv.setEnabled(true);
                // With no items, the edit button is removed from the layout.
                if (mGirdList.size() != 0) {
                    titleRightTv.setVisibility(View.VISIBLE);
                } else {
                    titleRightTv.setVisibility(View.GONE);
                }

            }

        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes allSelectList directly, which relies on the grid
                // showing items in mGirdList order.
                String picPath = allSelectList.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("image_position", position);
                bundle.putStringArrayList("list", allSelectList);
                // mGirdList is created as an ArrayList, so the cast succeeds. onActivityResult
                // refills the same object.
                bundle.putSerializable("listG", (Serializable) mGirdList);
                // onActivityResult checks only the result code, so this request code is not used
                // to tell results apart.
                int requestCode = 0;
                ActivityIntentUtil.readyGoForResult(mContext, ImageDetailsActivity.class, requestCode, bundle);
            }
        });
    }


    /**
     * Converts a date_added value in seconds to a day string in yyyy.MM.dd form. It sets the
     * process-wide default time zone as a side effect.
     */
    public static String paserTimeToYM(long time) {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // Seconds are multiplied by 1000 because Date expects milliseconds.
        String times = format.format(new Date(time * 1000));
        return times;
    }


    /**
     * The edit button starts invisible and disabled until the scan completes.
     */
    private void initView() {
        titleRightTv.setVisibility(View.INVISIBLE);
        titleRightTv.setEnabled(false);
        titleRightTv.setText(R.string.edit);
        titleRightTv.setTextSize(18);
    }

    /**
     * Returns to normal mode: clears the selection, resets the adapter's edit state and hides the
     * bottom popup. Requires stickyGridAdapter to have been created by scanComplete.
     */
    private void cancelCheck() {
        selectionList.clear();
        isEditStatus = 0;
        stickyGridAdapter.setEditStatus(0);
        selectionList.clear();
        stickyGridAdapter.setSelectedList(selectionList);
        titleRightTv.setText(R.string.edit);
        if (stickyGridAdapter != null) {
            stickyGridAdapter.notifyDataSetChanged();
        }
        dismissBottomPopup();
    }

    /**
     * Only RESULT_OK replaces the lists with the ones returned in the result bundle under the same
     * keys that were sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> strArray = bundle.getStringArrayList("list");
            @SuppressWarnings("unchecked")
            List<GridItem> mGirdList1 = (List<GridItem>) bundle.getSerializable("listG");
            // Clears and refills the existing lists in place rather than reassigning them, so
            // anything holding these list objects sees the new contents.
            allSelectList.clear();
            mGirdList.clear();
            allSelectList.addAll(strArray);
            mGirdList.addAll(mGirdList1);

            // Leaves edit mode and redraws the grid with the refreshed lists.
            cancelCheck();
            if (mGirdList.size() != 0) {
                titleRightTv.setVisibility(View.VISIBLE);
            } else {
                titleRightTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the back image button is handled. It goes through onBackPressed, so edit mode is left
     * before the activity finishes.
     */
    @Override
    public void onClick(View v) {
        if (v == imgbtnBack) {
            onBackPressed();
        }
    }

    /**
     * The title button advances the mode each click: 0 to 1 clears the selection and shows the
     * popup, 1 to 2 selects every path, and 2 goes back to 0 through cancelCheck.
     */
    private void initEvent() {
        titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditStatus == 0) {
                    //进入编辑
                    delBtn.setEnabled(false);
                    selectionList.clear();
                    isEditStatus = 1;
                    titleRightTv.setText(R.string.photo_wall_check_all);
                    stickyGridAdapter.setEditStatus(isEditStatus);
                    stickyGridAdapter.setSelectedList(selectionList);
                    stickyGridAdapter.notifyDataSetChanged();
                    showBottomPopup();
                } else if (isEditStatus == 1) {
                    //改为全选
                    delBtn.setEnabled(true);
                    selectionList.clear();
                    isEditStatus = 2;
                    titleRightTv.setText(R.string.photo_wall_cancel_check_all);
                    selectionList.addAll(allSelectList);
                    stickyGridAdapter.setEditStatus(isEditStatus);
                    stickyGridAdapter.setSelectedList(selectionList);
                    stickyGridAdapter.notifyDataSetChanged();
                } else if (isEditStatus == 2) {
                    //改为正常
                    cancelCheck();
                }
                // After any transition, the delete button and badge are synced to the selection
                // size; in mode 2 the badge shows the total item count.
                if (selectionList.size() > 0) {
                    delBtn.setEnabled(true);
                    tv_select_count.setVisibility(View.VISIBLE);
                    tv_select_count.setText(selectionList.size() + "");
                } else {
                    delBtn.setEnabled(false);
                    tv_select_count.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    private StickyGridAdapter stickyGridAdapter;
    private BadgeView tv_select_count;

    /**
     * Rounds to the nearest pixel. For example, 8 dp at density 2.0 gives 16.0 + 0.5 = 16.5, which
     * truncates to 16.
     */
    int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    private PopupWindow controlerTop = null;
    private View viewPopup;
    private View parentView;
    private View delBtn;
    /**
     * Paths currently selected. The adapter may replace this reference through
     * onArrayChangedListener.
     */
    private List<String> selectionList = new ArrayList<>();//选中列表


    /**
     * Inflates the bottom popup and attaches a count badge to its delete button. It must run
     * before the scan finishes, because the scan callback and edit clicks use delBtn and
     * tv_select_count.
     */
    private void bottomPopupWindowInit() {
        parentView = findViewById(R.id.photo_wall_root);
        viewPopup = getLayoutInflater().inflate(R.layout.photo_wall_bottom_popup_layout,
                null);
        controlerTop = new PopupWindow(viewPopup);
        delBtn = viewPopup.findViewById(R.id.photo_wall_del_btn);
        tv_select_count = new BadgeView(AlbumActivity.this);
        tv_select_count.setTargetView(delBtn);
        tv_select_count.setBadgeGravity(Gravity.CENTER);
        tv_select_count.setBackground(12, Color.parseColor("#ee8b49"));
        tv_select_count.setTextColor(Color.WHITE);
        tv_select_count.setBadgeMargin(dp2px(8), 0, 0, dp2px(4));
        // Stays disabled until at least one item is selected.
        delBtn.setEnabled(false);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation; only the right-hand delete button starts deletion.
                MyDialog.dialog2Btn(mContext, "", getString(R.string.cancel),
                        getString(R.string.delete), new MyDialog.Dialog2Listener() {
                            @Override
                            public void leftOnclick() {

                            }

                            @Override
                            public void rightOnclick() {
                                deletePhotoOrVideo();
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
            }
        });
        //获取屏幕宽高
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // Runs once, when the main queue first goes idle after setup. Returning false removes
            // the handler.
            @SuppressWarnings("deprecation")
            @Override
            public boolean queueIdle() {
                if (controlerTop != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    AlbumActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    // -2 is WRAP_CONTENT, so the popup spans the screen width and sizes its height
                    // to its content.
                    controlerTop.update(0, 0, screenWidth, -2);
                    controlerTop.setWidth(screenWidth);
                    controlerTop.setHeight(-2);
                }
                return false;
            }
        });


    }

    /**
     * Shows a progress indicator, deletes each selected path on a worker thread, then posts
     * message 6 so the UI is reset on the main thread.
     */
    private void deletePhotoOrVideo() {
        CustomProgress.openprogress(mContext, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectionList.size(); i++) {
                    deleteMediaprovider(selectionList.get(i));
                }
                mHandler.sendEmptyMessage(6);
            }
        }).start();
    }

    /**
     * Read once when the activity is constructed; the scan filter matches paths against it.
     */
    private String userName = UserInfoBean.getInstance().getUserID();

    /**
     * Created with no looper argument, so it runs on the thread that constructs the activity.
     * Codes 4 and 5 only toggle the delete button.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    delBtn.setEnabled(false);
                    break;
                case 5:
                    delBtn.setEnabled(true);
                    break;
                // Sent when the deletion thread finishes: leaves edit mode, closes the progress
                // indicator and hides the edit button if nothing remains.
                case 6:
                    cancelCheck();
                    CustomProgress.closeprogress();
                    if (mGirdList.size() != 0) {
                        titleRightTv.setVisibility(View.VISIBLE);
                    } else {
                        titleRightTv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Deletes the file and its media-store row, matched by the DATA column. The .mp4 check picks
     * the video or image table.
     */
    private void deleteMediaprovider(String path) {
        File delphotoFile = new File(path);
        delphotoFile.delete();
        if (path.contains(".mp4")) {
            getContentResolver().delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
            // The thumbnail path swaps the extension, so a path ending in clip.mp4 maps to
            // cliptemp.png in the same folder.
            String thumbPath = path.replace(".mp4", "temp.png");
            File delvideoFile = new File(thumbPath);
            if (delvideoFile.exists()) {
                delvideoFile.delete();
            }
        } else {
            getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        }
        //从汇总列表删除数据
        int index = allSelectList.indexOf(path);
        // The index found by path is removed from both lists, which keeps them parallel.
        allSelectList.remove(index);
        mGirdList.remove(index);
    }

    /**
     * Called by the adapter when the user toggles items; it keeps the delete button and badge in
     * step with the selection.
     */
    StickyGridAdapter.OnArrayChangedListener onArrayChangedListener = new StickyGridAdapter
            .OnArrayChangedListener() {
        @Override
        public void onChange(List<String> list) {
            // Adopts the adapter's list object itself, so later clears and deletions work on the
            // same list the adapter reports.
            selectionList = list;
            if (selectionList.size() > 0) {
                delBtn.setEnabled(true);
                tv_select_count.setVisibility(View.VISIBLE);
                tv_select_count.setText(selectionList.size() + "");
            } else {
                delBtn.setEnabled(false);
                tv_select_count.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Shows the popup at the bottom only if it is not already showing, and reveals view_bootom
     * alongside it.
     */
    private void showBottomPopup() {
        if (controlerTop != null) {
            if (!controlerTop.isShowing()) {
                controlerTop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        }
        view_bootom.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the popup if it is showing and removes view_bootom from the layout.
     */
    private void dismissBottomPopup() {
        if (controlerTop != null) {
            if (controlerTop.isShowing()) {
                controlerTop.dismiss();
            }
        }
        view_bootom.setVisibility(View.GONE);
    }

    /**
     * In any edit mode, back leaves edit mode instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (isEditStatus == 0) {
            finish();
        } else {
            cancelCheck();
        }
    }
}
