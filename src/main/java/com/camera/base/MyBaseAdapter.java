package com.camera.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a mutable list of items; subclasses build each row in createView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> list = new ArrayList<>();

    public MyBaseAdapter(Context context) {
        this.mContext = context;
    }

    public abstract View createView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    /**
     * The adapter's own list: changes made to it show after notifyDataSetChanged.
     */
    public List<T> getList() {
        return list;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addListBottom(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }
}
