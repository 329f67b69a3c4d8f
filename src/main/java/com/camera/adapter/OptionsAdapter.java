package com.camera.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netsee.cam.R;
import com.camera.base.MyBaseAdapter;

/**
 * Rows of the saved-account drop-down on the login screen. Tapping a name sends message 4 with
 * "selIndex", tapping its delete button sends message 5 with "delIndex" to the screen's handler.
 */
public class OptionsAdapter extends MyBaseAdapter<String> {
    private final Handler handler;

    public OptionsAdapter(Activity activity, Handler handler) {
        super(activity);
        this.handler = handler;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.login_user_name_option_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.option_name);
        name.setText(getItem(position));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(4, "selIndex", position);
            }
        });
        convertView.findViewById(R.id.option_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(5, "delIndex", position);
            }
        });
        return convertView;
    }

    private void send(int what, String key, int index) {
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putInt(key, index);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
