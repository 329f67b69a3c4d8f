package com.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.base.MyBaseAdapter;
import com.netsee.cam.R;

import java.util.Map;

/**
 * The device types to add: each cell shows the type's picture ("img", a resource id) and its
 * name ("name").
 */
public class SelectDeviceAdapter extends MyBaseAdapter<Map<String, Object>> {

    public SelectDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_device, parent, false);
        }
        Map<String, Object> map = getItem(position);
        ((ImageView) convertView.findViewById(R.id.select_device_img)).setImageResource((Integer) map.get("img"));
        ((TextView) convertView.findViewById(R.id.select_device_name)).setText(String.valueOf(map.get("name")));
        return convertView;
    }
}
