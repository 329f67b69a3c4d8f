/*
 * Fills one folder's grid with thumbnails of its file paths, marking .mp4 files with a play icon.
 * PhotoWallAallsActivity.isEditStatus picks the mode: at 1 the checkbox mirrors whether the path
 * is in the shared selectionList, at 2 the box is forced checked, otherwise boxes are hidden.
 * Checking and unchecking add and remove paths in that list and post empty messages to the
 * Handler. Bitmaps come from NativeImageLoader, and one that arrives later is placed by searching
 * the grid for the view still tagged with its path.
 */
package com.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.camera.activity.mine.PhotoWallAallsActivity;
import com.camera.utils.NativeImageLoader;
import com.camera.widgets.MyGridViewNormal;
import com.netsee.cam.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class newchildAdapter1 extends BaseAdapter {
    private final String TAG = newchildAdapter1.class.getSimpleName();

    private List<String> list;

    /**
     * Shared with the parent adapter and every sibling grid, so a selection made in one folder's
     * grid is visible to all of them.
     */
    private ArrayList<String> selectionList;
    private MyGridViewNormal mgridView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    static public class ViewHolder {
        private ImageView mImageView;
        private CheckBox mCheckBox;
        private ImageView mPlayImage;
    }

    public newchildAdapter1(Context cn, List<String> list,
                            MyGridViewNormal g, ArrayList<String> list2, Handler handler,
                            ImageLoader imageLoader, DisplayImageOptions options) {
        this.list = list;
        // Load callbacks search this grid by tag, so it must be the grid this adapter is set on.
        mgridView = g;
        mInflater = LayoutInflater.from(cn);
        this.context = cn;
        this.selectionList = list2;
        this.handler = handler;
        new ArrayList<ImageLoader>();
        this.imageLoader = imageLoader;
        this.options = options;
    }

    private Handler handler;

    private Context context;
    private Point mPoint;
    protected LayoutInflater mInflater;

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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent; the holder is kept as the view tag so recycled cells skip
            // findViewById.
            view = mInflater.inflate(R.layout.grid_list, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) view.findViewById(R.id.photo_wall_item_photo_img);
            viewHolder.mPlayImage = (ImageView) view.findViewById(R.id.photo_wall_play_img);
            viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.photo_wall_item_cb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final String path = list.get(position);
        // the grid looks up the image view by its path once loading finishes
        viewHolder.mImageView.setTag(path);

        // Any path containing .mp4 shows the play overlay; visibility is set both ways because
        // recycled cells keep their old state.
        if (path.contains(".mp4")) {
            viewHolder.mPlayImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mPlayImage.setVisibility(View.GONE);
        }

        // Keyed tags are stored apart from the plain path tag, so findViewWithTag still matches on
        // the path alone.
        viewHolder.mCheckBox.setTag(R.id.tag_first, position);
        viewHolder.mImageView.setTag(R.id.tag_first, position);
        viewHolder.mCheckBox.setTag(R.id.tag_second, viewHolder.mImageView);
        viewHolder.mImageView.setTag(R.id.tag_second, viewHolder.mImageView);
        if (PhotoWallAallsActivity.isEditStatus == 1) {
            // Match the recycled box and tint to this path's selection without running a listener.
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            boolean selected = selectionList.contains(path);
            viewHolder.mCheckBox.setChecked(selected);
            if (selected) {
                viewHolder.mImageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
            } else {
                viewHolder.mImageView.setColorFilter(null);
            }
        }
        // Attached after the state-1 sync so that sync can't fire it, but before the state-2
        // forced check, so that check runs this listener when the box changes.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Integer position = (Integer) buttonView.getTag(R.id.tag_first);
                ImageView imageView = (ImageView) buttonView
                        .getTag(R.id.tag_second);
                // Uses the path captured at bind time, not the tag position; message 5 is sent
                // only for a newly added path, so checking an already selected one sends nothing.
                if (isChecked) {
                    imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                    if (!selectionList.contains(path)) {
                        selectionList.add(path);
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    imageView.setColorFilter(null);
                    // Message 4 is sent only when this removal leaves the list empty; e.g. with
                    // two selected paths, removing the first sends nothing and removing the second
                    // sends it.
                    selectionList.remove(path);
                    if (selectionList.size() == 0) {
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });
        if (PhotoWallAallsActivity.isEditStatus == 1) {
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            final ViewHolder holder = viewHolder;
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Integer indexInteger = (Integer) holder.mImageView
                            .getTag(R.id.tag_first);
                    ImageView imageView = (ImageView) holder.mImageView
                            .getTag(R.id.tag_second);
                    // Toggling the box fires the change listener, which updates selectionList and
                    // sends the messages; the tint here repeats what that listener sets.
                    boolean ischeck = !holder.mCheckBox.isChecked();
                    holder.mCheckBox.setChecked(ischeck);
                    if (ischeck) {
                        imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                    } else {
                        imageView.setColorFilter(null);
                    }
                }
            });
        } else if (PhotoWallAallsActivity.isEditStatus == 2) {
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            // setChecked fires the listener only on a change, so the path is added here only if
            // the recycled box was unchecked.
            viewHolder.mCheckBox.setChecked(true);
            final ViewHolder holder = viewHolder;
            viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Integer indexInteger = (Integer) holder.mImageView
                            .getTag(R.id.tag_first);
                    ImageView imageView = (ImageView) holder.mImageView
                            .getTag(R.id.tag_second);
                    boolean ischeck = !holder.mCheckBox.isChecked();
                    holder.mCheckBox.setChecked(ischeck);
                    if (ischeck) {
                        imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                    } else {
                        imageView.setColorFilter(null);
                    }
                }
            });
        } else {
            // Hidden boxes keep their checked state; only the visibility changes.
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }
        // A non-null return is shown at once below; otherwise the callback later finds the cell by
        // its path tag, so a cell recycled for another path is not overwritten.
        Bitmap mBitmap = NativeImageLoader.getInstance().loadNativeImage(path, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                ImageView mImageView = (ImageView) mgridView.findViewWithTag(path);
                if (bitmap != null && mImageView != null) {
                    mImageView.setImageBitmap(bitmap);
                    // Each delivered bitmap rebinds the whole grid, and each rebind asks the
                    // loader for its path again.
                    notifyDataSetChanged();
                }
            }
        }, context);

        if (mBitmap != null) {
            viewHolder.mImageView.setImageBitmap(mBitmap);
        }

        return view;
    }

}
