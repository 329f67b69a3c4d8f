package com.camera.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway picker that drops down under the title: one row per name, the current one checked;
 * a tap reports the row and closes the list.
 */
public class MyPopuwindow extends PopupWindow {
    private List<String> data = new ArrayList<String>();
    private int selected;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private OnPopClickListener onPopClickListener;

    public MyPopuwindow() {
        super();
    }

    public void setOnPopClickListener(OnPopClickListener listener) {
        this.onPopClickListener = listener;
    }

    /**
     * The names to show; the list is read again each time the popup opens.
     */
    public void setData(List<String> data) {
        this.data = data;
        if (listView != null) {
            listView.setAdapter(adapter = newAdapter(listView.getContext()));
        }
    }

    public void setSelected(int index) {
        this.selected = index;
        if (listView != null) {
            listView.setItemChecked(index, true);
        }
    }

    /**
     * Shows the list under anchor.
     */
    public void setLocation(View anchor) {
        if (listView == null) {
            build(anchor.getContext());
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setItemChecked(selected, true);
        showAsDropDown(anchor);
    }

    private void build(Context context) {
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter = newAdapter(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                dismiss();
                if (onPopClickListener != null) {
                    onPopClickListener.onClick(position);
                }
            }
        });
        setContentView(listView);
        setWidth((int) (240 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private ArrayAdapter<String> newAdapter(Context context) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, data);
    }

    /**
     * Told the index of the picked row.
     */
    public interface OnPopClickListener {
        void onClick(int index);
    }
}
