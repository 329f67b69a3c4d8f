/*
 * Holds the server endpoint addresses the app calls, each made by appending an endpoint name to
 * the shared ConfigInfo.YW_prefix. The values are public static strings on the nested Paths class,
 * so any code can read them without an instance. Account, device setting, alarm, gateway and SIM
 * endpoints all use the same prefix, so pointing the app at another server means changing only
 * that prefix. Because the fields are static finals, each string is fixed when the class is set up
 * and does not follow later changes to the prefix.
 */
package com.solrinor.constants;

import com.solrinor.utils.ConfigInfo;

/**
 * Only a holder: its single own field is private, and callers reach the endpoint strings as
 * HttpConstants.Paths.<name>.
 */
public class HttpConstants {
    private static final String TAG = "HttpConstants";

    /**
     * Static and final, so Paths needs no HttpConstants instance and cannot be extended. Every
     * field in it is a public static final String built the same way: the prefix first, then the
     * endpoint name.
     */
    public final static class Paths{
        /**
         * Plain concatenation inserts no separator, so ConfigInfo.YW_prefix must itself end with
         * whatever separator the server path needs. With a prefix ending in '/', this gives prefix
         * + 'security.do'.
         */
        public static final String security = ConfigInfo.YW_prefix + "security.do";//  公钥获取


        /**
         * Each value already holds the full address, prefix included. ServiceApI.getRootUrl()
         * returns that same prefix, so joining the two would repeat it.
         */
        public static final String login = ConfigInfo.YW_prefix + "login.do";//  登录

        public static final String devList = ConfigInfo.YW_prefix + "devList.do";//  获取设备列表

        public static final String playBack= ConfigInfo.YW_prefix + "playBack.do";// 获取回看地址
        public static final String deleteDev= ConfigInfo.YW_prefix + "deleteDev.do";// 删除摄像头

        public static final String getCode= ConfigInfo.YW_prefix + "getCode.do";// 得到验证码

        public static final String addUser= ConfigInfo.YW_prefix + "addUser.do";

        /**
         * One of several binding checks that differ only in endpoint name. checkBindVoice,
         * checkBindSmartLink, checkBindEthernet, checkBindQr and checkGatewayBind each build their
         * own path, so the pairing route decides which constant is used.
         */
        public static final String checkBind= ConfigInfo.YW_prefix + "checkBind.do";

        public static final String setLed= ConfigInfo.YW_prefix + "setLed.do";// 设置led灯

        public static final String setVoice= ConfigInfo.YW_prefix + "setVoice.do";// 设置语音提示

        public static final String setCloud= ConfigInfo.YW_prefix + "setCloud.do";// 设置

        public static final String setAlarm= ConfigInfo.YW_prefix + "setAlarm.do";// 设置

        public static final String setAlarmTime= ConfigInfo.YW_prefix + "setAlarmTime.do";// 设置

        public static final String changeUserName= ConfigInfo.YW_prefix + "changeUserName.do";//  设置

        public static final String changePassword= ConfigInfo.YW_prefix + "changePassword.do";//  设置

        public static final String devName= ConfigInfo.YW_prefix + "devName.do";//  设置

        public static final String devRemark= ConfigInfo.YW_prefix + "devRemark.do";/// 设置

        public static final String initPassword= ConfigInfo.YW_prefix + "initPassword.do";// 设置

        public static final String saveAdvise= ConfigInfo.YW_prefix + "saveAdvise.do";// 设置建议

        public static final String reset= ConfigInfo.YW_prefix + "reset.do";


        public static final String current= ConfigInfo.YW_prefix + "current.do";// 检查版本更新


        public static final String checkCode= ConfigInfo.YW_prefix + "checkCode.do";// 检验验证码


        public static final String regist= ConfigInfo.YW_prefix + "regist.do";// 注册


        public static final String checkAdmin= ConfigInfo.YW_prefix + "checkAdmin.do";// 检查管理员


        public static final String getLast= ConfigInfo.YW_prefix + "getLast";// 获取最新消息id


        public static final String bindUserList= ConfigInfo.YW_prefix + "bindUserList.do";


        public static final String deleteBindUser= ConfigInfo.YW_prefix + "deleteBindUser.do";


        /**
         * Here the field name and the endpoint differ: code refers to publicCamer, but the path
         * built ends in public.do. Every other field in Paths is named after the endpoint text it
         * appends.
         */
        public static final String publicCamer= ConfigInfo.YW_prefix + "public.do";


        public static final String checkName= ConfigInfo.YW_prefix + "checkName.do";


        public static final String setQuestion= ConfigInfo.YW_prefix + "setQuestion.do";// 设置问题


        public static final String checkQuestion= ConfigInfo.YW_prefix + "checkQuestion.do";// 校验问题


        public static final String updateQuestion= ConfigInfo.YW_prefix + "updateQuestion.do";


        public static final String verifyBind= ConfigInfo.YW_prefix + "verifyBind.do";//  设置-扫二维码绑定


        public static final String checkBindVoice= ConfigInfo.YW_prefix + "checkBindVoice.do";// 验证设备绑定


        public static final String checkBindSmartLink= ConfigInfo.YW_prefix + "checkBindSmartLink.do";



        public static final String getNotice= ConfigInfo.YW_prefix + "getNotice.do";// 获取公告列表



        public static final String setLock= ConfigInfo.YW_prefix + "setLock.do";// 设置开关锁状态



        public static final String setLockPsd= ConfigInfo.YW_prefix + "setLockPsd.do";

        public static final String clearLock= ConfigInfo.YW_prefix + "clearLock.do";


        /**
         * partnerCommitApn below is a separate path for the third-party channel case. The two must
         * not be swapped when choosing where to send APN data.
         */
        public static final String commitApn= ConfigInfo.YW_prefix + "commitApn.do";

        public static final String partnerCommitApn= ConfigInfo.YW_prefix + "partnerCommitApn.do";// 三方渠道登录好的ican卡


        public static final String getAlarm= ConfigInfo.YW_prefix + "getAlarm.do";// 查询报警信息


        public static final String deleteAlarm= ConfigInfo.YW_prefix + "deleteAlarm.do";

        public static final String setOffLine = ConfigInfo.YW_prefix + "setOffLine.do";

        //微信解绑
        public static final String wxRelUser = ConfigInfo.YW_prefix + "wxRelUser.do";// 微信解绑

        public static final String thirdPartyAccount = ConfigInfo.YW_prefix + "thirdPartyAccount.do";//手机号注册

        //设置报警音
        public static final String setAlarmSound = ConfigInfo.YW_prefix + "setAlarmSound.do";// 设置报警铃声

        //标记已读消息
        public static final String markAllMessage = ConfigInfo.YW_prefix + "markAllMessage.do";// 标记已读消息

        //设置本地存储
        public static final String setLocalStore = ConfigInfo.YW_prefix + "setLocalStore.do";// 设置本地文件保存

        //设置本地存储清晰度
        public static final String setLocalStoreQuality = ConfigInfo.YW_prefix + "setLocalStoreQuality.do";// 设置本地文件保存清晰度


        public static final String downAlarmVideo = ConfigInfo.YW_prefix + "downAlarmVideo.do";// 下载报警视频信息

        //网关相关
        /******************************
         * 设备网关接口层
         **************************************/
        public static final String checkGatewayBind = ConfigInfo.YW_prefix + "checkGatewayBind.do";// 设备与网关绑定接口

        /******************************
         * 网关控制接口层
         **************************************/
        public static final String addTerminal = ConfigInfo.YW_prefix + "addTerminal.do";// 用于接收网关绑定子设备接口

        /**
         * The terminal endpoints from addTerminal to controlTerminal sit beside the gateway paths.
         * They resolve under the same prefix as the camera endpoints, so gateway and camera calls
         * share one base address.
         */
        public static final String deleteTerminal = ConfigInfo.YW_prefix + "deleteTerminal.do";// 用于接收网关解绑定子设备接口

        public static final String getTerminalList = ConfigInfo.YW_prefix + "getTerminalList.do";// 用于接收网关子设备数据列表接口

        public static final String setTerminalName = ConfigInfo.YW_prefix + "setTerminalName.do";// 设置子设备的名称

        public static final String controlTerminal = ConfigInfo.YW_prefix + "controlTerminal.do";// 控制子设备的开关


        public static final String checkGateway = ConfigInfo.YW_prefix + "checkGateway.do";// 验证网关是否绑定

        public static final String getGatewayList = ConfigInfo.YW_prefix + "getGatewayList.do";// 获取网关列表

        public static final String changeGatewayName = ConfigInfo.YW_prefix + "changeGatewayName.do";// 修改网关名称

        public static final String deleteGateway = ConfigInfo.YW_prefix + "deleteGateway.do";// 删除网关

        /**
         * Separate from setAlarm and setAlarmTime above: the gateway alarm switch and silent
         * period have their own endpoint names, so camera and gateway settings go to different
         * paths.
         */
        public static final String setGatewayAlarm = ConfigInfo.YW_prefix + "setGatewayAlarm.do";// 设置报警铃声（开关）

        public static final String setGatewayAlarmTime = ConfigInfo.YW_prefix + "setGatewayAlarmTime.do";// 设置开机静音时段

        //网关新增设备
        public static final String addTerminalRel = ConfigInfo.YW_prefix + "addTerminalRel.do";// 网关底下添加新设备（传感器）

        /**
         * Pairs with addTerminalRel, one adding and this one removing a child device's link under
         * a gateway. addTerminal and deleteTerminal are still different paths.
         */
        public static final String delTerminalRel = ConfigInfo.YW_prefix + "delTerminalRel.do";// 网关底下删除对应设备的关联关系

        public static final String bindTerminal = ConfigInfo.YW_prefix + "bindTerminal.do";// 绑定设备和事件的关联关系

        public static final String updateAlarmStatus = ConfigInfo.YW_prefix + "updateAlarmStatus.do";// 报警处理

        //设置报警等级以及上传图片数量
        public static final String setAlarmGrade = ConfigInfo.YW_prefix + "setAlarmGrade.do";// 设置报警等级

        public static final String setFlip = ConfigInfo.YW_prefix + "setFlip.do";// 设置镜头翻转


        public static final String setStoreDynamic = ConfigInfo.YW_prefix + "setStoreDynamic.do";

        public static final String updateDev = ConfigInfo.YW_prefix + "updateDev.do";

        /**
         * setDevMode, setMode and setSleepMode are three distinct endpoints. The sleep-related
         * settings at setMode and setSleepMode do not share a path.
         */
        public static final String setDevMode = ConfigInfo.YW_prefix + "setDevMode.do";// 设置设备模式

        public static final String setMode = ConfigInfo.YW_prefix + "setMode.do";// 休眠模式设置

        //设置设备收件邮箱
        public static final String sendEmailCode=  ConfigInfo.YW_prefix + "sendEmailCode.do";// 获取验证码

        public static final String setMail=  ConfigInfo.YW_prefix + "setMail.do";// 设置邮箱

        public static final String setTime=  ConfigInfo.YW_prefix + "setTime.do";

        public static final String checkBindEthernet = ConfigInfo.YW_prefix + "checkBindEthernet.do";//以太网摄像头设置绑定

        public static final String setSDCardFormat = ConfigInfo.YW_prefix + "setSDCardFormat.do";// 设置格式化sd卡
        public static final String setRtspInfo = ConfigInfo.YW_prefix + "setRtspInfo.do";// 设置rtsp流信息
        public static final String setSeason = ConfigInfo.YW_prefix + "setSeason.do";// 设置夏令时

        public static final String sendPhoneCode = ConfigInfo.YW_prefix + "sendPhoneCode.do";// 发送短信验证码
        public static final String checkSDCardFormat = ConfigInfo.YW_prefix + "checkSDCardFormat.do";// 查询格式化结果

        public static final String setLamp = ConfigInfo.YW_prefix + "setLamp.do";// 设置补光灯
        public static final String setLampAlarm = ConfigInfo.YW_prefix + "setLampAlarm.do";// 设置补光灯报警
        public static final String setLampTime = ConfigInfo.YW_prefix + "setLampTime.do";// 设置补光灯报警时间

        public static final String getInternationalCode = ConfigInfo.YW_prefix + "getInternationalCode.do";// 获取国际区号

        public static final String disableUser = ConfigInfo.YW_prefix + "disableUser.do";// 用户注销

        public static final String setDevUpload = ConfigInfo.YW_prefix + "setDevUpload.do";//推送设备上传接口

        public static final String getSongList = ConfigInfo.YW_prefix + "getSongList.do";//歌单列表接口
        public static final String playSong = ConfigInfo.YW_prefix + "playSong.do";
        public static final String setAlarmArea = ConfigInfo.YW_prefix + "setAlarmArea.do";//侦测区域
        public static final String getSimInfo =ConfigInfo.YW_prefix + "getSimInfo.do";
        public static final String getSimCombo =ConfigInfo.YW_prefix + "getSimCombo.do";//流量卡剩余套餐
        public static final String simComboPay =ConfigInfo.YW_prefix + "simComboPay.do";//流量卡剩续费
        public static final String setOsd =ConfigInfo.YW_prefix + "setOsd.do";
        public static final String setSleepMode =ConfigInfo.YW_prefix + "setSleepMode.do";//开启关闭深睡模式接口
        public static final String checkBindQr =ConfigInfo.YW_prefix + "checkBindQr.do";//二维码添加
        public static final String setTrack =ConfigInfo.YW_prefix + "setTrack.do";//云台是否开启跟踪
        public static final String setAsd =ConfigInfo.YW_prefix + "setAsd.do";//开启视觉侦测及模式选择接口
        public static final String setBcd =ConfigInfo.YW_prefix + "setBcd.do";//开启双向音频及模式选择接口
        public static final String setSpeakerVolume =ConfigInfo.YW_prefix + "setSpeakerVolume.do";//摄像头音量
        public static final String setDayNight =ConfigInfo.YW_prefix + "setDayNight.do";//摄像头夜视模式
        public static final String setRemind =ConfigInfo.YW_prefix + "setRemind.do";

        /**
         * This is the last path in Paths. New endpoints follow the same prefix-plus-name pattern,
         * and most names here end in '.do'.
         */
        public static final String checkAmazonOrder = ConfigInfo.YW_prefix +"checkAmazonOrder.do";//校验亚马逊订单

    }

}
