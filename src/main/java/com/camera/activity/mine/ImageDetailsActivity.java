/*
 * Shows a swipeable full-screen pager over media file paths passed in by the caller, starting at a
 * given index, with a trash button and a share sheet. Each page decodes either a still image or a
 * frame from an .mp4, and video pages open an external player on tap. Deleting removes the file,
 * its media-store row and both parallel lists at currentItem, then refreshes the pager. On
 * leaving, the trimmed lists go back as the activity result, but only if something was deleted.
 */
package com.camera.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.camera.utils.MyDialog;
import com.solrinor.utils.TLog;
import com.camera.widgets.CustomDialog;
import com.camera.widgets.MyGridViewNormal;
import com.camera.widgets.PhotoView;
import com.camera.widgets.ViewPagerFixed;
import com.example.stickyheadergridview.GridItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    PhotoView zoomImageView;
    /**
     * Index of the page on screen; deleteImage uses it to pick which entry to remove, so it must
     * match the pager.
     */
    private int currentItem;  //页面位置索引
    /**
     * Paths of all media; index i here must describe the same item as index i in mGirdList, and
     * both are removed together.
     */
    private ArrayList<String> allSelectList;
    private List<GridItem> mGirdList;
    private ViewPagerFixed viewPager;
    private ViewPagerAdapter adapter;
    private Bitmap bitmap;
    private ImageView photo_wall_play_img;
    /**
     * Start page; -1 only until getBundleExtras reads it, which defaults to 0 when the extra is
     * missing.
     */
    int imagePosition = -1;
    private CustomDialog shareDialog;
    private GatewayDeviceAdapter shareInfoAdapter;
    private MyGridViewNormal share_gridview;
    private List<Map<String, Object>> listMap = new ArrayList<>();
    /**
     * Set once anything is deleted; onBackPressed returns results only when this is true.
     */
    private boolean isDeleteImage = false; //是否删除相片
    @BindView(R.id.imgbtnRight)
    ImageButton imgbtnRight;
    @BindView(R.id.shareImg_btn)
    Button shareImg_btn;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_image_details;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        imagePosition = extras.getInt("image_position", 0);
        allSelectList = extras.getStringArrayList("list");  //相片全部数据
        mGirdList = (List<GridItem>) extras.getSerializable("listG");
    }

    /**
     * Reveals the pager when the delayed message 1 arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        imgbtnRight.setImageResource(R.mipmap.albums_trash);
        imgbtnRight.setOnClickListener(this);
        shareImg_btn.setOnClickListener(this);

        viewPager = (ViewPagerFixed) this.findViewById(R.id.view_pager);
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(imagePosition);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(true);
        // The title is one-based, so a start index of 0 in 5 items reads "1/5".
        setTitleString(imagePosition + 1 + "/" + allSelectList.size());
        currentItem = currentItem = imagePosition;
        // Shows the pager 400 ms after setup instead of at once.
        handler.sendEmptyMessageDelayed(1, 400);

        // initShareDialogView must run first, because it finds share_gridview, which
        // initGridListData then fills.
        initShareDialogView();
        initGridListData();

        // Sharing is hidden for any path containing ".mp4"; onPageSelected applies the same rule
        // on each page change.
        if (allSelectList.get(currentItem).contains(".mp4")) {
            shareImg_btn.setVisibility(View.INVISIBLE);
        } else {
            shareImg_btn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        if(v == imgbtnBack){
            onBackPressed();
        }
        if (v == imgbtnRight){
            // Deletion happens only after the right-hand button of the confirm dialog is pressed;
            // cancel and dismiss do nothing.
            MyDialog.dialog2Btn(mContext, "", getString(R.string.cancel), getString(R.string.delete), new MyDialog.Dialog2Listener() {
                @Override
                public void rightOnclick() {
                    deleteImage();
                }

                @Override
                public void dismiss() {

                }

                @Override
                public void leftOnclick() {

                }
            });
        }
        if (v == shareImg_btn) {
            if (shareDialog != null) {
                shareDialog.show();
            }
        }
    }

    /**
     * Removes the current item from disk, the media store and both lists, then repositions the
     * pager. With 3 items and currentItem 2 (the last), the size drops to 2, which equals
     * currentItem, so the pager moves to index 1 and the title reads "2/2". With currentItem 0, it
     * stays at index 0 and reads "1/2". When the last item goes, the screen closes and returns the
     * empty lists.
     */
    public void deleteImage() {
        String path = allSelectList.get(currentItem).toString();
        File file = new File(path);
        deleteMusic(path);
        file.delete();
        allSelectList.remove(currentItem);// 删除图片URL
        mGirdList.remove(currentItem);// 删除数据
        updateGallery();
        isDeleteImage = true;
        // Works because getItemPosition returns POSITION_NONE, so every page is rebuilt from the
        // shortened list.
        adapter.notifyDataSetChanged();// 刷新ViewPager
        if (allSelectList.size() > 0) {
            if (currentItem == allSelectList.size()) {
                viewPager.setCurrentItem(currentItem - 1);
                tvTitle.setText(currentItem + "/" + allSelectList.size());
            } else {
                viewPager.setCurrentItem(currentItem);
                tvTitle.setText((currentItem + 1) + "/" + allSelectList.size());
            }
        } else {
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        if (isDeleteImage) {
            // Uses the same "list" and "listG" keys that getBundleExtras reads, so the caller can
            // refresh its own lists.
            Bundle mBundle = new Bundle();
            mBundle.putStringArrayList("list", allSelectList);
            mBundle.putSerializable("listG", (Serializable) mGirdList);
            setResult(RESULT_OK, getIntent().putExtras(mBundle));
        }
        finish();
    }

    /**
     * Deletes the file and its media-store row, choosing the video or image table by whether the
     * path contains ".mp4". For videos it also removes a sibling thumbnail whose name swaps ".mp4"
     * for "temp.png", so "/x/a.mp4" maps to "/x/atemp.png".
     */
    private void deleteMusic(String path) {
        File delFile = new File(path);
        delFile.delete();
        if (path.contains(".mp4")) {
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            String tempPath = path.replace(".mp4", "temp.png");
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } else {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
        }
    }

    /**
     * Requests a media scan and logs each path and URI the scanner reports.
     */
    private void updateGallery() {
        String[] type = new String[2];
        type[0] = "image/jpeg";
        type[1] = "image/png";
        MediaScannerConnection.scanFile(this, type, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String pPath, Uri pUri) {
                TLog.i("Scanned " + pPath + ":");
                TLog.i("-> uri=" + pUri);
            }
        });
    }

    /**
     * Builds one page per entry of allSelectList, decoding its image whenever the page is
     * instantiated.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String path = allSelectList.get(position);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Decodes at half width and height to cut memory use.
            opts.inSampleSize = 2;
            opts.inJustDecodeBounds = false;
            View view = LayoutInflater.from(ImageDetailsActivity.this).inflate(R.layout.zoom_image_layout, null);
            // These fields are overwritten by every page built, so they refer only to the most
            // recently instantiated page.
            zoomImageView = (PhotoView) view.findViewById(R.id.zoom_image_view);
            photo_wall_play_img = (ImageView) view.findViewById(R.id.photo_wall_play_img);
            if (path.contains(".mp4")) {
                photo_wall_play_img.setVisibility(View.VISIBLE);
                photo_wall_play_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.putExtra("oneshot", 0);
                        intent.putExtra("configchange", 0);
                        File file = new File(allSelectList.get(position));
                        Uri apkUri = null;
                        // Above API 23 the file is shared through a FileProvider whose authority
                        // is the package name plus ".FileProvider", with a read grant. Older
                        // versions pass a plain file URI.
                        if (Build.VERSION.SDK_INT > 23) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            apkUri = FileProvider.getUriForFile(mContext, getApplicationContext().getPackageName() + ".FileProvider", file);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            apkUri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(apkUri, "video/*");
                        startActivity(intent);
                    }
                });
                // Turns off zooming on video pages; image pages enable it again below.
                zoomImageView.setEnabled(false);
                MediaMetadataRetriever m = new MediaMetadataRetriever();
                try {
                    m.setDataSource(path);
                    // With no arguments, getFrameAtTime returns a representative frame used as the
                    // preview; any failure leaves bitmap null.
                    bitmap = m.getFrameAtTime();
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    try {
                        // Release errors are ignored so they cannot stop the page from being
                        // added.
                        m.release();
                    } catch (Exception e) {
                    }
                }
            } else {
                photo_wall_play_img.setVisibility(View.GONE);
                zoomImageView.setEnabled(true);
                bitmap = BitmapFactory.decodeFile(path, opts);
            }
            // When decoding gives null, the page is still added but shows no image.
            if (bitmap != null) {
                zoomImageView.setImageBitmap(bitmap);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return allSelectList.size();
        }

        @Override
        public void destroyItem(ViewGroup _container, int _position, Object _object) {
            View view = (View) _object;
            ((ViewPager) _container).removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to drop and recreate every page on notifyDataSetChanged, so deleted
            // entries vanish.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned from instantiateItem is the page view itself, so identity
            // comparison is enough.
            return arg0 == arg1;
        }


    }


    @Override

    public void onPageSelected(int arg0) {

        // Keeps currentItem in step with swipes, so delete and share act on the visible page.
        currentItem = arg0;
        tvTitle.setText(arg0 + 1 + "/" + allSelectList.size());
        if (allSelectList.get(arg0).contains(".mp4")) {
            shareImg_btn.setVisibility(View.INVISIBLE);
        } else {
            shareImg_btn.setVisibility(View.VISIBLE);
        }
    }


    @Override

    public void onPageScrollStateChanged(int arg0) {

    }


    @Override

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    /**
     * Builds the share sheet as a bottom dialog spanning the full width, with slide animation,
     * then wires its grid.
     */
    private void initShareDialogView() {
        shareDialog = new CustomDialog(mContext, R.style.MyDialog, R.layout.image_share_board);
        Window window = shareDialog.getWindow();
        shareDialog.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.up_down_animation);
        initDialogView(window);
    }

    private void initDialogView(Window window) {
        share_gridview = (MyGridViewNormal) window.findViewById(R.id.share_gridview);
        share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Scans every installed package for one exact package name and returns true on the first
     * match, or false when the list is null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the share grid with one entry per name/icon pair, matched by index, so adTypeName and
     * adTypeImg must stay the same length. Each entry is a map with "name" and "img" keys, which
     * getView reads back.
     */
    private void initGridListData() {
        listMap.clear();
        final String[] adTypeNameStr = new String[]{getString(R.string.umeng_socialize_sina), getString(R.string.umeng_socialize_text_qq_key), getString(R.string.umeng_socialize_text_weixin_key), getString(R.string.umeng_socialize_text_weixin_circle_key), getString(R.string.umeng_socialize_mail), getString(R.string.umeng_socialize_sms)};
        String[] adTypeName = new String[]{getString(R.string.umeng_socialize_mail), getString(R.string.umeng_socialize_sms)};
        int[] adTypeImg = new int[]{R.drawable.umeng_socialize_gmail, R.drawable.umeng_socialize_sms};
        for (int i = 0; i < adTypeName.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            String name = "";
            int imgRes = 0;
            name = adTypeName[i];
            imgRes = adTypeImg[i];
            map.put("name", name);
            map.put("img", imgRes);
            listMap.add(map);
        }
        // The adapter receives listMap itself, so the list it shows is the same one cleared above.
        shareInfoAdapter = new GatewayDeviceAdapter(mContext, listMap);
        share_gridview.setAdapter(shareInfoAdapter);
    }

    /**
     * Grid adapter for the share sheet, recycling item views through a ViewHolder stored as each
     * view's tag.
     */
    private class GatewayDeviceAdapter extends BaseAdapter {
        protected LayoutInflater mInflater;
        private Context context;
        private List<? extends Map<String, ?>> mData;

        public GatewayDeviceAdapter(Context cn, List<? extends Map<String, ?>> data) {
            mInflater = LayoutInflater.from(cn);
            mData = data;
            context = cn;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.image_share_board_adpter, null);
                holder = new ViewHolder();
                holder.mImageView = (ImageView) convertView.findViewById(R.id.magic_box_item_img);
                holder.name_txt = (TextView) convertView.findViewById(R.id.magic_box_name_txt);
                convertView.setTag(holder);
            } else {
                // A recycled view already carries its holder, so no new lookups are needed.
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads listMap directly, which is the same list passed in as mData.
            String name = listMap.get(position).get("name").toString();
            // "img" holds an Integer resource id, which is turned into text and parsed back.
            int imgRes = Integer.parseInt(listMap.get(position).get("img").toString());
            holder.name_txt.setText(name);
            holder.mImageView.setImageResource(imgRes);
            return convertView;
        }

        public class ViewHolder {
            private TextView name_txt;
            private ImageView mImageView;
        }
    }

}
