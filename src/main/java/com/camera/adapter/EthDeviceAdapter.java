package com.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.base.MyBaseAdapter;
import com.camera.ethBind.DevInfoBean;
import com.netsee.cam.R;

/**
 * The cameras found on the LAN: one row each with its sid and IP address.
 */
public class EthDeviceAdapter extends MyBaseAdapter<DevInfoBean> {

    public EthDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eth_device, parent, false);
        }
        DevInfoBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.eth_device_sid)).setText(bean.getSid());
        ((TextView) convertView.findViewById(R.id.eth_device_ip)).setText(bean.getIp());
        return convertView;
    }
}
