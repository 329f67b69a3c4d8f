/*
 * Shows the terminals attached to one gateway as a list whose switches turn linkage on or off for
 * each terminal. On start the terminal manager requests the list for the gateway sid, and
 * requestSuccess parses the reply into terminalInfoBeanList, which getData turns into the row maps
 * behind the adapter. Flipping a switch starts a thread that sends a link or unlink request
 * through the same manager with its own result listener. That listener posts the outcome to
 * handler, which updates the row map, the bean list and the shared UserInfoBean, then redraws the
 * list.
 */
package com.camera.activity.gateway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.adapter.TerminalRelAdapter;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.TerminalInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.business.ITHKTerminalManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalRelActivity extends BaseActivity implements ITHKRequestListener{

    private final String TAG = TerminalRelActivity.class.getSimpleName();

    @BindView(R.id.terminal_rel_listview)
    ListView terminalRel_listView;

    private TerminalRelAdapter adapter;
    /**
     * Backing list for the adapter; getData fills it from terminalInfoBeanList, and handler
     * changes its "isaomrel" values in place.
     */
    private List<Map<String, Object>> listMap = new ArrayList<>();
    private Thread terminalRelThread;
    private Thread deleteTerminal;

    /**
     * sid and mainsn come from the launching intent; the others are read from the application but
     * are not used in this class.
     */
    private String sid, mainsn, uid, mac, token, umac;

    private ITHKTerminalManager ithkTerminalManager;

    /**
     * terminalInfoBeanList holds every terminal from the last list reply, including the rows
     * getData hides.
     */
    private List<TerminalInfoBean> terminalInfoBeanList, terminalInfoBeanListTemp;

    /**
     * Message codes for handler; success codes carry row indices in arg1 and arg2, the other codes
     * carry nothing.
     */
    private final int TERMINAL_REL_SUC = 0;
    private final int TERMINAL_REL_NODEV = 1;
    private final int TERMINAL_REL_ERROR = 2;
    private final int TERMINAL_REL_OFFLINE = 3;
    private final int TERMINAL_DEL_SUC = 4;
    private final int TERMINAL_DEL_NODEV = 5;
    private final int TERMINAL_DEL_ERROR = 6;
    private final int TERMINAL_DEL_OFFLINE = 7;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_terminal_rel;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The gateway's serial number is passed under the key "sn" and kept as mainsn.
        sid = extras.getString("sid");
        mainsn = extras.getString("sn");

        uid = BaseApplication.getInstance().getUserId_2();
        mac = BaseApplication.getInstance().getMac();
        token = BaseApplication.getInstance().getToken();
        umac = BaseApplication.getInstance().getUMac();
    }

    @Override
    protected void initViewsAndEvents() {
        // The manager must have its listener set before the first request, so the list reply
        // reaches requestSuccess below.
        ithkTerminalManager = new ITHKTerminalManager(mContext);
        ithkTerminalManager.setIthkRequestListener(this);

        setTitleString(R.string.terminal_rel);

        getTerminalList();

        CustomProgress.openprogress(mContext, "");
    }

    /**
     * 处理数据
     */
    private void getData(){

        // Clearing first lets a new list reply replace the rows instead of adding to them.
        listMap.clear();

        if(terminalInfoBeanList != null){

            for(int i=0; i<terminalInfoBeanList.size(); i++){

                String name = terminalInfoBeanList.get(i).getName();
                String code = terminalInfoBeanList.get(i).getCode();
                String sn = terminalInfoBeanList.get(i).getSn();
                String isaomrel = terminalInfoBeanList.get(i).getIsaomrel();

                // Terminals with these three codes are left out of the list.
                if(code.equals("104") || code.equals("105") || code.equals("102")){
                    continue;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("name", name);
                map.put("code", code);
                map.put("sn", sn);
                map.put("isaomrel", isaomrel);
                // Keeps the terminal's index in terminalInfoBeanList, since skipped codes make it
                // differ from the row index: if entry 0 has code "104", entry 1 becomes row 0 with
                // position "1".
                map.put("position", i+"");

                listMap.add(map);
            }
        }

        // A new adapter is built on every reply and gets the switch listener, so switch changes
        // reach onCheckChangedListener.
        adapter = new TerminalRelAdapter(mContext, listMap);
        adapter.setOnChangedListener(onCheckChangedListener);
        terminalRel_listView.setAdapter(adapter);
    }

    /**
     * 请求终端列表
     */
    private void getTerminalList(){
        ithkTerminalManager.getTerminalList(sid);
    }

    @Override
    public void requestSuccess(String method, String result, int requestcode,
                               Object otherParams) {

        // Closes the spinner opened in initViewsAndEvents or by a switch change, whatever the
        // request code.
        CustomProgress.closeprogress();

        if (requestcode == RequestType.GET_TERMINAL_LIST.code) {

            JSONObject jsonObject = null;
            // If the reply is not valid JSON, the list is left as it was.
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // The terminal array sits inside the "gateway" field, which is parsed again with
            // fastjson into SolrinorJsonBean.
            String gateway = jsonObject.optString("gateway");

            SolrinorJsonBean solrinorJsonBean = JSON.parseObject(gateway, SolrinorJsonBean.class);
            // If parsing gives no bean, the list becomes null and getData shows an empty list.
            terminalInfoBeanList = solrinorJsonBean != null ? solrinorJsonBean.getTerminal() : null;

            getData();
        }
    }

    @Override
    public void requestFail(int code, String fail, int requestcode) {

        CustomProgress.closeprogress();
    }

    /**
     * 联动开关选择改变事件
     */
    TerminalRelAdapter.OnCheckChangedListener onCheckChangedListener = new TerminalRelAdapter.OnCheckChangedListener() {

        @Override
        public void onChange(boolean ischeck, String relsn, int position, int terminal_position) {

            // Either branch shows a wait spinner that handler closes when the request's result
            // message arrives.
            if(ischeck){

                CustomProgress.openprogress(mContext, mContext.getString(R.string.normal_wait));
                relTerminal(relsn, position, terminal_position);

            }else{

                CustomProgress.openprogress(mContext, mContext.getString(R.string.normal_wait));
                deleteTerminal(relsn, position, terminal_position);
            }
        }
    };

    /**
     * 联动开关开启模块
     */
    private void relTerminal(final String sn_, final int position, final int terminal_position){

        terminalRelThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Replaces the manager's listener, so this request's result, and any later reply,
                // goes to this listener and not to the activity's requestSuccess.
                ithkTerminalManager.setIthkRequestListener(new ITHKRequestListener() {
                    @Override
                    public void requestSuccess(String method, String result, int requestcode, Object otherParams) {

                        // The status word comes in the method argument; any word other than OK,
                        // NODEV or OFFLINE is treated as an error.
                        if(method.trim().equalsIgnoreCase("OK")){

                            Message message = handler.obtainMessage();
                            message.arg1 = position;  // 选中的终端联动的选项
                            message.arg2 = terminal_position;           // 选中的终端
                            message.what = TERMINAL_REL_SUC;
                            handler.sendMessage(message);

                        }else if(method.trim().equalsIgnoreCase("NODEV")){

                            handler.sendEmptyMessage(TERMINAL_REL_NODEV);

                        }else if(method.trim().equalsIgnoreCase("OFFLINE")){

                            handler.sendEmptyMessage(TERMINAL_REL_OFFLINE);

                        }else if(method.trim().equalsIgnoreCase("ERROR")){

                            handler.sendEmptyMessage(TERMINAL_REL_ERROR);

                        }else{
                            handler.sendEmptyMessage(TERMINAL_REL_ERROR);
                        }
                    }

                    @Override
                    public void requestFail(int code, String fail, int requestcode) {
                        // A failed request is sent as -1, which handler shows as a network
                        // problem.
                        handler.sendEmptyMessage(-1);
                    }
                });
                // position and terminal_position are passed to the request and kept in the
                // message, so handler can find both the row and the bean.
                ithkTerminalManager.relTerminal(sid, mainsn, sn_, position, terminal_position);
            }
        });

        terminalRelThread.start();
    }

    /**
     * 联动开关关闭模块
     */
    private void deleteTerminal(final String sn_, final int position, final int terminal_position){

        deleteTerminal = new Thread(new Runnable() {
            @Override
            public void run() {

                // Same status mapping as in relTerminal, but with the unlink message codes.
                ithkTerminalManager.setIthkRequestListener(new ITHKRequestListener() {
                    @Override
                    public void requestSuccess(String method, String result, int requestcode, Object otherParams) {

                        if(method.trim().equalsIgnoreCase("OK")){

                            Message message = handler.obtainMessage();
                            message.arg1 = position;
                            message.arg2 = terminal_position;
                            message.what = TERMINAL_DEL_SUC;
                            handler.sendMessage(message);

                        }else if(method.trim().equalsIgnoreCase("NODEV")){

                            handler.sendEmptyMessage(TERMINAL_DEL_NODEV);

                        }else if(method.trim().equalsIgnoreCase("OFFLINE")){

                            handler.sendEmptyMessage(TERMINAL_DEL_OFFLINE);


                        }else if(method.trim().equalsIgnoreCase("ERROR")){

                            handler.sendEmptyMessage(TERMINAL_DEL_ERROR);

                        }else{
                            handler.sendEmptyMessage(TERMINAL_DEL_ERROR);
                        }
                    }

                    @Override
                    public void requestFail(int code, String fail, int requestcode) {
                        handler.sendEmptyMessage(-1);
                    }
                });
                ithkTerminalManager.deleteTerminal(sid, mainsn, sn_, position, terminal_position);

            }
        });

        deleteTerminal.start();
    }

    /**
     * Created on the thread that builds the activity, so request results from other threads are
     * handled there before views are touched.
     */
    private Handler handler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            // Every message closes the spinner, whether the request succeeded or failed.
            CustomProgress.closeprogress();

            switch(msg.what){

                case TERMINAL_REL_SUC:
                    // arg1 indexes listMap (the row) and arg2 indexes terminalInfoBeanList (the
                    // full list), so both copies show the new linkage state "1".
                    listMap.get(msg.arg1).put("isaomrel", "1");
                    terminalInfoBeanList.get(msg.arg2).setIsaomrel("1");
                    // Publishes the updated list to the UserInfoBean singleton so it has the new
                    // state as well.
                    UserInfoBean.getInstance().setTerminalInfoBeanList(terminalInfoBeanList);
                    adapter.notifyDataSetChanged();
                    break;

                case TERMINAL_REL_NODEV:
                case TERMINAL_DEL_NODEV:
                    ToastAlone.showBigToast((Activity) mContext, R.string.gateway_nodev);
                    break;

                case TERMINAL_REL_OFFLINE:
                case TERMINAL_DEL_OFFLINE:
                    ToastAlone.showBigToast((Activity) mContext, R.string.gateway_offliine);
                    break;

                case TERMINAL_REL_ERROR:
                case TERMINAL_DEL_ERROR:
                    ToastAlone.showBigToast((Activity) mContext, R.string.net_error);
                    break;

                case -1:
                    ToastAlone.showBigToast((Activity) mContext, R.string.network_anomalies);
                    break;

                case TERMINAL_DEL_SUC:
                    // Unlink success sets the state to "0" in the row and the bean, then redraws
                    // the same way as a link.
                    listMap.get(msg.arg1).put("isaomrel", "0");
                    terminalInfoBeanList.get(msg.arg2).setIsaomrel("0");
                    UserInfoBean.getInstance().setTerminalInfoBeanList(terminalInfoBeanList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };
    @Override
    protected boolean needsBindEventBus() {
        // This screen does not register for event bus events, so hasEventComming is left empty.
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }
}
