/*
 * Lists the albums and songs of one camera device in a two-level list that stays expanded, and
 * sends play or stop commands for the song the user taps. getBundleExtras takes the device and its
 * SID from the extras, and every request carries that SID. initViewsAndEvents connects the request
 * manager to this activity, sets up the list, opens a progress dialog and asks for the song list.
 * requestSuccess parses the reply into albums and gives them to a new adapter. Later child taps
 * look songs up in that same list and use c_pPos/c_cPos to tell a new song apart from a second tap
 * on the one playing.
 */
package com.camera.activity.camera;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.bean.AlbumListBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.SongListBean;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKDeviceSetManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.List;

/**
 * 音乐列表
 */
public class SongListActivity extends BaseActivity implements ITHKRequestListener {
    /**
     * Assigned by SongListActivity_ViewBinding from the layout's expandableListView ID.
     */
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    /**
     * Replaced by a new instance each time a song-list reply with a non-null album list arrives.
     */
    MyExpandableListView adapter;

    /**
     * Device passed in the extras under "camera"; its SID identifies the device in every song-list
     * and play request.
     */
    private DeviceInfoBean deviceInfoBean;
    private String sid;
    private String mac;
    private String uid;
    /**
     * UMac
     */
    private String umac;
    /**
     * token
     */
    private String token;

    private ITHKDeviceSetManager ithkDeviceSetManager;
    /**
     * Albums from the latest song-list reply, null until one arrives. Child taps index into it,
     * and the list only has rows once setAdapter has received a non-null list.
     */
    private List<AlbumListBean> albumListBeans;

    /**
     * Together with c_cPos, this is the group and child of the song last sent "play". -1 for both
     * means no song is marked as playing from this screen.
     */
    private int c_pPos = -1;//当前选中
    private int c_cPos = -1;//当前选中

    /**
     * Precondition: the extras hold a DeviceInfoBean under "camera". If it is missing, the lookup
     * gives null and getSid throws a NullPointerException.
     */
    protected void getBundleExtras(Bundle extras) {
        deviceInfoBean = (DeviceInfoBean) extras.getSerializable("camera");
        sid = deviceInfoBean.getSid();
        mac = BaseApplication.getInstance().getMac();
        uid = BaseApplication.getInstance().getUserId_2();
        umac = BaseApplication.getInstance().getUMac();
        token = BaseApplication.getInstance().getToken();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_song_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // The listener is registered before any request is made, so every reply reaches
        // requestSuccess or requestFail.
        ithkDeviceSetManager = new ITHKDeviceSetManager(mContext);
        ithkDeviceSetManager.setIthkRequestListener(this);
        // The expand arrow is hidden because groups are expanded in setAdapter and group clicks
        // are consumed below, so they never collapse.
        expandableListView.setGroupIndicator(null);
        expandableListView.setSelector(new ColorDrawable(getResources().getColor(R.color.color_AAFD7922)));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                // Returning true consumes the group click, so the list's default expand/collapse
                // toggle never runs and all songs stay visible.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                String eId = albumListBeans.get(groupPosition).getSongList().get(childPosition).getEId();
                albumListBeans.get(groupPosition).getSongList().get(childPosition).isChecked();

                // A second tap on the marked song stops it; any other song is played. Example:
                // after playing (1,2) the fields are 1 and 2. Tapping (1,2) again sends "stop" and
                // resets both to -1, while tapping (0,3) sends "play" and moves the mark to 0 and
                // 3. The transparent selector drops the highlight while nothing is playing.
                if (c_pPos == groupPosition && c_cPos == childPosition) {
                    expandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

                    // Opened before each command and closed by whichever reply callback comes
                    // back.
                    CustomProgress.openprogress(mContext, "");
                    playSong("stop", eId);

                    c_pPos = -1;
                    c_cPos = -1;
                } else {
                    // Restores the highlight colour that initViewsAndEvents set as the starting
                    // selector.
                    expandableListView.setSelector(new ColorDrawable(getResources().getColor(R.color.color_AAFD7922)));

                    CustomProgress.openprogress(mContext, "");
                    playSong("play", eId);

                    c_pPos = groupPosition;
                    c_cPos = childPosition;
                }

                // Returning false leaves the click unconsumed, so the list's own child-click
                // handling still runs.
                return false;
            }
        });

        setTitleString(R.string.song_list);

        // Closed in requestSuccess or requestFail once the song-list reply comes back.
        CustomProgress.openprogress(mContext, "");
        getSongList();
    }

    /**
     * The reply comes back to requestSuccess with the GET_SONG_LIST request code.
     */
    private void getSongList() {
        ithkDeviceSetManager.getSongList(sid);
    }

    /**
     * action is "play" or "stop", as chosen by the child-click handler; eid names the song.
     */
    private void playSong(String action, String eid) {
        ithkDeviceSetManager.playSong(sid, action, eid);
    }

    @Override
    public void requestSuccess(String result, String response, int requestCode, Object handle) {
        // Closed first, so the dialog goes away whatever the request code or result is.
        CustomProgress.closeprogress();
        if (requestCode == RequestType.GET_SONG_LIST.code) {
            // A null parse result leaves the current album list and adapter as they were.
            SolrinorJsonBean solrinorJsonBean = JSON.parseObject(response, SolrinorJsonBean.class);
            if (solrinorJsonBean != null) {
                albumListBeans = solrinorJsonBean.getAlbumList();

                setAdapter(albumListBeans);
            }
        } else if (requestCode == RequestType.PLAY_SONG.code) {

        }

        // The status check runs after the request-code branch, so the same toasts appear for
        // song-list and play replies. result must be non-null because equals is called on it. The
        // first two checks are exact and case-sensitive; the last two trim the text and ignore
        // case.
        if (result.equals("OFFLINE")) {// 摄像头离线
            ToastAlone.showBigToast((Activity) mContext, mContext
                    .getString(R.string.camera_offline));
        } else if (result.equals("ERROR")) {// 服务器错误或者请求失败
            ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
        } else if (result.trim().equalsIgnoreCase("NODEV")) {// 表示您的摄像头不存在，请核对摄像头的SID码
            ToastAlone.showBigToast((Activity) mContext, mContext
                    .getString(R.string.camera_nodev));
        } else if (result.trim().equalsIgnoreCase("ERRORPSD")) {// uid和设备密码不符（获取设备密码失败
            ToastAlone.showBigToast((Activity) mContext, mContext
                    .getString(R.string.login_psd_error));
        }
    }

    @Override
    public void requestFail(int errCode, String errMsg, int requestCode) {
        // Failure only closes the dialog. It shows no message and leaves c_pPos/c_cPos as set by
        // the tap.
        CustomProgress.closeprogress();
    }

    /**
     * A null list is ignored, so a reply without albums keeps the previous list on screen.
     */
    private void setAdapter(List<AlbumListBean> albumListBeans) {
        if (albumListBeans != null) {
            adapter = new MyExpandableListView(albumListBeans);
            expandableListView.setAdapter(adapter);

            // Read once before the loop. Right after setAdapter no group is expanded, so the count
            // equals the number of albums, for example 3 albums give 3. Expanding inside the loop
            // would raise getCount, but the loop bound is already fixed.
            int groupCount = expandableListView.getCount();
            for (int i = 0; i < groupCount; i++) {
                expandableListView.expandGroup(i);//默认展开
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Adapter where each group is one album and its children are that album's songs. Every method
     * reads the list given to the constructor at call time.
     */
    public class MyExpandableListView extends BaseExpandableListAdapter {
        List<AlbumListBean> albumListBeans;

        public MyExpandableListView(List<AlbumListBean> list) {
            albumListBeans = list;
        }

        @Override
        public int getGroupCount() {
            return albumListBeans.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each album's song list must be non-null, or this and the child methods throw.
            return albumListBeans.get(groupPosition).getSongList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return albumListBeans.get(groupPosition).getAlbumName();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return albumListBeans.get(groupPosition).getSongList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are just positions, so they stay as long as the list order does.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are positions inside their group, so child 0 of every album has id 0.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text is reset. New rows are inflated without a
            // parent.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_song_album, null);
            }

            TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            name_tv.setText(albumListBeans.get(groupPosition).getAlbumName());

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_song_list, null);
            }

            TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            name_tv.setText(albumListBeans.get(groupPosition).getSongList().get(childPosition).getSongName());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child-click listener and the selector highlight
            // to take effect.
            return true;
        }
    }
}
