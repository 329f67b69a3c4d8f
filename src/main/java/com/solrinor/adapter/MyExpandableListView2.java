package com.solrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solrinor.bean.AlbumListBean;
import com.solrinor.camera.sdk.R;

import java.util.List;

/**
 * Song list of the live view: albums are the groups, their songs the children.
 */
public class MyExpandableListView2 extends BaseExpandableListAdapter {
    private final Context context;
    private final List<AlbumListBean> albumListBeans;

    public MyExpandableListView2(Context context, List<AlbumListBean> list) {
        this.context = context;
        albumListBeans = list;
    }

    @Override
    public int getGroupCount() {
        return albumListBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return albumListBeans.get(groupPosition).getSongList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return albumListBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return albumListBeans.get(groupPosition).getSongList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_song_album, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(albumListBeans.get(groupPosition).getAlbumName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_song_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(
                albumListBeans.get(groupPosition).getSongList().get(childPosition).getSongName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
