/*
 * Downloads a recorded alarm video from a device in peer-to-peer mode, saves it to local storage
 * and reports progress through an Android Handler. init picks one of two transports from
 * ConfigInfo.USE_TCP_UDP_d. TCP_Socket connects, starts a reader thread and sends a
 * down-alarmvideo request straight away. UDT_Socket instead waits in listenConn for a peer, and
 * startNetPenetrate uses the NAT helper that the UDT_Socket constructor creates, so it must follow
 * init in UDT mode. Both readers parse the same 8-byte framed packets: 0x32 frames carry JSON with
 * the sid and file length, and 0x6E frames carry file bytes that wirteDataToSdCard appends to a
 * .temp file and renames to .mp4 on the last frame. The output stream, save folder, handler and
 * index belong to the outer class, are shared by both transports and are reset by close().
 */
package com.solrinor.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.solrinor.bean.UserInfoBean;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 功能描述：客户端点对点模式下的文件下载
 *
 */
public class DownloadCommunicat {
    private final String TAG = DownloadCommunicat.class.getSimpleName();
    /**
     * Set by init; the reader threads send progress, success and link_timeout messages to it.
     */
    private Handler handler;
    UDT_Socket udt_Socket;
    /**
     * Assigned by the UDT_Socket constructor, not here; startNetPenetrate sends through it.
     */
    UDT_NatPenetrate udt_NatPenetrate;
    TCP_Socket tcp_Socket;
    DataQueue vedioQueue;
    AudioQueue audioQueue;
    UserInfoBean userInfoBean = UserInfoBean.getInstance();
    Context context;
    /**
     * Open .temp file of the current download; opened on the first data frame, then closed and
     * cleared by the last frame or by close().
     */
    private OutputStream outputStream;
    /**
     * Per-user folder under ConfigInfo.ScreenShotPath, created on the first write and cleared
     * after each finished file, so the next file resolves it again.
     */
    private File saveDir;
    /**
     * Caller-supplied item index, echoed in arg2 of every progress and success message.
     */
    private int index;

    /**
     * Only stores the queues for the UDT transport; no socket opens until init.
     */
    public DownloadCommunicat(Context context, DataQueue vedioQueue, AudioQueue audioQueue) {
        this.context = context;
        this.vedioQueue = vedioQueue;
        this.audioQueue = audioQueue;
    }

    /**
     * 初始化TCP或者UDT通信模块
     *
     * @param handler
     * @param timeOut_period
     * @return
     */
    public boolean init(Handler handler, int index, int timeOut_period) {
        Log.i(TAG, "初始化传输工具！！！");
        close();
        // handler is assigned before either transport is built, because the UDT_Socket constructor
        // passes it to UDT_NatPenetrate and the TCP reader thread starts inside the TCP_Socket
        // constructor.
        this.handler = handler;
        this.index = index;
        if (ConfigInfo.USE_TCP_UDP_d) {
            Log.i(TAG, "采用TCP传输！");
            tcp_Socket = new TCP_Socket(timeOut_period);
            if (tcp_Socket.socket == null) {
                return false;
            }
            if (tcp_Socket.socket.isClosed()) {
                return false;
            }
        } else {
            Log.i(TAG, "采用UDT传输！");
            udt_Socket = new UDT_Socket(vedioQueue, audioQueue);
        }
        return true;
    }

    /**
     * 关闭通道
     */
    public void close() {
        if (udt_Socket != null) {
            udt_Socket.close();
        }
        if (tcp_Socket != null) {
            tcp_Socket.close();
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        saveDir = null;
    }

    /**
     * 将一个byte[]数组的数据写到文件中
     *
     * @param bis 存储数据的字节数组
     * @param off 从数组起始位置写入的长度
     */
    private void wirteDataToSdCard(String fileName, byte[] bis, int off, int endFlag) {
        try {
            if (saveDir == null) {
                saveDir = new File(ConfigInfo.ScreenShotPath, UserInfoBean.getInstance().getUserID());
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
            }
            if (outputStream == null) {
                File target = new File(saveDir.getPath() + File.separator + fileName);
                File renamed = new File(saveDir.getPath() + File.separator + fileName.replace(".temp", ".mp4"));
                // Both the temp path and the final .mp4 path must resolve inside saveDir, so a
                // file name with ".." or a separator is refused before any file is opened. The
                // IOException is caught below and ends the download.
                if (!isInsideDir(saveDir, target) || !isInsideDir(saveDir, renamed)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // FileOutputStream truncates an existing file of the same name, so a repeated
                // download starts the .temp file afresh.
                outputStream = new FileOutputStream(target);
            }
            outputStream.write(bis, 0, off);
            // Only the value 1 finishes the file; any other value keeps the stream open for more
            // frames.
            if (endFlag == 1) {
                File file = new File(saveDir.getPath() + File.separator + fileName);
                String temp = fileName.replace(".temp", ".mp4");
                file.renameTo(new File(saveDir.getPath() + File.separator + temp));
                outputStream.flush();
                outputStream.close();
                outputStream = null;
                saveDir = null;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, so the check applies to the
     * real location. The trailing separator stops a sibling such as /data/user2 from passing for
     * base /data/user, and it also rejects the folder itself.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * 采用UDT进行传输，需要进行设备端区网进行UDT打洞
     *
     * @param strUmac
     * @param ip
     * @param port
     */
    public void startNetPenetrate(final String strUmac, final String ip, final int port) {
        new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "设备端收到打洞模块返回的IP以及端口号，开始尝试打洞！！！");
                Log.i(TAG, "当前线程数=" + Thread.activeCount());
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("umac", strUmac);
                    map.put("sid", userInfoBean.getDevSid());
                    byte[] buffer = UDPParser.packag(map, 67);
                    //发送打洞包
                    MyUDTPacket udtPacket = new MyUDTPacket(
                            buffer,
                            ip,
                            port);
                    udt_NatPenetrate.sendPacket(strUmac.trim() + "C", udtPacket, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * TCP传输类
     *
     */
    class TCP_Socket {
        /**
         * Null after a failed connect; init reads it to decide success.
         */
        Socket socket;
        /**
         * Loop flag for the reader thread; close() clears it so the reader stops and its catch
         * stays silent.
         */
        boolean canRun = true;
        private InputStream input;
        private OutputStream output;
        int sumLength = 1;//文件总长度
        int currentLength = 1;//当前的长度
        int currentProgress;
        /**
         * Last percentage sent to the handler; a new message goes out only when progress is more
         * than one point above it.
         */
        int lastProgress;

        /**
         * Any failure in tcp_init, IO or otherwise, closes a half-made socket and sets it to null,
         * which is how init sees the failure. Nothing is thrown to the caller.
         */
        public TCP_Socket(final int timeOut_period) {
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

        /**
         * TCP通道连接初始化
         *
         * @param timeOut_period TCP连接超时时间
         * @throws IOException
         */
        private void tcp_init(int timeOut_period) throws IOException {
            Socket socket_Temp = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress("" + ConfigInfo.Aim_ip_d, ConfigInfo.Aim_port_d);
            socket_Temp.connect(socketAddress, timeOut_period);
            socket_Temp.setSoTimeout(ConfigInfo.Media_Link_Timeout_time);
            if (socket != null) {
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
                    socket.close();
                    socket = null;
                    SystemClock.sleep(1000l);
                } catch (Exception e) {
                }
            }
            // canRun is reset because an earlier close() may have cleared it.
            canRun = true;
            socket = socket_Temp;
            output = socket.getOutputStream();
            input = socket.getInputStream();
            // Must run after input is assigned, since the reader thread reads from that field.
            receive();
            // The play-back date with its dashes removed names the requested video, and the reader
            // uses it again in the saved file name.
            String dataName=userInfoBean.getPlayBackDate().replace("-", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "down-alarmvideo");
            map.put("umac", userInfoBean.getUMac());
            map.put("sid", userInfoBean.getDevSid());
            map.put("alarmvideo",dataName);
            map.put("identity", "client");
            this.send(CommunicatParser.packag(map));
        }

        /**
         * Synchronized so writes from different threads do not interleave. Write errors are logged
         * and not rethrown, and a null output drops the buffer silently.
         */
        public synchronized void send(byte[] buffer) {
            try {
                if (output != null) {
                    output.write(buffer);
                    output.flush();
                }
            } catch (IOException e) {
                Log.e(TAG, "TCP output异常关闭了！！！！！！");
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }

        /**
         * Reader loop: it reads one header byte, then the remaining seven header bytes, and
         * switches on the first. Bytes 1 and 2 give the body length, which must be 1 to 1400; any
         * other length skips the body read, and the loop continues with the next byte. Header
         * bytes other than 0x32 and 0x6E fall through the switch and are ignored.
         */
        private void receive() {
            Log.i(TAG, "TCP receive 启动了！！！！！！");
            new Thread() {
                // Filled by a 0x32 frame; it stays empty if file data comes first, so the file is
                // then named from the date alone.
                String videoSid = "";
                String dataName=userInfoBean.getPlayBackDate().replace("-", "");
                @Override
                public void run() {
                    try {
                        while (canRun) {
                            // A fresh 1500-byte buffer per frame holds the 8-byte header plus at
                            // most 1400 body bytes.
                            byte[] temp = new byte[1500];
                            readData(temp, 0, 1, input);
                            int headId = temp[0] & 0xff;
                            switch (headId) {
                                case (byte) 0x32: {
                                    readData(temp, 1, 7, input);
                                    int dataLength = HeadParses.bytesToShort(temp, 1);
                                    if (dataLength > 0 && dataLength <= 1400) {
                                        readData(temp, 8, dataLength, input);
                                        // The body is read and parsed from offset 8, after the
                                        // header; a null result skips the frame without changing
                                        // sid or total.
                                        JSONObject jsonObject = CommunicatParser.parser(temp, 8, dataLength);
                                        if (jsonObject == null) {
                                            break;
                                        }
                                        // A missing sid throws JSONException, which ends the
                                        // reader through the outer catch.
                                        videoSid = jsonObject.getString("sid");
                                        try {
                                            // A missing or non-numeric file-length leaves
                                            // sumLength at its previous value, which is 1 at
                                            // first.
                                            sumLength = Integer.parseInt(jsonObject.getString("file-length"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                    }
                                }
                                break;
                                case (byte) 0x6E: {
                                    Log.d(TAG, "下载文件");
                                    readData(temp, 1, 7, input);
                                    int dataLength = HeadParses.bytesToShort(temp, 1);
                                    if (dataLength > 0 && dataLength <= 1400) {
                                        // The end flag is taken from header byte 7 before the body
                                        // read below overwrites the buffer from offset 0.
                                        final int headFlag = temp[7] & 0xff;
                                        // Header bytes 3 to 6 hold a frame index that is only
                                        // logged.
                                        int indexFlag = HeadParses.bytesToInt(temp, 3);
                                        Log.d(TAG, "dataLength.length->" + dataLength);
                                        Log.d(TAG, "indexFlag->" + indexFlag);
                                        // The body lands at offset 0, so wirteDataToSdCard writes
                                        // exactly dataLength bytes from the buffer start.
                                        readData(temp, 0, dataLength, input);
                                        Log.i(TAG, "收到报警视频文件包体！！！！！！");
                                        wirteDataToSdCard(videoSid + dataName + ".temp", temp, dataLength, headFlag);
                                        currentLength += dataLength;
                                        // sumLength and currentLength both start at 1, so the
                                        // division never divides by zero before "file-length"
                                        // arrives. The product is long arithmetic, so it does not
                                        // overflow for large files.
                                        // Example: sumLength 1000, currentLength 501 gives 50.
                                        currentProgress = (int) ((long) currentLength * 100 / sumLength);
                                        // Progress goes out only on a jump of two or more points;
                                        // for example, from lastProgress 10 a value of 11 sends
                                        // nothing, and 12 sends 12.
                                        if (currentProgress - lastProgress > 1) {
                                            lastProgress = currentProgress;
                                            Message message = handler.obtainMessage();
                                            message.what = R.id.download_vedio_progress;
                                            message.arg1 = lastProgress;
                                            message.arg2 = index;
                                            handler.sendMessage(message);
                                            Log.d(TAG, "lastProgress->" + lastProgress);
                                        }
                                        Log.d(TAG, "sumLength->" + sumLength);
                                        Log.d(TAG, "currentLength->" + currentLength);
                                        // Any nonzero flag ends the download. A success message
                                        // carries the saved base name (sid plus date), and the
                                        // thread returns.
                                        if (headFlag == 0) {
                                            Log.d(TAG, "写视频数据");
                                        } else {
                                            Log.d(TAG, "写视频数据完成");
                                            Message message = handler.obtainMessage();
                                            message.what = R.id.download_vedio_success;
                                            message.arg2 = index;
                                            message.obj = videoSid+dataName;
                                            handler.sendMessage(message);
                                            return;
                                        }
                                    } else {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any read error or timeout closes the whole TCP channel and reports
                        // link_timeout to the handler, unless close() already stopped this reader.
                        if (!canRun) {
                            return;
                        }
                        close();
                        Log.e(TAG, "TCP接受数据异常了！！！！！！");
                        Message mseeage = handler.obtainMessage(R.id.link_timeout);
                        mseeage.arg1 = -10;
                        handler.sendMessage(mseeage);
                    }
                }
            }.start();
        }

        /**
         * Clears canRun first so the reader, woken by the closed stream, exits without reporting a
         * timeout. The streams and socket are closed in order, and an exception stops the
         * remaining steps.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Blocks until exactly len bytes are stored from stores[offset], looping because one read
         * may return fewer; for example, asking for 7 when the first read returns 3 makes a second
         * read of 4 at offset+3. A read of zero or less is thrown as end of stream, as is len
         * above 1500, and a null stream reads nothing and returns 0. Under the socket read
         * timeout, a stall raises SocketTimeoutException, which ends the reader.
         */
        private int readData(byte[] stores, int offset, int len, InputStream is) throws Exception {
            if (is == null)
                return 0;

            int off = 0;
            if (len > 1500) {
                throw new IOException("readData length greater than 1500 bytes!");
            }
            while (off < len) {
                int tempLen = is.read(stores, offset + off, len - off);
                if (tempLen <= 0) {
                    throw new IOException("End of stream");
                }
                off += tempLen;
            }

            return off;
        }
    }

    /**
     * UDT transport: the constructor opens a server socket and the NAT helper, listenConn waits
     * for the peer, and receive parses the same frames as the TCP reader.
     */
    class UDT_Socket {
        private boolean isReceiveVedioInfo = false;
        /**
         * Makes listenConn run at most once per instance.
         */
        private boolean isListenConn = false;
        boolean canRun = true;
        DataQueue vedioQueue;
        AudioQueue audioQueue;
        UDTServerSocket udtServerSocket;
        int sumLength = 1;//文件总长度
        int currentLength = 1;//当前的长度
        int currentProgress;
        int lastProgress;


        /**
         * Creates the server socket and assigns the outer udt_NatPenetrate. Errors are printed and
         * not thrown, so init still returns true.
         */
        public UDT_Socket(DataQueue vedioQueue, AudioQueue audioQueue) {
            this.vedioQueue = vedioQueue;
            this.audioQueue = audioQueue;
            Log.i(TAG, "初始化UDP_Socket!");
            try {
                udtServerSocket = new UDTServerSocket(null);
                //开启反射取得服务器端监听的ip和端口
                udt_NatPenetrate = new UDT_NatPenetrate(handler, udtServerSocket, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * On a new thread, accept blocks until the peer connects. Then the reader starts, the NAT
         * helper is stopped through stop_udp_util, and a connect request is sent. Finally the
         * handler gets net_penetrate_success and the read timeout is set. Any failure is only
         * printed, so the handler then receives nothing.
         */
        public void listenConn() {
            if (isListenConn) {
                return;
            }
            isListenConn = true;
            // Read on the calling thread, so later changes to UserInfoBean do not alter this
            // request.
            final String videoStatus = UserInfoBean.getInstance().getVideoStatus();
            final String requestDate = UserInfoBean.getInstance().getPlayBackDate();
            new Thread() {

                @Override
                public void run() {
                    try {
                        // 等待UDT客户端连接

                        udtServerSocket.listen();
                        //连接为同步，会一直阻塞
                        udtServerSocket.accept();
                        receive(handler);
                        udt_NatPenetrate.stop_udp_util();
                        Log.i(TAG, "启动server连接成功!!!");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "connect");
                        map.put("protocol", "v2.0");
                        map.put("identity", "client");
                        map.put("umac", userInfoBean.getUMac());
                        map.put("sid", userInfoBean.getDevSid());
                        map.put("video-playback", videoStatus);
                        map.put("link-type", ConfigInfo.Media_Link_Type + "");
                        map.put("request-date", requestDate);
                        map.put("netType", NetChannelUtils.getNetChannel(context) + "");
                        UDT_Socket.this.send(CommunicatParser.packag(map));
                        handler.sendEmptyMessage(R.id.net_penetrate_success);
                        udtServerSocket.setSoTimeout(ConfigInfo.Media_Link_Timeout_time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();
        }

        /**
         * Synchronized like the TCP send; write errors are logged and not rethrown.
         */
        public synchronized void send(byte[] buffer) {
            if (udtServerSocket != null) {
                try {
                    udtServerSocket.write(buffer);
                } catch (Exception e) {
                    Log.e(TAG, "TCP output异常关闭了！！！！！！");
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }
            }
        }

        /**
         * Uses the same framing, length limits, file naming and progress rule as the TCP reader,
         * but reads through udtServerSocket.read. Unlike the TCP reader, its catch always closes
         * and reports link_timeout, even after close() has cleared canRun.
         */
        private void receive(final Handler handler) {
            Log.i(TAG, "UDT_Socket receive启动成功！！！！！！！！！");
            new Thread() {
                String videoSid = "";
                String dataName=userInfoBean.getPlayBackDate().replace("-", "");
                @Override
                public void run() {
                    try {
                        while (canRun) {
                            byte[] temp = new byte[1500];
                            udtServerSocket.read(temp, 0, 1);
                            int headId = temp[0] & 0xff;
                            switch (headId) {
                                case (byte) 0x32: {
                                    udtServerSocket.read(temp, 1, 7);
                                    int dataLength = HeadParses.bytesToShort(temp, 1);
                                    Log.i(TAG, "读取包头成功！dataLength=" + dataLength);
                                    if (dataLength > 0 && dataLength <= 1400) {
                                        udtServerSocket.read(temp, 8, dataLength);
                                        JSONObject jsonObject = CommunicatParser.parser(temp, 8, dataLength);
                                        if (jsonObject == null) {
                                            Log.w(TAG, "解析从来jsonObject为空！");
                                            break;
                                        }
                                        videoSid = jsonObject.getString("sid");
                                        try {
                                            sumLength = Integer.parseInt(jsonObject.getString("file-length"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
                                    }
                                }
                                break;
                                case (byte) 0x6E: {
                                    udtServerSocket.read(temp, 1, 7);
                                    int dataLength = HeadParses.bytesToShort(temp, 1);
                                    if (dataLength > 0 && dataLength <= 1400) {
                                        // The flag is read before the body overwrites the buffer
                                        // from offset 0.
                                        final int headFlag = temp[7] & 0xff;
                                        udtServerSocket.read(temp, 0, dataLength);
                                        wirteDataToSdCard(videoSid + dataName + ".temp", temp, dataLength, headFlag);
                                        Log.i(TAG, "收到报警视频文件包体！！！！！！");
                                        currentLength += dataLength;
                                        // Example: sumLength 2000 and currentLength 1501 give 75.
                                        currentProgress = (int) ((long) currentLength * 100 / sumLength);
                                        if (currentProgress - lastProgress > 1) {
                                            lastProgress = currentProgress;
                                            Message message = handler.obtainMessage();
                                            message.what = R.id.download_vedio_progress;
                                            message.arg1 = lastProgress;
                                            message.arg2 = index;
                                            handler.sendMessage(message);
                                            Log.d(TAG, "lastProgress->" + lastProgress);
                                        }
                                        if (headFlag == 0) {
                                            Log.d(TAG, "写视频数据");
                                        } else {
                                            Log.d(TAG, "写视频数据完成");
                                            Message message = handler.obtainMessage();
                                            message.what = R.id.download_vedio_success;
                                            message.arg2 = index;
                                            message.obj = videoSid+dataName;
                                            handler.sendMessage(message);
                                            return;
                                        }
                                    } else {
                                        Log.w(TAG, "如果包提长度小于等于零或者大于1400，不读取本次数据");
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
                        // The UDT path reports failure as link_timeout with arg1 -10, as the
                        // TCP path does.
                        Message mseeage = handler.obtainMessage(R.id.link_timeout);
                        mseeage.arg1 = -10;
                        handler.sendMessage(mseeage);
                    }
                }

            }.start();
        }

        /**
         * Clears canRun, which the reader checks only between frames, and stops the NAT helper
         * through stop_udp; exceptions from that call are printed.
         */
        public void close() {
            Log.i(TAG, "关闭UDT Socket!!!!!!!");
            canRun = false;
            try {
                // 关闭udt打洞的线程
                if (udt_NatPenetrate != null) {
                    udt_NatPenetrate.stop_udp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
