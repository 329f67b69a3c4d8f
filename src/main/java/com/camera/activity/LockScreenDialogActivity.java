/*
 * Shows alarm notices in a list over the lock screen and turns the screen on. onCreate reads title
 * and content from the launching intent, stamps them with the current time and shows them through
 * NoticeInfoAdapter. Later intents delivered to onNewIntent append rows to the same static list.
 * If the screen is off, onNewIntent also holds a bright wake lock that the handler releases ten
 * seconds later. Tapping a row dismisses the keyguard, opens MainActivity and closes this screen,
 * while the delete button just closes it.
 */
package com.camera.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinor.utils.ConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockScreenDialogActivity extends Activity {

    private final String TAG = LockScreenDialogActivity.class.getSimpleName();

    /**
     * Set in onCreate after the listeners are registered. The row-click listener reads it, and
     * clicks only arrive once onCreate has returned.
     */
    private Window win;
    private Context context;

    private ListView notice_listview;
    private ImageButton delete_imgbtn;
    /**
     * Static, so it outlives this instance. initData replaces it with a fresh list on each
     * onCreate, so a new instance starts with exactly one notice.
     */
    private static List<Map<String, Object>> listMap;
    private NoticeInfoAdapter adapter;

    /**
     * Created and acquired only in onNewIntent, and only when the screen is off.
     */
    private PowerManager.WakeLock wl;// 唤醒屏幕

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 10000 ms after the wake lock is acquired, so the screen is allowed to go
                // dark again.
                case 0:
                    if (wl != null) {
                        wl.release();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_dialog);
        context = this;
        // The launching intent must carry extras, because initData reads title and content from
        // this bundle.
        Bundle ibundle = getIntent().getExtras();
        initView();
        initData(ibundle);
        initEvent();
        win = getWindow();
        // 锁屏时也显示，并点亮屏幕
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void initView() {
        notice_listview = (ListView) findViewById(R.id.notice_listview);
        delete_imgbtn = (ImageButton) findViewById(R.id.delete_imgbtn);
    }

    private void initEvent() {
        delete_imgbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        notice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing the keyguard before starting MainActivity lets it show instead of
                // staying behind the lock screen.
                win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                ComponentName componentName = new ComponentName(ConfigInfo.packageName(context),
                        "com.camera.activity.MainActivity");
                Intent componentIntent = new Intent();
                componentIntent.setAction("android.intent.category.LAUNCHER");
                componentIntent.setComponent(componentName);
                Bundle bundle = new Bundle();
                // MainActivity is started by component name in a new task, with the extra isAlarm
                // set to true.
                bundle.putBoolean("isAlarm", true);
                componentIntent.putExtras(bundle);
                componentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(componentIntent);
                finish();
            }
        });
    }

    private void initData(Bundle ibundle) {
        listMap = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        String title = ibundle.getString("title");
        String content = ibundle.getString("content");
        Time time = new Time();
        time.setToNow();
        // Hour and minute are zero-padded to two digits, so 7:05 becomes "07:05" and 14:30 stays
        // "14:30".
        String hour = time.hour < 10 ? "0" + time.hour : time.hour + "";
        hour += ":";
        String minute = time.minute < 10 ? "0" + time.minute : time.minute + "";
        map.put("title", title);
        map.put("content", content);
        map.put("time", hour + minute);
        listMap.add(map);
        adapter = new NoticeInfoAdapter(context, listMap,
                R.layout.alarm_notice_layout);
        notice_listview.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle ibundle = intent.getExtras();
        String title = ibundle.getString("title");
        String content = ibundle.getString("content");
        // Rows are appended only when the static list exists. The adapter holds that same list, so
        // notifyDataSetChanged shows the new row and setSelection scrolls to it at index count -
        // 1.
        if (listMap != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("content", content);
            Time time = new Time();
            time.setToNow();
            String hour = time.hour < 10 ? "0" + time.hour : time.hour + "";
            hour += ":";
            String minute = time.minute < 10 ? "0" + time.minute : time.minute + "";
            map.put("time", hour + minute);
            listMap.add(map);
            adapter.notifyDataSetChanged();
            notice_listview.setSelection(adapter.getCount() - 1);
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        // A wake lock is taken only when the screen is off. Any lock still held is released first,
        // so this field never leaves an older lock acquired.
        if (!isScreenOn) {
            //唤醒屏幕
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wl.acquire();
            // Removing pending messages restarts the 10-second countdown, so a new alarm within
            // that time keeps the screen on for another full 10 seconds.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10000);
        }
    }

    /**
     * Binds each map's title, content and time to a row of the given layout. It reads the list it
     * was given, so changes to that list appear after notifyDataSetChanged.
     */
    public class NoticeInfoAdapter extends BaseAdapter {

        private List<? extends Map<String, ?>> mData;

        private int mResource;
        protected LayoutInflater mInflater;
        private Context context;
        int div = 0;

        public NoticeInfoAdapter(Context context,
                                 List<? extends Map<String, ?>> data, int resource) {
            mData = data;
            mResource = resource;
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setLayoutResource(int layoutResource) {
            mResource = layoutResource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are inflated only when no recycled view is passed in. The ViewHolder stored in
            // the tag saves repeated findViewById calls when a row is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(mResource, null);
                holder = new ViewHolder();
                holder.mImageView = (ImageView) convertView.findViewById(R.id.mLogoImageView);
                holder.mTitleView = (TextView) convertView
                        .findViewById(R.id.mTitleView);
                holder.mContentView = (TextView) convertView
                        .findViewById(R.id.mContentView);
                holder.mTimeView = (TextView) convertView
                        .findViewById(R.id.mTimeView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each map must hold non-null title, content and time values, since toString is called
            // on each of them.
            String title = mData.get(position).get("title").toString();
            String content = mData.get(position).get("content").toString();
            String time = mData.get(position).get("time").toString();
            holder.mTitleView.setText(title);
            holder.mContentView.setText(content);
            holder.mTimeView.setText(time);

            return convertView;
        }

        public class ViewHolder {
            private ImageView mImageView;
            private TextView mTitleView;
            private TextView mContentView;
            private TextView mTimeView;
        }
    }
}
