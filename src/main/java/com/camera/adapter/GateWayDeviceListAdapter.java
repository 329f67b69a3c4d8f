/*
 * Shows a grid of terminals under a gateway and sends control requests for a terminal when its
 * buttons are tapped. Each cell's icon and which of two layouts it shows are chosen from the
 * terminal's type code. Cells are built with the view-holder pattern from MyBaseAdapter. The
 * gateway session id must be supplied through setSid before any button is pressed. Each control
 * request goes through one ITHKGateWayManager owned by the adapter, which reports back to
 * callbacks here that only close the shared progress dialog.
 */
package com.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.base.MyBaseAdapter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.bean.TerminalInfoBean;
import com.solrinor.business.ITHKGateWayManager;
import com.solrinor.business.ITHKRequestListener;
import com.netsee.cam.R;

public class GateWayDeviceListAdapter extends MyBaseAdapter<TerminalInfoBean> implements ITHKRequestListener {

    /**
     * Mutable log tag, exposed through getTAG and setTAG.
     */
    private String TAG = GateWayDeviceListAdapter.class.getSimpleName();
    /**
     * One manager per adapter, created in the constructor with this adapter registered as its
     * listener, so each control request's result arrives in requestSuccess or requestFail below.
     */
    private ITHKGateWayManager ithkGateWayManager;
    /**
     * Gateway session id sent with every control request; it stays null until setSid is called,
     * and a button press before that passes null on.
     */
    private String sid;

    public GateWayDeviceListAdapter(Context context) {
        super(context);
        ithkGateWayManager = new ITHKGateWayManager(context);
        // Registering here ties the manager's callbacks to this adapter for the adapter's whole
        // lifetime.
        ithkGateWayManager.setIthkRequestListener(this);
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    /**
     * The value is read when a button is clicked, not when the cell is bound, so a later call
     * changes what already-bound cells send.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Binds one grid cell: reuses the recycled view's holder when there is one, fills the name and
     * alarm count, rewires both buttons for this position, then sets the icon and layout
     * visibility from the terminal's type code.
     */
    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means no view is free to recycle, so the layout is inflated and its
        // child views are looked up once and cached in the holder via setTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_gateway_device_list, null);

            holder = new ViewHolder();

            holder.ll_txt_txt = (LinearLayout) convertView.findViewById(R.id.ll_txt_txt);
            holder.ll_img_img = (LinearLayout) convertView.findViewById(R.id.ll_img_img);

            holder.tv_name = (TextView) convertView.findViewById(R.id.magic_box_name_txt);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.magic_box_item_img);
            holder.tv_alarmCount = (TextView) convertView.findViewById(R.id.tv_alarmCount);

            holder.img_off = (ImageView) convertView.findViewById(R.id.img_off);
            holder.img_on = (ImageView) convertView.findViewById(R.id.img_on);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TerminalInfoBean device = (TerminalInfoBean) getItem(position);
        // code must be non-null because the chain below calls equals on it; alarmCount is shown as
        // text exactly as stored.
        String code = device.getCode();
        String alarmCount = device.getAlarmCount();
        String name = device.getName();
        holder.tv_name.setText(name);
        holder.tv_alarmCount.setText(alarmCount);
        // Listeners are replaced on every bind, so a recycled view never keeps a click handler for
        // its previous position; the item is looked up again when the click happens.
        holder.img_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = getItem(position).getSn();
                // The off button sends operation code "002" with this terminal's serial number.
                controlTerminal(sid, sn, "002");
            }
        });
        holder.img_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = getItem(position).getSn();
                // The on button sends operation code "001".
                controlTerminal(sid, sn, "001");
            }
        });

        // Row views are recycled, so any branch that skips a call keeps the previous row's state.
        // Every branch therefore sets both the icon and the layout visibility.
        if (code.equals("001")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_mj_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("002")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_mj_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("003")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_rt_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("004")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_yw_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("005")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_rq_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("006")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_jj_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("007")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_bell);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("008")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_infrared);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("100") || code.equals("101")) {
            // 使用默认图标和布局
            holder.mImageView.setImageResource(R.mipmap.terminal_unknown_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("102")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_led_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("103")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_rt_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("104")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_alarm);
            holder.ll_txt_txt.setVisibility(View.GONE);
            holder.ll_img_img.setVisibility(View.VISIBLE);
        } else if (code.equals("105")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_socket);
            holder.ll_txt_txt.setVisibility(View.GONE);
            holder.ll_img_img.setVisibility(View.VISIBLE);
        } else if (code.equals("009")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_remote_control);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        } else if (code.equals("010")) {
            holder.mImageView.setImageResource(R.mipmap.terminal_water_detector);
            holder.ll_txt_txt.setVisibility(View.GONE);
            holder.ll_img_img.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setImageResource(R.mipmap.terminal_unknown_blue);
            holder.ll_txt_txt.setVisibility(View.VISIBLE);
            holder.ll_img_img.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Called by the gateway manager when a control request returns; the status and body are
     * ignored and only the progress dialog is closed, so a success gives the user no other
     * feedback here.
     */
    @Override
    public void requestSuccess(String status, String json, int requestCode, Object obj) {
        CustomProgress.closeprogress();
    }

    /**
     * Failure is handled the same way: the error code and message are dropped once the dialog is
     * closed.
     */
    @Override
    public void requestFail(int errCode, String msg, int requestCode) {
        CustomProgress.closeprogress();
    }

    /**
     * 发送控制终端请求
     */
    private void controlTerminal(String sid, String sn, String oCode) {
        ithkGateWayManager.controlTerminal(sid, sn, oCode);
    }

    /**
     * Caches a cell's child views so findViewById runs only when the cell is first inflated.
     */
    public class ViewHolder {
        LinearLayout ll_txt_txt, ll_img_img;
        TextView tv_name, tv_alarmCount;
        ImageView mImageView, img_on, img_off;
    }
}
