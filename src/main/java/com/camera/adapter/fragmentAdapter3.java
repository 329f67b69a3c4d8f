/*
 * Lists image folders, one listviewgrid row per ImageBean, with the folder name as title and a
 * grid of that folder's files below. mGroup maps each folder name to its file paths, and each row
 * gets a fresh newchildAdapter1 for those paths, sharing the selection list and Handler passed in
 * here. Clicking a grid cell either opens an .mp4 in an outside video player or hands the
 * Images.filenames list to ImageDetailsActivity, starting at the clicked path. setArrayList swaps
 * the map without notifying, so a new map shows only as rows are bound again.
 */
package com.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.camera.activity.mine.ImageDetailsActivity;
import com.camera.bean.ImageBean;
import com.camera.utils.ActivityIntentUtil;
import com.camera.utils.Images;
import com.camera.widgets.MyGridViewNormal;
import com.example.stickyheadergridview.GridItem;
import com.netsee.cam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class fragmentAdapter3 extends BaseAdapter {

    private Context context;

    protected LayoutInflater mInflater;

    /**
     * Overwritten on each getView; holds the paths of the row bound most recently.
     */
    private List<String> currentPaths = new ArrayList<String>();
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TreeMap<String, List<String>> mGroup;
    private List<ImageBean> list;
    private ArrayList<String> selectionList;
    private newchildAdapter1 adapter;
    private Handler mHandler;

    public boolean isClik = false;

    public fragmentAdapter3(Context context, List<ImageBean> list, TreeMap<String, List<String>> group,
                            ArrayList<String> list2, Handler mHandler) {
        this.list = list;
        mGroup = group;
        this.context = context;
        this.selectionList = list2;
        this.mHandler = mHandler;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Rows already bound keep their child adapters until getView runs for them again.
     */
    public void setArrayList(TreeMap<String, List<String>> mGroupMap) {
        this.mGroup = mGroupMap;
    }


    public int getCount() {
        return list.size();
    }


    public Object getItem(int position) {

        return list.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup arg2) {
        ImageBean item = list.get(position);
        item.getTopImagePath();
        ViewHolder holder = null;

        // The holder is created once per inflated row and kept as the view tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listviewgrid, null);
            holder = new ViewHolder();

            holder.mTextViewTitle = (TextView) convertView
                    .findViewById(R.id.date);
            holder.mGrid = (MyGridViewNormal) convertView
                    .findViewById(R.id.mGrid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextViewTitle.setText(item.getFolderName());
        if (mGroup != null && mGroup.size() != 0) {
            // Empty when the folder name has no entry in mGroup.
            currentPaths = mGroup.get(list.get(position).getFolderName());
            if (currentPaths == null) {
                currentPaths = new ArrayList<String>();
            }
            // Each folder's row gets a child adapter of its own paths and grid.
            if (currentPaths != null) {
                adapter = new newchildAdapter1(context, currentPaths, holder.mGrid,
                        selectionList, mHandler, imageLoader, options);
            }
            try {
                holder.mGrid.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Myclick keeps the list reference given here, so clicks in this grid resolve against this
        // row's paths even after currentPaths moves on to other rows.
        holder.mGrid.setOnItemClickListener(new Myclick(currentPaths));
        return convertView;
    }

    class Myclick implements AdapterView.OnItemClickListener {
        List<String> pathList;

        public Myclick(List<String> pathList) {
            this.pathList = pathList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A click runs only while isClik is false and then sets it true; nothing in this class
            // sets it back, so later clicks are ignored until the public flag is cleared.
            if (!isClik) {
                isClik = true;
                String path = pathList.get(position);
                if (path.contains(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("oneshot", 0);
                    intent.putExtra("configchange", 0);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "video/*");
                    ((Activity) context).startActivity(intent);
                } else {
                    // The index is into the whole Images.filenames list, not this row's list,
                    // since the viewer is given all of those files.
                    int index = Images.filenames.indexOf(path);
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_position", index);
                    // The viewer pages through these paths, with a GridItem (path and day) for each.
                    ArrayList<GridItem> items = new ArrayList<GridItem>();
                    // Items follow Images.filenames order, one per day list that holds the path;
                    // e.g. filenames [a, b] with days {d1:[b], d2:[a]} gives (a, d2), (b, d1), and
                    // a clicked b has index 1. A path in no day list gets no item.
                    for (String p : Images.filenames) {
                        for (Map.Entry<String, List<String>> day : mGroup.entrySet()) {
                            if (day.getValue().contains(p)) items.add(new GridItem(p, day.getKey(), "0"));
                        }
                    }
                    // A copy of the filenames goes in the bundle, alongside the GridItem list.
                    bundle.putStringArrayList("list", new ArrayList<String>(Images.filenames));
                    bundle.putSerializable("listG", items);
                    // Started for a result with request code 0.
                    ActivityIntentUtil.readyGoForResult(context, ImageDetailsActivity.class, 0, bundle);
                }
            }
        }

    }

    public class ViewHolder {

        public TextView mTextViewTitle;

        public MyGridViewNormal mGrid;

    }

}
