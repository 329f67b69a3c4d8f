package com.solrinor.bean;

import com.camera.bean.ReturnInfoBean;
import com.camera.bean.VerifyJsonBean;
import java.io.Serializable;
import java.util.List;

/**
 * A cloud reply: its status and whichever sections the endpoint sends (devices, alarms,
 * users, terminals, songs, servers, ...).
 */
public class SolrinorJsonBean implements Serializable {
    private String status;
    private String biz;
    private String sk;
    private String errorMsg;
    private String alarmStatus;
    private String showIndex;
    private String showGateway;
    private String showMore;
    private UserJsonBean userBean;
    private ServerInfoBean serverBean;
    private ReturnInfoBean info;
    private VerifyJsonBean verify;
    private VersionBean version;
    private PlayBack playBack;
    private PushBean pushBean;
    private List<DeviceInfoBean> result;
    private List<AlarmBean> alarmList;
    private List<BindUserInfoBean> userList;
    private List<TerminalInfoBean> terminal;
    private List<AlbumListBean> albumList;
    private List<NoticeBean> notice;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getBiz() { return biz; }
    public void setBiz(String biz) { this.biz = biz; }
    public String getSk() { return sk; }
    public void setSk(String sk) { this.sk = sk; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getAlarmStatus() { return alarmStatus; }
    public void setAlarmStatus(String alarmStatus) { this.alarmStatus = alarmStatus; }
    public String getShowIndex() { return showIndex; }
    public void setShowIndex(String showIndex) { this.showIndex = showIndex; }
    public String getShowGateway() { return showGateway; }
    public void setShowGateway(String showGateway) { this.showGateway = showGateway; }
    public String getShowMore() { return showMore; }
    public void setShowMore(String showMore) { this.showMore = showMore; }
    public UserJsonBean getUserBean() { return userBean; }
    public void setUserBean(UserJsonBean userBean) { this.userBean = userBean; }
    public ServerInfoBean getServerBean() { return serverBean; }
    public void setServerBean(ServerInfoBean serverBean) { this.serverBean = serverBean; }
    public ReturnInfoBean getInfo() { return info; }
    public void setInfo(ReturnInfoBean info) { this.info = info; }
    public VerifyJsonBean getVerify() { return verify; }
    public void setVerify(VerifyJsonBean verify) { this.verify = verify; }
    public VersionBean getVersion() { return version; }
    public void setVersion(VersionBean version) { this.version = version; }
    public PlayBack getPlayBack() { return playBack; }
    public void setPlayBack(PlayBack playBack) { this.playBack = playBack; }
    public PushBean getPushBean() { return pushBean; }
    public void setPushBean(PushBean pushBean) { this.pushBean = pushBean; }
    public List<DeviceInfoBean> getResult() { return result; }
    public void setResult(List<DeviceInfoBean> result) { this.result = result; }
    public List<AlarmBean> getAlarmList() { return alarmList; }
    public void setAlarmList(List<AlarmBean> alarmList) { this.alarmList = alarmList; }
    public List<BindUserInfoBean> getUserList() { return userList; }
    public void setUserList(List<BindUserInfoBean> userList) { this.userList = userList; }
    public List<TerminalInfoBean> getTerminal() { return terminal; }
    public void setTerminal(List<TerminalInfoBean> terminal) { this.terminal = terminal; }
    public List<AlbumListBean> getAlbumList() { return albumList; }
    public void setAlbumList(List<AlbumListBean> albumList) { this.albumList = albumList; }
    public List<NoticeBean> getNotice() { return notice; }
    public void setNotice(List<NoticeBean> notice) { this.notice = notice; }

    /** playBack.do: the days that hold recordings. */
    public static class PlayBack implements Serializable {
        private String videoDaylist;

        public String getVideoDaylist() { return videoDaylist; }
        public void setVideoDaylist(String videoDaylist) { this.videoDaylist = videoDaylist; }
    }

    /** The title and text of an alarm push. */
    public static class PushBean implements Serializable {
        private String title;
        private String text;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }
}
