/*
 * Opens one device's download media connection and picks a route from the server bean's dowhat
 * value: inner direct, external mapping, NAT penetration or relay. Each route writes the target
 * IP, port and TCP/UDP flag into the static ConfigInfo fields and then calls init on the
 * DownloadCommunicat that openAudio creates, so openAudio must run before the routes, handler
 * branches or penetration callbacks can work. Failed routes fall back: inner goes to penetration
 * or relay, penetration goes to relay after a 5000 ms timer, and relay reports link_timeout to the
 * caller's handler with index as arg1. mHandler drives these fallbacks and forwards progress and
 * success messages upward.
 */
package com.solrinor.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solrinor.bean.ServerInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.camera.sdk.R;
import com.solrinor.mediaAudio.AudioQueue;
import com.solrinor.mediaVideo.DataQueue;
import com.solrinor.utils.ConfigInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 建立音视频下载机制
 * @ClassName: DownloadVideoSocket
 */

public class DownloadVideoSocket {
    private final String TAG = DownloadVideoSocket.class.getSimpleName();
    UserInfoBean userInfoBean = UserInfoBean.getInstance();

    DownloadCommunicat communicat = null;

    Timer net_penerate_timer;


    /**
     * Receives messages that communicat sends (init is given this handler) and the fallback
     * messages this class posts to itself.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Relay fallback: the TCP flag is set true just before, so the port always resolves to
            // the relay TCP port, and Media_Link_Type becomes 5 to match the relay case in
            // openAudio.
            if (msg.what == R.id.link_timeout_start_zz) {
                Log.i(TAG, "直连或者打洞连接超时,连接中转服务器！！！");
                ConfigInfo.USE_TCP_UDP_d = true;
                ConfigInfo.Aim_ip_d = UserInfoBean.getInstance().getZZ_server_ip();
                ConfigInfo.Aim_port_d = ConfigInfo.USE_TCP_UDP_d ? UserInfoBean.getInstance().getZZ_server_tcp_port() : UserInfoBean.getInstance().getZZ_server_udp_port();
                ConfigInfo.Media_Link_Type = 5;

                String name = "" + UserInfoBean.getInstance().getZZ_server_tcp_port();
                Log.e(TAG, name + ConfigInfo.USE_TCP_UDP_d + "连接超时,连接中转服务器!!!" + "ip = " + ConfigInfo.Aim_ip_d+ ",端口==" + ConfigInfo.Aim_port_d);

                // init takes a timeout (5000 ms here), so it runs on its own thread instead of in
                // handleMessage; a false result is reported upward as link_timeout.
                new Thread() {
                    @Override
                    public void run() {
                        if (!communicat.init(DownloadVideoSocket.this.mHandler, index, 5000)) {
                            handler.obtainMessage(R.id.link_timeout, index, 0).sendToTarget();
                            Log.e(TAG, "中转链接超时");
                        }
                    }
                }.start();

            } else if (msg.what == R.id.net_penetrate_start) {
                Log.i(TAG, "网络穿透开始" + ",启动server等待连接!!!");
                try {
                    // Penetration has started, so the UDT socket begins listening for the peer's
                    // incoming connection.
                    communicat.udt_Socket.listenConn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == R.id.net_penetrate_success) {
                Log.i(TAG, "网络穿透成功!!!");
                // Cancelling here stops the 5000 ms penetration timer before it can post the relay
                // fallback.
                net_penerate_timer.purge();
                net_penerate_timer.cancel();
            } else if (msg.what == R.id.link_timeout) {
                Log.i(TAG, "连接超时！");
                handler.obtainMessage(R.id.link_timeout, index, 0).sendToTarget();
            } else if (msg.what == R.id.download_vedio_progress) {// 转发给上层
                Message message = handler.obtainMessage();
                message.what = 65;
                message.arg1 = msg.arg1;
                message.arg2 = msg.arg2;
                handler.sendMessage(message);
            } else if (msg.what == R.id.download_vedio_success) {// 转发给上层
                Message message = handler.obtainMessage();
                message.what = 66;
                message.arg2 = msg.arg2;
                message.obj = msg.obj;
                handler.sendMessage(message);
            }

        }

        ;
    };

    private Handler handler;
    private int index;
    private Context context;
    /**
     * Both queues are handed to each DownloadCommunicat built in openAudio.
     */
    DataQueue vedioQueue = new DataQueue();
    AudioQueue audioQueue = new AudioQueue();

    public DownloadVideoSocket(Handler handler, int index, Context context) {
        this.handler = handler;
        this.index = index;
        this.context = context;
    }

    /**
     * 开启声音流
     *
     * @param serverBean 设备信息
     * @param useTCPOrUdp true:使用TCP连接,false:使用UDT连接
     */
    public void openAudio(final ServerInfoBean serverBean, final boolean useTCPOrUdp) {
        Log.w(TAG, "调用了ControlUDPSocket的openAudio方法========================================");
        // Each call builds a fresh DownloadCommunicat over the same two queues, so it must come
        // before the thread below uses communicat.
        communicat = new DownloadCommunicat(context, vedioQueue, audioQueue);

        new Thread() {
            @Override
            public void run() {
                // A dowhat other than 2 to 5 matches no case, so no connection is attempted and
                // only the log line runs.
                int dowhat = serverBean.getDowhat();
                ConfigInfo.Media_Link_Type = dowhat;
                switch (dowhat) {
                    case 2://内网直连，失败后穿透或中转
                        inner(serverBean, useTCPOrUdp);
                        break;
                    case 3://外网映射
                        mapping(serverBean, useTCPOrUdp);
                        break;
                    case 4://网络穿透
                        nat_Penetrate(serverBean);
                        break;
                    case 5://中转
                        transfer(serverBean, useTCPOrUdp);
                        break;
                }
                Log.i(TAG, "连接的IP=" + ConfigInfo.Aim_ip_d + ",连接的端口号=" + ConfigInfo.Aim_port_d + ",UDP还是TCP=" + (ConfigInfo.USE_TCP_UDP_d ? "TCP" : "UDP"));
            }
        }.start();
    }

    /**
     * Inner direct link with a shorter 2500 ms timeout; on failure a DevConholeser of exactly "1"
     * tries penetration, any other value (null included) goes to relay.
     */
    private void inner(ServerInfoBean serverBean, boolean useTCPOrUdp) {
        ConfigInfo.Aim_ip_d = serverBean.getDevInner();
        Log.i(TAG, "ConfigInfo.Aim_ip==" + ConfigInfo.Aim_ip_d);
        ConfigInfo.USE_TCP_UDP_d = useTCPOrUdp;
        if (ConfigInfo.USE_TCP_UDP_d) {
            ConfigInfo.Aim_port_d = serverBean.getDevPortTcp();
        } else {
            ConfigInfo.Aim_port_d = serverBean.getDevPortUdp();
        }

        if (!communicat.init(mHandler, index, 2500)) {
            if ("1".equals(serverBean.getDevConholeser())) {//穿透
                nat_Penetrate(serverBean);
            } else {//不穿透
                mHandler.sendEmptyMessage(R.id.link_timeout_start_zz);
            }
        }
    }

    /**
     * External mapping with a 5000 ms timeout.
     */
    private void mapping(ServerInfoBean serverBean, boolean useTCPOrUdp) {
        ConfigInfo.Aim_ip_d = serverBean.getDevOuter();
        ConfigInfo.USE_TCP_UDP_d = useTCPOrUdp;
        if (ConfigInfo.USE_TCP_UDP_d) {
            ConfigInfo.Aim_port_d = serverBean.getDevPortTcp();
        } else {
            ConfigInfo.Aim_port_d = serverBean.getDevPortUdp();
        }
        if (!communicat.init(mHandler, index, 5000)) {
            // If the outer IP is the relay server itself, a relay retry would hit the same host,
            // so the timeout is reported instead.
            if (!ConfigInfo.Aim_ip_d.equals(UserInfoBean.getInstance().getZZ_server_ip())) {
                mHandler.sendEmptyMessage(R.id.link_timeout_start_zz);
            } else {
                handler.obtainMessage(R.id.link_timeout, index, 0).sendToTarget();
            }
        }
    }

    /**
     * Penetration always uses UDP and ignores init's result; success or timeout is decided by the
     * handler message or the timer below.
     */
    private void nat_Penetrate(ServerInfoBean serverBean) {//网络穿透
        ConfigInfo.USE_TCP_UDP_d = false;
        communicat.init(mHandler, index, 5000);
        communicat.startNetPenetrate(userInfoBean.getUMac(), serverBean.getPenetrateIP(), serverBean.getPenetratePort());
        // 已取消的Timer不能再次调度,每次穿透使用新的Timer
        net_penerate_timer = new Timer();
        // Unless net_penetrate_success cancels it first, after 5000 ms the task posts the relay
        // fallback and cancels both itself and its timer.
        net_penerate_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "打洞超时！！！！！！！，准备连接中转服务器！");
                mHandler.sendEmptyMessage(R.id.link_timeout_start_zz);
                cancel();
                net_penerate_timer.cancel();
            }
        }, 5000);
    }

    /**
     * Relay is the last route: a failed init goes straight upward as link_timeout with no further
     * fallback.
     */
    public void transfer(ServerInfoBean serverBean, boolean useTCPOrUdp) {//中转
        ConfigInfo.Aim_ip_d = serverBean.getTranIP();
        ConfigInfo.USE_TCP_UDP_d = useTCPOrUdp;
        if (ConfigInfo.USE_TCP_UDP_d) {
            ConfigInfo.Aim_port_d = serverBean.getTranPortTcp();
        } else {
            ConfigInfo.Aim_port_d = serverBean.getTranPortUdp();
        }
        if (!communicat.init(mHandler, index, 5000)) {
            handler.obtainMessage(R.id.link_timeout, index, 0).sendToTarget();
        }
    }


    /**
     * Both checks allow closing before openAudio or before any penetration has created the timer.
     */
    public void closeSocket() {
        if (net_penerate_timer != null) {
            net_penerate_timer.cancel();
        }
        if (communicat != null) {
            communicat.close();
        }
    }

}
