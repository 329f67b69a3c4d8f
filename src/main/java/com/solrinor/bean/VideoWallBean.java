/*
 * Holds the state of one video tile: its index, sizes, play and select flags, audio settings,
 * target address, the sps, pps and vps byte arrays, and the Android views and UDP control socket
 * it works with. Other code fills it through setters and reads it back. Several fields are public,
 * so they can also be read and written directly, bypassing the accessors. The only accessor with
 * logic is getProtocol, which supplies a default version string.
 */
package com.solrinor.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinor.mediaVideo.MyMatrixState;
import com.solrinor.network.ControlUDPSocket;

import java.io.Serializable;

public class VideoWallBean implements Serializable{
    /**
     * Public size pair kept apart from videoWidth and videoHeight below; setting one pair leaves
     * the other unchanged.
     */
    public int vedio_width;
    public int vedio_height;
    /**
     * Public and starts at 0; setProgress and direct writes reach the same field.
     */
    public int progress = 0;
    private int index;
    private RelativeLayout cgyScrollView;
    private RelativeLayout process_view_layout;
    private View proView;
    private TextView proTv;
    private ControlUDPSocket controlUDPSocket;
    private MyMatrixState myMatrixState;
    /**
     * AUDIO_FLAG starts at 0; audioChannel has no accessors and is reached only as a public field.
     */
    public int AUDIO_FLAG;
    public int audioChannel;
    /**
     * Default audio values that hold until setAudioSampleRateInHz or setAudioChannelConfig changes
     * them.
     */
    public int audioSampleRateInHz = 8000;
    public int audioChannelConfig = 2;
    private boolean isPlay = false;
    private boolean isSelect;
    private int frame;
    private int videoHeight;
    private int videoWidth;
    /**
     * Target address starts as an empty string with port 10088. It has no accessors, so callers
     * read and write these public fields, along with USE_TCP_UDP and isRecordingVideo, directly.
     */
    public String Aim_ip ="";
    public int Aim_port = 10088;
    public  boolean USE_TCP_UDP = true;
    public boolean isRecordingVideo = false;
    private int cameraPosition;
    /**
     * The setters for sps, pps and vps store the caller's array itself, not a copy, so later
     * changes to that array show through the getters.
     */
    private byte[] sps;
    private byte[] pps;
    private byte[] vps;
    private String sid;
    private String isFullView;
    private DeviceInfoBean deviceInfoBean;
    private ImageView songImg;
    private ImageView previewImg;
    private String protocol;
    private String videoType;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getVedio_width() {
        return vedio_width;
    }

    public void setVedio_width(int vedio_width) {
        this.vedio_width = vedio_width;
    }

    public int getVedio_height() {
        return vedio_height;
    }

    public void setVedio_height(int vedio_height) {
        this.vedio_height = vedio_height;
    }

    public ImageView getSongImg() {
        return songImg;
    }

    public void setSongImg(ImageView songImg) {
        this.songImg = songImg;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either yields v2.0; any other
     * value, even one made of spaces, is returned unchanged.
     */
    public String getProtocol() {
        return TextUtils.isEmpty(protocol) ? "v2.0" : protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Selection and play flags start false and carry no side effects when set.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getIsFullView() {
        return isFullView;
    }

    public void setIsFullView(String isFullView) {
        this.isFullView = isFullView;
    }

    public byte[] getPps() {
        return pps;
    }

    public void setPps(byte[] pps) {
        this.pps = pps;
    }

    public byte[] getSps() {
        return sps;
    }

    public void setSps(byte[] sps) {
        this.sps = sps;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public int getAudioSampleRateInHz() {
        return audioSampleRateInHz;
    }

    public void setAudioSampleRateInHz(int audioSampleRateInHz) {
        this.audioSampleRateInHz = audioSampleRateInHz;
    }

    public int getAudioChannelConfig() {
        return audioChannelConfig;
    }

    public void setAudioChannelConfig(int audioChannelConfig) {
        this.audioChannelConfig = audioChannelConfig;
    }

    public int getAUDIO_FLAG() {
        return AUDIO_FLAG;
    }

    public void setAUDIO_FLAG(int AUDIO_FLAG) {
        this.AUDIO_FLAG = AUDIO_FLAG;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The index is stored as given; the bean does not check it against any range.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public ControlUDPSocket getControlUDPSocket() {
        return controlUDPSocket;
    }

    /**
     * Holds the socket by reference only; this bean neither opens nor closes it.
     */
    public void setControlUDPSocket(ControlUDPSocket controlUDPSocket) {
        this.controlUDPSocket = controlUDPSocket;
    }

    public ImageView getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(ImageView previewImg) {
        this.previewImg = previewImg;
    }


    public RelativeLayout getCgyScrollView() {
        return cgyScrollView;
    }

    public void setCgyScrollView(RelativeLayout cgyScrollView) {
        this.cgyScrollView = cgyScrollView;
    }

    public MyMatrixState getMyMatrixState() {
        return myMatrixState;
    }

    /**
     * The parameter name differs from the field's, which is why this assignment needs no this
     * prefix.
     */
    public void setMyMatrixState(MyMatrixState matrixState) {
        myMatrixState = matrixState;
    }

    public RelativeLayout getProcess_view_layout() {
        return process_view_layout;
    }

    public void setProcess_view_layout(RelativeLayout process_view_layout) {
        this.process_view_layout = process_view_layout;
    }

    public View getProView() {
        return proView;
    }

    public void setProView(View proView) {
        this.proView = proView;
    }

    public TextView getProTv() {
        return proTv;
    }

    public void setProTv(TextView proTv) {
        this.proTv = proTv;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public byte[] getVps() {
        return vps;
    }

    public void setVps(byte[] vps) {
        this.vps = vps;
    }
}
