/*
 * Lists the user names bound to one device and lets each one be removed after confirmation.
 * Clicking a row's delete icon opens a dialog; confirming records the row position, shows a
 * progress dialog and asks the device-set manager to unbind that name from sid. The reply comes
 * back to requestSuccess, which removes the recorded entry from the list and refreshes the rows.
 * The last entry of the list is drawn as a separate row with no delete icon.
 */
package com.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.BaseApplication;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;
import com.netsee.cam.R;

import java.util.ArrayList;

public class DeletableAdapter extends BaseAdapter implements View.OnClickListener, ITHKRequestListener {

    private static final String TAG = "DeletableAdapter";

    private Context context;
    private ArrayList<String> text;
    private String mac;
    private String uid;
    private String strUid;
    private String umac;
    private String token;
    private String sid;
    private String uidName = "";
    private ITHKDeviceSetManager ithkDeviceSetManager;
    /**
     * Position of the deletion that is waiting for a reply; only one is tracked, so a second
     * confirmation before the reply overwrites it.
     */
    private int delCount;



    /**
     * The list reference is stored as given, so a removal on success also changes the caller's
     * list; the adapter registers as the manager's listener so unbind replies reach
     * requestSuccess.
     */
    public DeletableAdapter(Context context, ArrayList<String> text,String sid) {
        this.context = context;
        this.text = text;
        this.sid = sid;
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
        ithkDeviceSetManager = new ITHKDeviceSetManager(context);
        ithkDeviceSetManager.setIthkRequestListener(this);
    }

    public int getCount() {
        return text.size();
    }

    public Object getItem(int position) {
        return text.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * All three views have their visibility reset on every bind, because a recycled row may have
     * been the special last row before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_simple_list_item, null);
        }
        final TextView textView = (TextView) convertView.findViewById(R.id.simple_item_1);
        textView.setText(text.get(position));
        final TextView textview = (TextView) convertView.findViewById(R.id.simple_item_3);
        final ImageView iv = (ImageView) convertView.findViewById(R.id.simple_item_2);
        textview.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        iv.setBackgroundResource(android.R.drawable.ic_delete);
        iv.setTag(position);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the row's text when clicked and used only in the
                // confirmation message; the name that is unbound comes from the list at that
                // position.
                uidName = textView.getText().toString();
                String message = String.format(context.getString(R.string.user_list_del_tip),uidName);
                MyDialog.dialog2Btn(context, message, context.getString(R.string.cancel), context.getString(R.string.delete), new MyDialog.Dialog2Listener() {

                    @Override
                    public void rightOnclick() {
                        delCount = position;
                        String userName = text.get(position);
                        CustomProgress.openprogress(context,context.getString(R.string.normal_wait));
                        ithkDeviceSetManager.deleteBindUser(sid,userName);
                    }

                    @Override
                    public void leftOnclick() {

                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        });
        // The last position shows only the third text view, with its name and delete icon hidden,
        // so that entry cannot be deleted here; a list with one entry shows only this row.
        if(getCount()-1==position){
            textview.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void requestSuccess(String pcode, String message, int requestCode, Object message2) {
        CustomProgress.closeprogress();
        // The entry saved in delCount is removed only for an OK unbind reply; notifyDataSetChanged
        // then redraws the list, and the new last entry becomes the special row.
        if(requestCode==RequestType.DELETE_BIND_USER.code){
            if(pcode.equals("OK")){
                text.remove(delCount);
                notifyDataSetChanged();
            }
        }
        // This is checked for any request code, not just unbind.
        if (pcode.equals("ERROR")) {
            ToastAlone.showBigToast((Activity) context, context.getString(R.string.request_error));
        }
    }

    @Override
    public void requestFail(int pcode, String message, int requestCode) {
        // A failed request shows the raw message and leaves the list unchanged.
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) context, "" + message);
    }
}
