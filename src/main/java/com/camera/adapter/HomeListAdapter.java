/*
 * Lists the user's devices, each with toggle buttons for home and out mode, and sends a mode
 * change to the server when one is tapped. A tap records the row index and which button was
 * pressed in two fields, opens a progress dialog and calls setDevMode. The matching requestSuccess
 * reads those fields back to flip the mode flag on that item, refresh the list and copy the list
 * into the UserInfoBean singleton. Because the fields hold only the latest tap, a successful reply
 * updates whichever button was pressed last.
 */
package com.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.base.MyBaseAdapter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKBusinessManager;
import com.solrinor.business.ITHKRequestListener;
import com.netsee.cam.R;

/**
 * 设备列表
 */

public class HomeListAdapter extends MyBaseAdapter<DeviceInfoBean> implements ITHKRequestListener {

    private final String TAG = HomeListAdapter.class.getSimpleName();
    private Context mContext;
    private ITHKBusinessManager ithkBusinessManager;
    /**
     * Row position of the last tapped mode button; set by the click handlers before each request
     * and read in requestSuccess.
     */
    private int index = -1;
    /**
     * Written together with index on each tap; with any other value a successful reply changes no
     * flag.
     */
    private int homeOrOut = 0;// 1home，2out

    public HomeListAdapter(Context context) {
        super(context);
        this.mContext = context;
        ithkBusinessManager = new ITHKBusinessManager(mContext);
        // Registers this adapter so setDevMode replies reach requestSuccess and requestFail below.
        ithkBusinessManager.setIthkRequestListener(this);
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hv_home_list, null);

            holder = new ViewHolder();

            holder.img_camera = convertView.findViewById(R.id.img_camera);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.img_home = (ImageView) convertView.findViewById(R.id.img_home);
            holder.img_out = (ImageView) convertView.findViewById(R.id.img_out);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) getItem(position);
        // Each icon is set in both branches, so a recycled row never keeps the previous device's
        // selected image.
        if (deviceInfoBean.getMode().isHomeMode()) {
            holder.img_home.setImageResource(R.mipmap.new_home_mode_button_home_sel);
        } else {
            holder.img_home.setImageResource(R.mipmap.new_home_mode_button_home);
        }
        if (deviceInfoBean.getMode().isOutMode()) {
            holder.img_out.setImageResource(R.mipmap.new_home_mode_button_out_sel);
        } else {
            holder.img_out.setImageResource(R.mipmap.new_home_mode_button_out);
        }
        holder.tv_name.setText(deviceInfoBean.getName());
        holder.img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                homeOrOut = 1;

                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) getItem(position);
                String sid = deviceInfoBean.getSid();
                // The request removes home mode when it is on and adds it when off; e.g. a device
                // already in home mode sends "del", and on success isHomeMode flips to false and
                // the unselected icon is drawn.
                String operation = deviceInfoBean.getMode().isHomeMode() ? "del" : "add";
                CustomProgress.openprogress(mContext, mContext.getString(R.string.normal_wait));
                ithkBusinessManager.setDevMode(sid, operation, 1);
            }
        });
        holder.img_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = position;
                homeOrOut = 2;

                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) getItem(position);
                String sid = deviceInfoBean.getSid();
                String operation = deviceInfoBean.getMode().isOutMode() ? "del" : "add";
                CustomProgress.openprogress(mContext, mContext.getString(R.string.normal_wait));
                // The third argument matches homeOrOut: 1 for home, 2 for out.
                ithkBusinessManager.setDevMode(sid, operation, 2);
            }
        });

        return convertView;
    }

    @Override
    public void requestSuccess(String status, String json, int requestCode, Object obj) {

        CustomProgress.closeprogress();
        // Only replies to a mode change with status exactly "OK" touch the data; the dialog closes
        // for every reply.
        if (requestCode == RequestType.SET_DEV_MODE.code) {
            if (status.equals("OK")) {
                if (homeOrOut == 1) {// home
                    // The local flag is flipped rather than read from the reply, so it mirrors the
                    // change the tap requested.
                    getList().get(index).getMode().setHomeMode(!getList().get(index).getMode().isHomeMode());
                } else if (homeOrOut == 2) {// out
                    getList().get(index).getMode().setOutMode(!getList().get(index).getMode().isOutMode());
                }
                notifyDataSetChanged();

                // Publishes the updated list to the app-wide user singleton so other code reading
                // it sees the new modes.
                UserInfoBean.getInstance().setDeviceInfoBeanList(getList());
            }
        }
    }

    @Override
    public void requestFail(int errCode, String msg, int requestCode) {
        // mContext must be an Activity here, since it is cast for the toast; a null message is
        // shown as "null".
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, msg + "");
    }

    public class ViewHolder {
        public ImageView img_camera, img_home, img_out;
        TextView tv_name;
    }
}
