/*
 * Opens a media link to a remote peer over either a direct TCP socket or a UDT socket reached
 * through NAT penetration, chosen by videoWallBean.USE_TCP_UDP, and turns its byte stream into
 * video frames, audio frames and JSON signalling. init tears down any earlier transport and builds
 * the chosen inner class. Each inner class runs its own reader thread. The thread reads a one-byte
 * opcode, a fixed header and a length-limited body, then pushes a trimmed copy into the shared
 * DataQueue or AudioQueue. Stream setup, info packets and link loss reach the UI only through the
 * Handler passed to init, as Message codes and Bundles. The outer class keeps the state both
 * readers share: the first-video-frame flag, the last-receive timestamp behind isReceiveTimeout,
 * and a byte counter fed by the TCP reader.
 */
package com.solrinor.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.camera.MediaActivity;
import com.solrinor.camera.sdk.R;
import com.solrinor.mediaAudio.AudioQueue;
import com.solrinor.mediaVideo.DataQueue;
import com.solrinor.network.udt.MyUDTPacket;
import com.solrinor.network.udt.UDPParser;
import com.solrinor.network.udt.UDTServerSocket;
import com.solrinor.network.udt.UDT_NatPenetrate;
import com.solrinor.utils.ConfigInfo;
import com.solrinor.utils.HeadParses;
import com.solrinor.utils.NetChannelUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


public class Communicat {

    private final String TAG = Communicat.class.getSimpleName();
    /**
     * Each init call builds only one of tcp_Socket and udt_Socket, depending on USE_TCP_UDP; the
     * other field keeps whatever it held before.
     */
    TCP_Socket tcp_Socket;
    UDT_Socket udt_Socket;
    /**
     * Created inside UDT_Socket's constructor, so it stays null until a UDP-mode init has run;
     * startNetPenetrate and the UDT listener both depend on it.
     */
    UDT_NatPenetrate udt_NatPenetrate;
    DataQueue vedioQueue;
    AudioQueue audioQueue;
    /**
     * Shared by both readers and only ever cleared, by whichever reader accepts the first video
     * packet; until then every video packet is dropped.
     */
    boolean isFirstVedioData = true;
    public VideoWallBean videoWallBean;
    UserInfoBean userInfoBean = UserInfoBean.getInstance();
    /**
     * Assigned in init before any transport is built, so the reader threads and UDT_NatPenetrate
     * get the handler of the latest init call.
     */
    private Handler handler;
    /**
     * Sent as the "protocol" field of every connect request; the default applies only when the
     * bean carries no protocol of its own.
     */
    String protocol = "v2.0";
    public MediaActivity mediaActivity;
    /**
     * Wall-clock milliseconds of the last video or JSON packet; audio and info packets do not
     * refresh it.
     */
    private long lastReceivePackTime;

    /**
     * Stores the activity, bean and both queues for the transports that init builds later; no
     * connection is opened here.
     */
    public Communicat(MediaActivity activity, VideoWallBean videoWallBean, DataQueue vedioQueue, AudioQueue audioQueue) {
        this.mediaActivity = activity;
        this.videoWallBean = videoWallBean;
        this.vedioQueue = vedioQueue;
        this.audioQueue = audioQueue;
        if (videoWallBean.getProtocol() != null) {
            this.protocol = videoWallBean.getProtocol();
        }
    }

    /**
     * Called by both readers on each video (opcode 70) and JSON (opcode 50) packet.
     */
    public void updateReceiveTime() {
        lastReceivePackTime = System.currentTimeMillis();
    }

    /**
     * True once strictly more than ConfigInfo.Media_Link_Timeout_time milliseconds have passed
     * since the last refresh. For example, with a limit of 10000 and the last packet 12000 ms ago,
     * 12000 > 10000 gives true; at exactly 10000 ms it is still false.
     */
    public boolean isReceiveTimeout() {
        boolean b = System.currentTimeMillis() - lastReceivePackTime > ConfigInfo.Media_Link_Timeout_time;
        return b;
    }

    /**
     * Resets the receive clock so a fresh link is not reported as timed out, then stores the
     * handler, closes any previous transport and builds a new one. In TCP mode the constructor
     * connects synchronously within timeOut_period milliseconds, and false means no open socket
     * resulted. In UDP mode true is returned regardless, because UDT_Socket's constructor catches
     * its own failures and only prepares for a later listenConn.
     */
    public boolean init(Handler handler, int timeOut_period) {
        Log.i(TAG, "初始化传输工具！！！");
        lastReceivePackTime = System.currentTimeMillis();
        this.handler = handler;
        // Tears down whichever transports exist, which also stops both queues, before the new
        // transport is created.
        close();
        if (videoWallBean.USE_TCP_UDP) {
            Log.i(TAG, "采用TCP传输！");
            tcp_Socket = new TCP_Socket(timeOut_period, vedioQueue, audioQueue);
            // The constructor leaves socket null after any connect or setup failure, so this check
            // is how failure reaches the caller.
            if (tcp_Socket.socket == null || tcp_Socket.socket.isClosed()) {
                return false;
            }
        } else {
            Log.i(TAG, "采用UDP传输！");
            udt_Socket = new UDT_Socket(this, vedioQueue, audioQueue);
        }
        return true;
    }

    /**
     * Synchronized on this Communicat, so calls through this method are written one message at a
     * time; null data is ignored. TCP errors are caught inside TCP_Socket.send, UDT errors here.
     */
    public synchronized void send(byte[] data) {
        if (data == null) {
            return;
        }
        if (videoWallBean.USE_TCP_UDP) {
            // Requires a prior TCP-mode init, since tcp_Socket is dereferenced without a check.
            tcp_Socket.send(data);
        } else {
            try {
                udt_Socket.send(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Either transport may be null if init never chose it; when both exist, both are closed.
     */
    public void close() {
        if (udt_Socket != null)
            udt_Socket.close();
        if (tcp_Socket != null)
            tcp_Socket.close();
    }

    /**
     * Works on a new thread so the caller does not block. The request carries umac and the session
     * id, packed by UDPParser.packag with the argument 67. It is sent to the given ip and port
     * through udt_NatPenetrate under the key strUmac.trim() + "C". Without a prior UDP-mode init,
     * udt_NatPenetrate is null and the resulting exception is only printed.
     */
    public void startNetPenetrate(final String strUmac, final String ip, final int port) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "设备端收到打洞模块返回的IP以及端口号，开始尝试打洞！！！");
                Log.i(TAG, "当前线程数=" + Thread.activeCount());
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("umac", strUmac);
                    map.put("sid", videoWallBean.getSid());
                    byte[] data = UDPParser.packag(map, 67);
                    MyUDTPacket myUDTPacket = new MyUDTPacket(data, ip, port);

                    udt_NatPenetrate.sendPacket(strUmac.trim() + "C", myUDTPacket, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Direct TCP transport: its constructor connects, starts the reader thread and sends the
     * connect request. canRun is the reader's stop flag, cleared by close.
     */
    class TCP_Socket {

        private boolean isReceiveVedioInfo = false;
        Socket socket;
        private OutputStream output;
        private InputStream input;
        DataQueue vedioQueue;
        AudioQueue audioQueue;
        /**
         * Playback status and date are captured when this object is built, so later changes in
         * UserInfoBean do not reach its connect request.
         */
        private String playVideoStatus = UserInfoBean.getInstance().getVideoStatus();
        private String playBackDate = UserInfoBean.getInstance().getPlayBackDate();
        private int linkTimes = 0;
        boolean canRun = true;

        /**
         * Every failure during connect or setup is caught here. If a socket had already been
         * assigned, it is closed and nulled, so init sees null and returns false. A failed connect
         * leaves this.socket null on its own, because tcp_init assigns the field only after
         * connect succeeds.
         */
        public TCP_Socket(final int timeOut_period, DataQueue vedioQueue, AudioQueue audioQueue) {
            this.vedioQueue = vedioQueue;
            this.audioQueue = audioQueue;
            try {
                tcp_init(timeOut_period);
            } catch (IOException e) {
                try {
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            } catch (Exception e) {
                try {
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }

        private void tcp_init(int timeOut_period) throws IOException {
            Socket socket = new Socket();
            // timeOut_period bounds only the connect; the "" + prefix makes the host argument a
            // String whatever Aim_ip's type is.
            socket.connect(new InetSocketAddress("" + videoWallBean.Aim_ip, videoWallBean.Aim_port), timeOut_period);
            // A read that blocks longer than Media_Link_Timeout_time throws a
            // SocketTimeoutException. That exception ends the reader thread, and link_timeout is
            // posted with arg1 -10.
            socket.setSoTimeout(ConfigInfo.Media_Link_Timeout_time);
            // If a socket was already held, its streams and the socket are closed first, errors
            // ignored, with a one-second pause before the new socket takes over.
            if (this.socket != null) {
                Log.i(TAG, "关闭旧的socket!!!!!!!!!!!!");
                try {
                    if (output != null) {
                        output.close();
                        output = null;
                    }
                    if (input != null) {
                        input.close();
                        input = null;
                    }
                    this.socket.close();
                    this.socket = null;
                    SystemClock.sleep(1000);
                } catch (Exception e) {
                }
            }
            // canRun is set before the reader starts. The streams are assigned first because the
            // reader thread and send use the input and output fields directly.
            canRun = true;
            this.socket = socket;
            this.output = this.socket.getOutputStream();
            this.input = this.socket.getInputStream();
            receive(handler);

            // Playback status and date come from values captured at construction; netType is the
            // activity's current network channel.
            Map<String, String> connectInfoMap = new HashMap<String, String>();
            connectInfoMap.put("type", "connect");
            connectInfoMap.put("protocol", protocol);
            connectInfoMap.put("identity", "client");
            connectInfoMap.put("umac", UserInfoBean.getInstance().getUMac());
            connectInfoMap.put("sid", videoWallBean.getSid());
            connectInfoMap.put("link-type", ConfigInfo.Media_Link_Type + "");
            connectInfoMap.put("netType", NetChannelUtils.getNetChannel(mediaActivity) + "");
            connectInfoMap.put("video-playback", playVideoStatus);
            connectInfoMap.put("request-date", playBackDate);

            byte[] data = CommunicatParser.packag(connectInfoMap);
            // This goes through TCP_Socket.send directly, because the outer tcp_Socket field is
            // assigned only after this constructor returns.
            send(data);
        }

        /**
         * Copies output to a local, so a concurrent close that nulls the field cannot cause a
         * NullPointerException between the check and the write. With no stream the data is
         * silently dropped. The whole message is logged decoded as UTF-8 before it is written, and
         * write errors are only logged.
         */
        public synchronized void send(byte[] data) {
            try {
                OutputStream out = output;
                if (out != null) {
                    Log.e(TAG, "TCP开始发送！！！" + new String(data, "UTF-8"));
                    out.write(data);
                    out.flush();
                    Log.e(TAG, "TCP发送成功！！！");
                }
            } catch (IOException e) {
                Log.e(TAG, "TCP output异常关闭了！！！！！！");
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }

        /**
         * Starts the reader thread. Each loop allocates a fresh 1500-byte buffer, reads one opcode
         * byte, then a fixed header whose length field HeadParses reads at offset 1, then the
         * body. The header sizes include the opcode byte: 25 for video, 12 for info, 11 for audio
         * and 8 for JSON. A body of at most 1400 bytes therefore always fits, for example 25 +
         * 1400 = 1425.
         */
        private void receive(final Handler handler) {
            Log.i(TAG, "TCP receive 启动了！！！！！！");
            Thread thread = new Thread() {
                public void run() {
                    try {
                        while (canRun) {
                            byte opCode;
                            byte data[] = new byte[1500];

                            readData(data, 0, 1, input);
                            // An opcode that matches no case is skipped, and the loop reads the
                            // next byte as a new opcode.
                            opCode = (byte) (data[0] & 0xFF);
                            switch (opCode) {
                                // video frame
                                case 70:
                                    updateReceiveTime();
                                    readData(data, 1, 24, input);
                                    int vedioLen = HeadParses.bytesToShort(data, 1);
                                    // A length outside 1..1400 skips the packet without reading
                                    // any body.
                                    if (vedioLen <= 0 || vedioLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    readData(data, 25, vedioLen, input);
                                    // For the first frame, bit 0 of header byte 3 must be clear
                                    // and the value bytesToShort reads at offset 19 must be zero.
                                    // For example, data[3] = 0x05 has bit 0 set, so the packet is
                                    // dropped and the flag stays true. data[3] = 0x04 with a zero
                                    // at offset 19 passes and clears the flag for both transports.
                                    if (isFirstVedioData) {
                                        int adler32 = HeadParses.bytesToShort(data, 19);
                                        final int bit = 0x01;
                                        if ((data[3] & bit) != 0 || adler32 != 0)
                                            break;
                                        isFirstVedioData = false;

                                    }
                                    // The queue gets an array trimmed to header plus body; for
                                    // example, vedioLen 1000 gives a 1025-byte copy.
                                    int vedioPackLen = vedioLen + 25;
                                    byte[] vedioData = new byte[vedioPackLen];
                                    System.arraycopy(data, 0, vedioData, 0, vedioPackLen);
                                    if (vedioQueue != null) {
                                        // Each write is made while holding the lock object the
                                        // queue returns from getLock.
                                        synchronized (vedioQueue.getLock()) {
                                            vedioQueue.putData(vedioData, mediaActivity);
                                        }
                                    }
                                    break;
                                // audio/video info packet
                                case 51:
                                    // Info packets: the body is handed to
                                    // CommunicatParser.avDataInfo and the handler gets an empty
                                    // what 111. There is no queue write and no receive-time
                                    // refresh.
                                    readData(data, 1, 11, input);
                                    int avLen = HeadParses.bytesToShort(data, 1);
                                    if (avLen <= 0 || avLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    readData(data, 12, avLen, input);
                                    CommunicatParser.avDataInfo(data, 12, avLen);
                                    handler.sendEmptyMessage(111);
                                    break;
                                // frame routed to the audio queue
                                case 90:
                                    // The packet is copied with its 11-byte header into the audio
                                    // queue; for example, audioLen 320 gives a 331-byte copy.
                                    readData(data, 1, 10, input);
                                    int audioLen = HeadParses.bytesToShort(data, 1);
                                    if (audioLen <= 0 || audioLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    readData(data, 11, audioLen, input);
                                    Log.i(TAG, "收到视频包体！！！！！！");
                                    int audioPackLen = audioLen + 11;
                                    byte[] audioData = new byte[audioPackLen];
                                    System.arraycopy(data, 0, audioData, 0, audioPackLen);
                                    if (audioQueue != null) {
                                        synchronized (audioQueue.getLock()) {
                                            audioQueue.putData(audioData, mediaActivity);
                                        }
                                    }
                                    break;
                                // audio frame, header carries a value reported to the handler
                                case 91:
                                    // Same layout as opcode 90. The int bytesToInt reads at offset
                                    // 7 is posted as arg1 of what 112 before the body is read, so
                                    // the handler gets it even if reading the body then fails.
                                    readData(data, 1, 10, input);
                                    int audioFrameLen = HeadParses.bytesToShort(data, 1);
                                    if (audioFrameLen <= 0 || audioFrameLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    int audioValue = HeadParses.bytesToInt(data, 7);
                                    Message audioMsg = handler.obtainMessage();
                                    audioMsg.arg1 = audioValue;
                                    audioMsg.what = 112;
                                    handler.sendMessage(audioMsg);
                                    readData(data, 11, audioFrameLen, input);
                                    Log.i(TAG, "收到音频包体！！！！！！");
                                    int audioFramePackLen = audioFrameLen + 11;
                                    byte[] audioFrameData = new byte[audioFramePackLen];
                                    System.arraycopy(data, 0, audioFrameData, 0, audioFramePackLen);
                                    if (audioQueue != null) {
                                        synchronized (audioQueue.getLock()) {
                                            audioQueue.putData(audioFrameData, mediaActivity);
                                        }
                                    }
                                    break;
                                // JSON signalling message
                                case 50:
                                    updateReceiveTime();
                                    // The body is parsed by CommunicatParser.parser, and a null
                                    // result drops the packet.
                                    readData(data, 1, 7, input);
                                    int nameLen = HeadParses.bytesToShort(data, 1);
                                    if (nameLen <= 0 || nameLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    readData(data, 8, nameLen, input);
                                    JSONObject jsonObject = CommunicatParser.parser(data, 8, nameLen);
                                    if (jsonObject == null) {
                                        break;
                                    }
                                    // getString throws if "type" is missing, which ends the reader
                                    // through the outer catch.
                                    String type = jsonObject.getString("type");
                                    Log.i(TAG, "type===" + type);
                                    if (type.equals("connect")) {
                                        Log.i(TAG, "收到中转服务器回应，拿到PPS,SPS");
                                        // Only the first connect reply per TCP_Socket is acted on,
                                        // so a repeated reply sends no second startup.
                                        if (isReceiveVedioInfo) {
                                            break;
                                        }
                                        isReceiveVedioInfo = true;
                                        // pps, sps, width, height and timeGap are required; any
                                        // missing key throws out of the loop and ends the link.
                                        String pps = jsonObject.getString("pps");
                                        String sps = jsonObject.getString("sps");
                                        String playbackInitTime = "";
                                        int width = jsonObject.getInt("width");
                                        int height = jsonObject.getInt("height");
                                        int timeGap = jsonObject.getInt("timeGap");
                                        String audioType;
                                        int audioSample;
                                        int audioChannel;
                                        boolean videoPlayback = false;
                                        int playbackGap = 0;
                                        // The three audio keys share one try, so if any is missing
                                        // all three take defaults chosen by ConfigInfo.VIDEO_TYPE.
                                        // Value 1 gives aac, 8000 and 1 channel; any other value
                                        // gives pcm, 8000 and 2 channels.
                                        try {
                                            audioType = jsonObject.getString("audioType");
                                            audioSample = jsonObject.getInt("audioSample");
                                            audioChannel = jsonObject.getInt("audioChannel");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (ConfigInfo.VIDEO_TYPE == 1) {
                                                audioType = "aac";
                                                audioSample = 8000;
                                                audioChannel = 1;
                                            } else {
                                                audioType = "pcm";
                                                audioSample = 8000;
                                                audioChannel = 2;
                                            }
                                        }
                                        // The first missing key stops the rest. With
                                        // video-playback 1 but no playbackGap, videoPlayback is
                                        // true, playbackGap stays 0, playbackInitTime stays empty
                                        // and bitRate is never read. bitRate has its own try, so
                                        // its absence alone is tolerated.
                                        try {
                                            videoPlayback = jsonObject.getInt("video-playback") == 0 ? false : true;
                                            playbackGap = jsonObject.getInt("playbackGap");
                                            playbackInitTime = jsonObject.getString("playback-initTime");
                                            try {
                                                int bitRate = jsonObject.getInt("bitRate");
                                                mediaActivity.bitRate = bitRate;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // If videoType is present but vps is not, videoType is
                                        // kept and vps stays null; both go into the Bundle as they
                                        // are.
                                        String videoType = null;
                                        String vps = null;
                                        try {
                                            videoType = jsonObject.getString("videoType");
                                            vps = jsonObject.getString("vps");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // This local shadows the field. The Bundle gets the
                                        // server's protocol, or an empty string when it is absent,
                                        // and the field keeps the value that was sent.
                                        String protocol = "";
                                        try {
                                            protocol = jsonObject.getString("protocol");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // What 3 carries the stream setup; audioSample and
                                        // audioChannel are ints on both transports.
                                        Message msgCommunicate = handler.obtainMessage();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("pps", pps);
                                        bundle.putString("sps", sps);
                                        bundle.putString("playback-initTime", playbackInitTime);
                                        bundle.putInt("width", width);
                                        bundle.putInt("height", height);
                                        bundle.putInt("timeGap", timeGap);
                                        bundle.putString("audioType", audioType);
                                        bundle.putInt("audioSample", audioSample);
                                        bundle.putInt("audioChannel", audioChannel);
                                        bundle.putBoolean("video-playback", videoPlayback);
                                        bundle.putInt("playbackGap", playbackGap);
                                        bundle.putString("protocol", protocol);
                                        bundle.putString("videoType", videoType);
                                        bundle.putString("vps", vps);
                                        msgCommunicate.setData(bundle);
                                        msgCommunicate.what = 3;
                                        handler.sendMessage(msgCommunicate);
                                        // The startup reply is sent after the setup message is
                                        // posted, on this socket through TCP_Socket.send.
                                        Map<String, String> startUpMap = new HashMap<String, String>();
                                        startUpMap.put("type", "startup");
                                        byte[] sendData = CommunicatParser.packag(startUpMap);
                                        send(sendData);

                                    }
                                    else if (type.equals("control")) {
                                        Log.i(TAG, "收到中转服务器control!!!!!!!!!!!!");
                                        // cmd is required for control messages. Matching uses
                                        // contains, so any cmd text including "close" counts as
                                        // close, and it is tested before "deviceState".
                                        String cmd = jsonObject.getString("cmd");
                                        Log.i("Vine", "Vine-" + jsonObject.toString());
                                        if (cmd.contains("close")) {
                                            Log.i(TAG, "收到中转服务器close!!!!!!!!!!!!");
                                            // TCP_Socket.close clears canRun, so the loop ends
                                            // after this packet without reaching the catch. The
                                            // handler then gets link_timeout followed by play_end,
                                            // neither with arg1 set.
                                            close();
                                            handler.sendEmptyMessage(R.id.link_timeout);
                                            handler.sendEmptyMessage(R.id.play_end);
                                        }
                                        else if (cmd.contains("deviceState")) {
                                            try {
                                                // A missing bitRate is tolerated and leaves
                                                // mediaActivity.bitRate unchanged.
                                                int bitRate = jsonObject.getInt("bitRate");
                                                mediaActivity.bitRate = bitRate;
                                                Log.i("Vine", "Vine-" + bitRate);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.i("Vine", "Vine-异常了");
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception ends the reader, including end of stream or a missing
                        // required JSON key. Unless close() already stopped this reader, the
                        // connection is closed and link_timeout is posted with arg1 -10.
                        e.printStackTrace();
                        if (!canRun) {
                            return;
                        }
                        close();
                        Log.e(TAG, "TCP接受数据异常了！！！！！！");
                        Message msg = handler.obtainMessage();
                        msg.what = R.id.link_timeout;
                        msg.arg1 = -10;
                        handler.sendMessage(msg);
                    }
                }
            };
            thread.start();
        }

        /**
         * Clears canRun first, so the reader takes the stream exceptions that follow as expected.
         * Then it closes output, input and the socket, nulling each, and stops both queues. All
         * steps share one try, so an exception from an earlier close skips the later steps.
         */
        public void close() {
            Log.w(TAG, "关闭TCP Socket!!!!!!!");
            canRun = false;
            try {
                if (output != null) {
                    output.close();
                    output = null;
                }
                if (input != null) {
                    input.close();
                    input = null;
                }
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                    socket = null;
                }
                if (vedioQueue != null) {
                    vedioQueue.stop();
                }
                if (audioQueue != null) {
                    audioQueue.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Blocks until exactly len bytes are stored from buffer[offset], looping over short reads.
         * With a null input it returns 0 without reading. Lengths above 1500 are refused before
         * any read. At end of stream it posts link_timeout with arg1 -10 and throws, which ends
         * the reader.
         */
        private int readData(byte[] buffer, int offset, int len, InputStream input) throws Exception {
            if (null == input) {
                return 0;
            }
            if (len > 1500) {
                throw new IOException("readData length greater than 1500 bytes!");
            }
            int receivedCount = 0;
            int ret = 0;
            while (receivedCount < len) {
                try {
                    ret = input.read(buffer, offset + receivedCount, len - receivedCount);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                if (ret > 0) {
                    receivedCount += ret;
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = R.id.link_timeout;
                    msg.arg1 = -10;
                    handler.sendMessage(msg);
                    throw new IOException("End of stream");
                }
            }
            // Counts headers and bodies of every opcode, including headers of packets later
            // skipped for a bad length.
            receiveByteCount += receivedCount;
            return receivedCount;
        }

    }

    /**
     * Public running total fed only by the TCP reader's readData; nothing in this class resets it.
     */
    public int receiveByteCount;

    /**
     * UDT transport over a UDTServerSocket reached through NAT penetration. Unlike TCP, nothing
     * connects in the constructor: listenConn waits for the peer, then starts the reader and sends
     * the connect request.
     */
    class UDT_Socket {

        private boolean isReceiveVedioInfo = false;
        UDTServerSocket udtServerSocket;
        DataQueue vedioQueue;
        AudioQueue audioQueue;
        private boolean isListenConn = false;
        boolean canRun = true;

        /**
         * Relies on the outer handler, which init assigns before building this object.
         * Construction failures are only printed, and they leave udtServerSocket or
         * udt_NatPenetrate null.
         */
        public UDT_Socket(Communicat communicat, DataQueue vedioQueue, AudioQueue audioQueue) {
            Log.i(TAG, "初始化UDP_Socket!");
            this.vedioQueue = vedioQueue;
            this.audioQueue = audioQueue;
            try {
                udtServerSocket = new UDTServerSocket(communicat);
                udt_NatPenetrate = new UDT_NatPenetrate(handler, udtServerSocket, videoWallBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs at most once per UDT_Socket: the flag is set before the thread starts, so a failed
         * attempt is not retried by a later call. Playback status and date are captured when this
         * is called, not inside the thread.
         */
        public void listenConn() {
            if (isListenConn) {
                return;
            }
            isListenConn = true;
            final String playVideoStatus = UserInfoBean.getInstance().getVideoStatus();
            final String playBackDate = UserInfoBean.getInstance().getPlayBackDate();
            Thread listenThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // listen and accept block this thread until the peer arrives. The reader
                        // starts before the connect request is written, and stop_udp_util is
                        // called on the penetration helper in between.
                        udtServerSocket.listen();
                        udtServerSocket.accept();
                        receive(handler);

                        udt_NatPenetrate.stop_udp_util();

                        Log.i(TAG, "启动server连接成功!!!");

                        Map<String, String> connectInfoMap = new HashMap<String, String>();
                        connectInfoMap.put("type", "connect");
                        connectInfoMap.put("protocol", protocol);
                        connectInfoMap.put("identity", "client");
                        connectInfoMap.put("umac", UserInfoBean.getInstance().getUMac());
                        connectInfoMap.put("sid", videoWallBean.getSid());
                        connectInfoMap.put("video-playback", playVideoStatus);
                        connectInfoMap.put("link-type", ConfigInfo.Media_Link_Type + "");
                        connectInfoMap.put("request-date", playBackDate);
                        connectInfoMap.put("netType", NetChannelUtils.getNetChannel(mediaActivity) + "");

                        byte[] data = CommunicatParser.packag(connectInfoMap);
                        UDT_Socket.this.send(data);
                        // net_penetrate_success is posted only after the connect request has been
                        // written. A failure anywhere in this sequence is only printed, and no
                        // link_timeout is posted.
                        handler.sendEmptyMessage(R.id.net_penetrate_success);
                        udtServerSocket.setSoTimeout(ConfigInfo.Media_Link_Timeout_time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            listenThread.start();

        }

        /**
         * Writes go straight to udtServerSocket. Exceptions are logged and swallowed, and nothing
         * is sent if the socket was never created.
         */
        public synchronized void send(byte[] data) {
            if (udtServerSocket != null) {
                try {
                    udtServerSocket.write(data);
                } catch (Exception e) {
                    Log.e(TAG, "TCP output异常关闭了！！！！！！");
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same framing as the TCP reader, read through udtServerSocket.read. Unlike the TCP
         * reader, the catch does not check canRun, so any exception posts link_timeout with arg1
         * -10.
         */
        private void receive(final Handler handler) {
            Log.i(TAG, "UDT_Socket receive启动成功！！！！！！！！！");
            Thread thread = new Thread() {
                public void run() {
                    try {
                        while (canRun) {
                            byte opCode;
                            byte data[] = new byte[1500];
                            udtServerSocket.read(data, 0, 1);
                            opCode = (byte) (data[0] & 0xFF);
                            switch (opCode) {
                                // video frame
                                case 70:
                                    updateReceiveTime();
                                    // The 25-byte video header and first-frame check match the TCP
                                    // reader, and both use the same shared flag.
                                    udtServerSocket.read(data, 1, 24);
                                    int vedioLen = HeadParses.bytesToShort(data, 1);
                                    if (vedioLen <= 0 || vedioLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    udtServerSocket.read(data, 25, vedioLen);
                                    if (isFirstVedioData) {
                                        int adler32 = HeadParses.bytesToShort(data, 19);
                                        final int bit = 0x01;
                                        if ((data[3] & bit) != 0 || adler32 != 0)
                                            break;
                                        isFirstVedioData = false;

                                    }
                                    int vedioPackLen = vedioLen + 25;
                                    byte[] vedioData = new byte[vedioPackLen];
                                    System.arraycopy(data, 0, vedioData, 0, vedioPackLen);
                                    if (vedioQueue != null) {
                                        synchronized (vedioQueue.getLock()) {
                                            vedioQueue.putData(vedioData, mediaActivity);
                                        }
                                    }

                                    break;
                                // frames routed to the audio queue
                                case 90:
                                case 91:
                                    // Opcodes 90 and 91 share one path here, with an 11-byte
                                    // header and a copy to the audio queue; for example, avLen 320
                                    // grows to 331. No what 112 message is posted, and the receive
                                    // time is not refreshed.
                                    udtServerSocket.read(data, 1, 10);
                                    int avLen = HeadParses.bytesToShort(data, 1);
                                    if (avLen <= 0 || avLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    udtServerSocket.read(data, 11, avLen);
                                    avLen += 11;
                                    byte[] audioData = new byte[avLen];
                                    System.arraycopy(data, 0, audioData, 0, avLen);

                                    if (audioQueue != null) {
                                        synchronized (audioQueue.getLock()) {
                                            audioQueue.putData(audioData, mediaActivity);
                                        }
                                    }
                                    break;
                                // JSON signalling message
                                case 50:
                                    Log.i(TAG, "进入交互协议！");
                                    updateReceiveTime();
                                    // Same 8-byte JSON header as on TCP.
                                    udtServerSocket.read(data, 1, 7);
                                    int nameLen = HeadParses.bytesToShort(data, 1);
                                    Log.i(TAG, "读取包头成功！dataLength=" + nameLen);
                                    if (nameLen <= 0 || nameLen > 1400) {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                        break;
                                    }
                                    udtServerSocket.read(data, 8, nameLen);
                                    Log.i(TAG, "读取包体成功！！！");
                                    JSONObject jsonObject = CommunicatParser.parser(data, 8, nameLen);
                                    if (jsonObject == null) {
                                        Log.w(TAG, "解析从来jsonObject为空！");
                                        break;
                                    }
                                    String type = jsonObject.getString("type");
                                    Log.i(TAG, "type==" + type + ",len==" + nameLen);
                                    if (type == null) {
                                        break;
                                    }
                                    if (type.equals("connect")) {
                                        Log.i(TAG, "收到中转服务器回应，拿到PPS,SPS");
                                        // Only the first connect reply per UDT_Socket is acted on.
                                        if (isReceiveVedioInfo) {
                                            break;
                                        }
                                        isReceiveVedioInfo = true;
                                        String pps = jsonObject.getString("pps");
                                        String sps = jsonObject.getString("sps");
                                        int width = jsonObject.getInt("width");
                                        int height = jsonObject.getInt("height");
                                        int timeGap = jsonObject.getInt("timeGap");
                                        // All three audio keys are required here, read as strings
                                        // and later parsed with Integer.parseInt for the Bundle. A
                                        // missing or non-numeric value ends the reader instead of
                                        // falling back to defaults.
                                        String audioType = jsonObject.getString("audioType");
                                        String audioSample = jsonObject.getString("audioSample");
                                        String audioChannel = jsonObject.getString("audioChannel");
                                        String videoType = null;
                                        String vps = null;
                                        try {
                                            videoType = jsonObject.getString("videoType");
                                            vps = jsonObject.getString("vps");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String playbackInitTime = "";
                                        boolean videoPlayback = false;
                                        int playbackGap = 0;
                                        try {
                                            videoPlayback = jsonObject.getInt("video-playback") == 0 ? false : true;
                                            playbackGap = jsonObject.getInt("playbackGap");
                                            playbackInitTime = jsonObject.getString("playback-initTime");
                                            try {
                                                int bitRate = jsonObject.getInt("bitRate");
                                                mediaActivity.bitRate = bitRate;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String protocol = "";
                                        try {
                                            protocol = jsonObject.getString("protocol");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Message msgCommunicate = handler.obtainMessage();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("pps", pps);
                                        bundle.putString("sps", sps);
                                        bundle.putString("playback-initTime", playbackInitTime);
                                        bundle.putInt("width", width);
                                        bundle.putInt("height", height);
                                        bundle.putInt("timeGap", timeGap);
                                        bundle.putString("audioType", audioType);
                                        bundle.putInt("audioSample", Integer.parseInt(audioSample));
                                        bundle.putInt("audioChannel", Integer.parseInt(audioChannel));
                                        bundle.putBoolean("video-playback", videoPlayback);
                                        bundle.putInt("playbackGap", playbackGap);
                                        bundle.putString("protocol", protocol);
                                        bundle.putString("videoType", videoType);
                                        bundle.putString("vps", vps);
                                        msgCommunicate.setData(bundle);
                                        msgCommunicate.what = 3;
                                        handler.sendMessage(msgCommunicate);
                                        Map<String, String> startUpMap = new HashMap<String, String>();
                                        startUpMap.put("type", "startup");
                                        byte[] sendData = CommunicatParser.packag(startUpMap);
                                        send(sendData);
                                        Log.i(TAG, "发送startup！！！");

                                    }
                                    else if (type.equals("control")) {
                                        // As on TCP, contains decides the command, and close is
                                        // tested first.
                                        String cmd = jsonObject.getString("cmd");
                                        Log.i("Vine", "Vine-" + jsonObject.toString());
                                        if (cmd.contains("close")) {
                                            // Calls UDT_Socket.close only. The loop ends because
                                            // canRun is cleared, and unlike TCP no handler message
                                            // is sent.
                                            close();
                                        }
                                        else if (cmd.contains("deviceState")) {
                                            try {
                                                int bitRate = jsonObject.getInt("bitRate");
                                                mediaActivity.bitRate = bitRate;
                                                Log.i("Vine", "Vine-" + bitRate);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.i("Vine", "Vine-异常了");
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        e.printStackTrace();
                        close();
                        Log.e(TAG, "UDT接受数据异常了！！！！！！");
                        Message msg = handler.obtainMessage();
                        msg.what = R.id.link_timeout;
                        msg.arg1 = -10;
                        handler.sendMessage(msg);
                    }
                }
            };
            thread.start();
        }

        /**
         * Clears canRun, stops the penetration helper with stop_udp and stops both queues, all
         * inside one try.
         */
        public void close() {
            Log.i(TAG, "关闭UDT Socket!!!!!!!");
            canRun = false;
            try {
                if (udt_NatPenetrate != null) {
                    udt_NatPenetrate.stop_udp();
                }
                if (vedioQueue != null) {
                    vedioQueue.stop();
                }
                if (audioQueue != null) {
                    audioQueue.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


}
