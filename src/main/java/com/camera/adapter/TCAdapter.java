/*
 * Shows SimInfoBean combo entries in a RecyclerView, one item_combo row each, with the combo name
 * and original price. The adapter keeps the caller's list reference, so add appends into that same
 * list, while refresh swaps in a new one. An optional OnItemClickLitener receives the clicked view
 * and its position.
 */
package com.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.bean.SimInfoBean;
import com.netsee.cam.R;

import java.util.List;

public class TCAdapter extends RecyclerView.Adapter<TCAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; add mutates it, so the caller's list grows too.
     */
    private List<SimInfoBean.CombosBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public TCAdapter(List<SimInfoBean.CombosBean> list) {
        mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SimInfoBean.CombosBean combosBean = mList.get(position);
        holder.comboName_tv.setText(combosBean.getComboName());
        // Concatenating with "" turns the price into a String, so setText shows it as text
        // whatever its numeric type.
        holder.price_tv.setText(combosBean.getOriginalPrice()+"");
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void add(List<SimInfoBean.CombosBean> addMessageList) {
        // Inserting at the old size appends; e.g. 3 items plus 2 new ones notifies range start 3,
        // count 2, so only rows 3 and 4 are bound.
        int position = mList.size();
        mList.addAll(position, addMessageList);
        notifyItemRangeInserted(position, addMessageList.size());
    }

    public void refresh(List<SimInfoBean.CombosBean> newList) {
        // The reference is replaced outright and no changed ranges are known, so the whole set is
        // notified.
        mList = newList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView comboName_tv;//名称
        TextView price_tv;//价格
        View itemLayout;

        public ViewHolder(View view) {
            super(view);
            comboName_tv = view.findViewById(R.id.data_num_tv);
            price_tv = view.findViewById(R.id.price_tv);
            itemLayout = view.findViewById(R.id.root_layout);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
