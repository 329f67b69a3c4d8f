package com.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.utils.NativeImageLoader;
import com.example.stickyheadergridview.GridItem;
import com.netsee.cam.R;

import java.util.List;

/**
 * The album grid: a thumbnail per photo or video (videos with a play mark), and the day above the
 * first item of each day (GridItem.section). Edit status 0 only shows; 1 and 2 show check boxes,
 * and a tap on a picture adds its path to or removes it from the caller's selection list, which
 * is then reported.
 */
public class StickyGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GridItem> list;
    private final GridView mGridView;
    private List<String> selectedList;
    private int editStatus;
    private OnArrayChangedListener onArrayChangedListener;

    public StickyGridAdapter(Context context, List<GridItem> list, GridView gridView) {
        this.mContext = context;
        this.list = list;
        this.mGridView = gridView;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public void setOnArrayChangedListener(OnArrayChangedListener listener) {
        this.onArrayChangedListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean startsSection(int position) {
        return position == 0 || list.get(position).getSection() != list.get(position - 1).getSection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sticky_grid, parent, false);
        }
        final GridItem item = list.get(position);
        final String path = item.getPath();
        TextView header = (TextView) convertView.findViewById(R.id.sticky_grid_header);
        final ImageView image = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo_img);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
        convertView.findViewById(R.id.photo_wall_play_img).setVisibility(path.contains(".mp4") ? View.VISIBLE : View.GONE);

        // The day shows over the first item of a day; the other cells of that grid row keep the
        // same space free so the pictures line up.
        int columns = Math.max(1, mGridView.getNumColumns());
        int rowStart = position - position % columns;
        boolean rowHasHeader = false;
        for (int i = rowStart; i < Math.min(rowStart + columns, list.size()); i++) {
            rowHasHeader |= startsSection(i);
        }
        header.setText(item.getTime());
        header.setVisibility(startsSection(position) ? View.VISIBLE : rowHasHeader ? View.INVISIBLE : View.GONE);

        image.setTag(path);
        image.setImageBitmap(null);
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                ImageView view = (ImageView) mGridView.findViewWithTag(path);
                if (bitmap != null && view != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }, mContext);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }

        if (editStatus == 0) {
            checkBox.setVisibility(View.GONE);
            image.setColorFilter(null);
            image.setOnClickListener(null);
            image.setClickable(false);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            showChecked(image, checkBox, selectedList.contains(path));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !selectedList.contains(path);
                    if (checked) {
                        selectedList.add(path);
                    } else {
                        selectedList.remove(path);
                    }
                    showChecked(image, checkBox, checked);
                    if (onArrayChangedListener != null) {
                        onArrayChangedListener.onChange(selectedList);
                    }
                }
            });
        }
        return convertView;
    }

    private void showChecked(ImageView image, CheckBox checkBox, boolean checked) {
        checkBox.setChecked(checked);
        if (checked) {
            image.setColorFilter(mContext.getResources().getColor(R.color.image_checked_bg));
        } else {
            image.setColorFilter(null);
        }
    }

    /**
     * Told the selection list after each change made in the grid.
     */
    public interface OnArrayChangedListener {
        void onChange(List<String> list);
    }
}
