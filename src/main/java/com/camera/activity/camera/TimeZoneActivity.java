/*
 * Lets the user pick a time zone and passes the chosen value either back to the caller or on to a
 * device binding screen. initViews builds one list of maps: row 0 for the device's current default
 * zone, then one row per bundled array entry. The list is shared with the inner adapter, which
 * highlights the selected row. Tapping a row only moves the selection; the Next button reads that
 * row's "time" value and hands it to nextStep.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.bind.QrBindActivity;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.ConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimeZoneActivity extends BaseActivity {
    @BindView(R.id.myListView)
    ListView myListView;
    TimeZoneAdapter adapter;
    /**
     * Captured once when the activity is created; both row-0 values come from it.
     */
    private TimeZone tz = TimeZone.getDefault();
    /**
     * Extras forwarded unchanged to the binding screen; an empty or missing name means the caller
     * only wants the zone back.
     */
    private String netName, netPassWord, type;
    /**
     * Shared by reference with the adapter, so it is both the data source and where onClick reads
     * the selection from.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    @BindView(R.id.tvRight)
    TextView tvRight;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_time_zone;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
        netName = extras.getString("name");
        netPassWord = extras.getString("pass");
    }

    @Override
    protected void initViewsAndEvents() {
        BaseAppManager.getInstance().addActivity(this);
        setTitleString(getString(R.string.time_zone));
        tvRight.setText(R.string.next);
        tvRight.setOnClickListener(this);
        initViews();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @SuppressWarnings("unchecked")
    private String getCurrentTimeZone() {
        //利用getDisplayName取得时区，仅为了输出界面
        //false为标准时间，true为夏令时间
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    private String getCurrentTimeZoneID() {
        //获取时区标识ID
        return tz.getID();
    }

    private void initViews() {
        Resources resources = this.getResources();
        String mtimezoneAndroid = getCurrentTimeZoneID();
        String mtimezoneJava = getCurrentTimeZone();
        // 显示的数据
        String[] dataJava = resources.getStringArray(R.array.timezone_name);
        // The two arrays are paired by index, so timezone must have at least as many entries as
        // timezone_name. The first array's entries go under "adr" and the second's under "time".
        String[] dataAndroid = resources.getStringArray(R.array.timezone);

        //现在使用的时区，android
        Map<String, Object> map = new HashMap<>();
        // Row 0 holds the current zone's ID under "adr" and its short name under "time"; a default
        // zone with ID Asia/Shanghai gives an "adr" of Asia/Shanghai.
        map.put("adr", mtimezoneAndroid);
        map.put("time", mtimezoneJava);
        list.add(map);
        //存储 android 时区
        for (int i = 0; i < dataJava.length; i++) {
            Map<String, Object> map2 = new HashMap<>();
            map2.put("adr", dataJava[i]);
            map2.put("time", dataAndroid[i]);
            list.add(map2);
        }
        adapter = new TimeZoneAdapter(this, list, R.layout.item_time_zone, myListView);
        // Preselecting row 0 keeps getSelectIndex from being -1 when Next is pressed, so onClick
        // always has a valid row.
        adapter.setSelectIndex(0);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only the highlight changes; notifyDataSetChanged redraws the rows so the old
                // selection loses its background.
                adapter.setSelectIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 时区列表显示的适配器
     */
    @SuppressWarnings("unchecked")
    public class TimeZoneAdapter extends BaseAdapter {
        protected LayoutInflater mInflater;
        private List<? extends Map<String, ?>> mData;
        private int mResource;
        private Context context;
        /**
         * -1 means no row is highlighted, since no position equals it.
         */
        private int selectIndex = -1;// 选中位置

        public TimeZoneAdapter(Context cn,
                               List<? extends Map<String, ?>> data,
                               int resource, ListView g) {
            mData = data;
            mResource = resource;
            mInflater = LayoutInflater.from(cn);
            context = cn;
        }

        public void setSelectIndex(int i) {
            selectIndex = i;
        }

        public int getSelectIndex() {
            return selectIndex;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated only when the ListView has none to recycle; recycled rows reuse
            // their cached holder.
            if (convertView == null) {
                convertView = mInflater.inflate(mResource, null);
                holder = new ViewHolder();
                holder.tv_adr = (TextView) convertView.findViewById(R.id.tv_adr);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//时间
                holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row 0, the current zone, shows the tip. Other rows use INVISIBLE rather than GONE,
            // so every row keeps the same height.
            if (position == 0) {//默认的
                holder.tv_tip.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tip.setVisibility(View.INVISIBLE);
            }
            // Both branches set the background because a recycled row may still carry the
            // highlight from the position it showed before. mContext here resolves to the
            // enclosing activity's field, not this adapter's context.
            if (position == selectIndex) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_5500a2d0));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            // Every row map must hold non-null "adr" and "time" values, or toString throws.
            String adrStr = mData.get(position).get("adr").toString();
            String timeStr = mData.get(position).get("time").toString();

            holder.tv_adr.setText(adrStr);
            holder.tv_time.setText(timeStr);

            return convertView;
        }


        /**
         * Caches a row's three text views in its tag so the lookups run once per inflated row.
         */
        public class ViewHolder {
            private TextView tv_adr;
            private TextView tv_time;
            private TextView tv_tip;
        }
    }

    /**
     * 下一步，选择完毕
     */
    private void nextStep(String time) {
        // No network name means the caller only wants a zone, so it is returned with RESULT_OK on
        // this activity's own intent and the screen closes.
        if (TextUtils.isEmpty(netName)) {
            Bundle bundle = new Bundle();
            bundle.putString("timeZone", time);
            setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
            finish();
        } else {
            Intent intent = new Intent();
            // The literal is compared with four channel constants; if any of them equals it, the
            // QR binding screen is used, otherwise BindDeviceNewActivity.
            if ("NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)
                    || "NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)
                    || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)
                    || "NetSee-Pub".equals(ConfigInfo.CHANNEL_FHH)) {
                intent.setClass(mContext, QrBindActivity.class);
            } else {
                intent.setClass(mContext, BindDeviceNewActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("timeZone", time);
            bundle.putString("name", netName);
            bundle.putString("pass", netPassWord);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tvRight) {
            // Reads the selected row's "time" entry, which is the short display name for row 0 and
            // comes from the timezone array for the other rows.
            String time = list.get(adapter.getSelectIndex()).get("time").toString();
            nextStep(time);
        }
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }
}
