/*
 * Displays bill records in a RecyclerView, one row per MyBillBean showing recharge time, combo
 * name, order number and status. Rows grow either by appending a page with add, which notifies
 * only the new range, or by swapping the whole list with refresh.
 */
package com.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.bean.MyBillBean;
import com.netsee.cam.R;

import java.util.List;

public class MyBillAdapter extends RecyclerView.Adapter<MyBillAdapter.ViewHolder> {

    /**
     * Held by reference, so add changes the caller's list as well and that list must support
     * addAll; refresh swaps in a new list.
     */
    private List<MyBillBean> mList;

    static class ViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;

        TextView bill_date_tv;
        TextView order_id_tv;
        TextView combo_tv;
        TextView status_tv;

        public ViewHolder(View view) {
            super(view);
            bill_date_tv = view.findViewById(R.id.bill_date_tv);
            order_id_tv = view.findViewById(R.id.order_id_tv);
            combo_tv = view.findViewById(R.id.combo_tv);
            status_tv = view.findViewById(R.id.status_tv);
        }
    }

    public MyBillAdapter(List<MyBillBean> list) {
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bill, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyBillBean item = mList.get(position);
        holder.bill_date_tv.setText(item.getRechargeTime());
        holder.combo_tv.setText(item.getComboName());
        holder.order_id_tv.setText(item.getOrderNumber());
        holder.status_tv.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends after the last row; e.g. with 10 rows and 5 new bills, the bills land at positions
     * 10 to 14 and notifyItemRangeInserted(10, 5) is sent.
     */
    public void add(List<MyBillBean> addMessageList) {
        int position = mList.size();
        mList.addAll(position, addMessageList);
        notifyItemRangeInserted(position, addMessageList.size());
    }
    
    /**
     * Replaces the list and redraws every row, unlike add.
     */
    public void refresh(List<MyBillBean> newList) {
        mList = newList;
        notifyDataSetChanged();
    }

}
