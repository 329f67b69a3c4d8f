/*
 * Lists terminals in a plain adapter view, one item_terminal_rel row each, with a name and a bind
 * checkbox. Each data entry is a map read by the keys name, isaomrel, sn and position. A click on
 * the box is passed to the OnCheckChangedListener with the box's new state, the sn, the row
 * position and the entry's own position value. The map itself is never changed here.
 */
package com.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netsee.cam.R;

import java.util.List;
import java.util.Map;

public class TerminalRelAdapter extends BaseAdapter {

    private List<? extends Map<String, ?>> mData;
    private Context mContext;
    private int delCount;
    private String strUid;
    OnCheckChangedListener changeListener;

    public TerminalRelAdapter(Context context, List<? extends Map<String, ?>> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnChangedListener(OnCheckChangedListener onChangedListener) {
        changeListener = onChangedListener;
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given; every value is read fresh from the map on each call.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_terminal_rel, null);
        }

        // All four keys must be present with non-null values, since toString is called on each;
        // the position value must parse as an int or parseInt throws.
        String name = mData.get(position).get("name").toString();
        String bindState = mData.get(position).get("isaomrel").toString();
        final String sn = mData.get(position).get("sn").toString();
        final int index = Integer.parseInt(mData.get(position).get("position").toString());

        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        textView.setText(name);

        final CheckBox cb_bind = (CheckBox) convertView.findViewById(R.id.cb_bind);
        // Only the exact string "0" leaves the box unchecked; any other value checks it.
        if (bindState.equals("0"))
            cb_bind.setChecked(false);

        else
            cb_bind.setChecked(true);
        cb_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    // The box has already toggled when the click listener runs, so isChecked gives
                    // the new state; since the map isn't updated, a later getView shows the map's
                    // state again.
                    changeListener.onChange(cb_bind.isChecked(), sn, position, index);
                }
            }
        });
        return convertView;

    }

    public interface OnCheckChangedListener {
        void onChange(boolean isChecked, final String sn, final int position, final int index);
    }
}
