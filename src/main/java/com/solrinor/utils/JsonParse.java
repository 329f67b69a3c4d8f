/*
 * Parses one server reply into a single SolrinorJsonBean in one static pass. The text is parsed
 * once, then each top-level section is looked up on its own: the result device array, alarmList,
 * gateway terminals, notice, userList, verify lists, the serverBean, version and userBean objects,
 * and a few plain strings. List elements and fields sit in their own try blocks, so a missing or
 * malformed key becomes a fallback such as "" or 0 instead of ending the parse. Only two steps
 * depend on earlier ones: the device list is sorted by its parsed integer status before it is
 * stored, and the server section's parsed status decides whether one extra key is read. The
 * device, alarm, terminal and notice lists are always set, possibly empty, while the bound-user
 * list is null when its key is absent.
 */
package com.solrinor.utils;

import com.solrinor.bean.AlarmBean;
import com.solrinor.bean.BindUserInfoBean;
import com.solrinor.bean.DevBindBean;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.NoticeBean;
import com.solrinor.bean.SecurityQuestion;
import com.solrinor.bean.ServerInfoBean;
import com.solrinor.bean.TerminalInfoBean;
import com.solrinor.bean.UserJsonBean;
import com.camera.bean.VerifyJsonBean;
import com.solrinor.bean.VersionBean;
import com.solrinor.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one server response string into an SolrinorJsonBean. Each top-level key is read on its own,
 * so an absent or malformed section is logged and skipped while the other sections are still
 * filled in.
 */
public class JsonParse {

    /**
     * Tag for the Log.i calls here; the uid trace and the question failure pass the literal
     * "JsonParse" to Log.e directly instead.
     */
    private static final String TAG = "JsonParse";

    /**
     * JSON errors never reach the caller: unreadable text is swapped for an empty object, which
     * makes every later lookup fail and fall back. In that case the result holds status, biz, sk,
     * alarmStatus and errorMsg as "", empty device, alarm, terminal and notice lists, a null user
     * list, a verify bean with only an empty unverified list, and no server, version or user bean.
     */
    public static SolrinorJsonBean parseObject(String res) {
        SolrinorJsonBean jsonBean = new SolrinorJsonBean();
        JSONObject jsonObject = null;
        try {
            // Invalid JSON, and valid JSON that is not an object (a bare array, for instance),
            // both end up in the catch, so the rest of the method runs unchanged down its
            // absent-key paths.
            jsonObject = new JSONObject(res);
        } catch (JSONException e) {
            // The empty object keeps the lookups below from needing their own null checks on
            // jsonObject.
            Log.i(TAG, e.toString());
            jsonObject = new JSONObject();
        }

        // 设备列表
        JSONArray deviceJSON = null;
        try {
            // getJSONArray throws when the key is missing, null or not an array; deviceJSON then
            // stays null, the device loop further down is skipped and the stored device list is
            // empty.
            deviceJSON = jsonObject.getJSONArray("result");
        } catch (JSONException e) {
            Log.i(TAG, e.toString());
        }

        // 警告信息
        JSONArray alarmArray = null;
        try {
            // A missing or non-array alarmList leaves alarmArray null, so the alarm list below
            // stays empty but is still stored.
            alarmArray = jsonObject.getJSONArray("alarmList");
        } catch (JSONException e1) {
            Log.i(TAG, e1.toString());
        }

        JSONArray terminalArray = null;
        JSONObject object = null;
        try {
            // Terminals sit one level down, under gateway then terminal, so both levels must be
            // present for any terminal to be read.
            object = jsonObject.getJSONObject("gateway");
        } catch (JSONException e1) {
            Log.i(TAG, e1.toString());
        }

        if (object != null) {
            try {
                // This catch takes any Exception, not only JSONException; a missing terminal key
                // leaves terminalArray null and the terminal list empty.
                terminalArray = object.getJSONArray("terminal");
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
        }

        List<AlarmBean> alarmList = new ArrayList<AlarmBean>();
        // Each alarm element has its own try, so an element that is not an object is logged and
        // skipped and the loop moves on to the next index.
        if (alarmArray != null)
            for (int i = 0; i < alarmArray.length(); i++) {
                try {
                    JSONObject object3 = alarmArray.getJSONObject(i);
                    if (object3 != null) {
                        AlarmBean alarmBean = new AlarmBean();
                        try {
                            // Missing alarm fields fall back silently, to "" for the strings and 0
                            // for the integer flags, so an element holding only devInfo still
                            // yields an alarm.
                            alarmBean.setAlarmID(object3.getString("alarmID"));
                        } catch (Exception e) {
                            alarmBean.setAlarmID("");
                        }

                        try {
                            // getInt also fails on values that cannot be read as a number, such as
                            // "yes", and those take the same 0 fallback.
                            alarmBean.setIsRead(object3.getInt("isRead"));
                        } catch (Exception e) {
                            alarmBean.setIsRead(0);
                        }

                        try {
                            alarmBean.setIsDownload(object3.getInt("isDownload"));
                        } catch (Exception e) {
                            alarmBean.setIsDownload(0);
                        }

                        try {
                            alarmBean
                                    .setIsTerminalAlarm(object3.getInt("isTerminalAlarm"));
                        } catch (Exception e) {
                            alarmBean.setIsTerminalAlarm(0);
                        }

                        try {
                            alarmBean.setAlarmTime(object3.getString("alarmTime"));
                        } catch (Exception e) {
                            alarmBean.setAlarmTime("");
                        }

                        // 警报携带的设备信息
                        JSONObject deviceMess = object3.getJSONObject("devInfo");
                        if (deviceMess != null) {
                            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();

                            try {
                                // The name is written twice. devName goes in first, and the name
                                // step below then overwrites it; when name is absent, that step's
                                // catch sets "" even if devName was there. So {devName:"Cam"} ends
                                // with name "", and {devName:"Cam",name:"Door"} ends with "Door".
                                deviceInfoBean.setName(deviceMess.getString("devName"));
                            } catch (Exception e) {
                                deviceInfoBean.setName("");
                            }

                            try {
                                deviceInfoBean.setImg(deviceMess.getString("img"));
                            } catch (Exception e) {
                                deviceInfoBean.setImg("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                // init and status are fetched as strings and converted with
                                // Integer.parseInt. "3" becomes 3, while "abc" throws
                                // NumberFormatException, which the catch of Exception turns into
                                // 0.
                                deviceInfoBean.setInit(Integer.parseInt(deviceMess
                                        .getString("init")));
                            } catch (Exception e) {
                                deviceInfoBean.setInit(0);
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setName(deviceMess.getString("name"));
                            } catch (Exception e) {
                                deviceInfoBean.setName("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setSid(deviceMess.getString("sid"));
                            } catch (Exception e) {
                                deviceInfoBean.setSid("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setStatus(Integer.parseInt(deviceMess
                                        .getString("status")));
                            } catch (Exception e) {
                                deviceInfoBean.setStatus(0);
                                Log.i(TAG, e.toString());
                            }

                            try {
                                // From lock on, each string field falls back to "" and logs the
                                // failure, so the log shows which keys this alarm's device info
                                // lacked.
                                deviceInfoBean.setLock(deviceMess.getString("lock"));
                            } catch (Exception e) {
                                deviceInfoBean.setLock("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean
                                        .setLockPsd(deviceMess.getString("lockPsd"));
                            } catch (Exception e) {
                                deviceInfoBean.setLockPsd("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setVersion(deviceMess.getString("version"));
                            } catch (Exception e) {
                                deviceInfoBean.setVersion("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setRemark(deviceMess.getString("remark"));
                            } catch (Exception e) {
                                deviceInfoBean.setRemark("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setLedStatus(deviceMess
                                        .getString("ledStatus"));
                            } catch (Exception e) {
                                deviceInfoBean.setLedStatus("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setSoundLeadStatus(deviceMess
                                        .getString("soundLeadStatus"));
                            } catch (Exception e) {
                                deviceInfoBean.setSoundLeadStatus("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setAlarmStatus(deviceMess
                                        .getString("alarmStatus"));
                            } catch (Exception e) {
                                deviceInfoBean.setAlarmStatus("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setAlarmStartTime(deviceMess
                                        .getString("alarmStartTime"));
                            } catch (Exception e) {
                                deviceInfoBean.setAlarmStartTime("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setAlarmEndTime(deviceMess
                                        .getString("alarmEndTime"));
                            } catch (Exception e) {
                                deviceInfoBean.setAlarmEndTime("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                deviceInfoBean.setType(deviceMess.getString("type"));
                            } catch (Exception e) {
                                deviceInfoBean.setType("");
                                Log.i(TAG, e.toString());
                            }

                            try {
                                // The last key read for an alarm's device info. Keys such as
                                // alarmSoundStatus, innerIP or the show flags are never set on
                                // these beans.
                                deviceInfoBean.setImgServer(deviceMess
                                        .getString("imgServer"));
                            } catch (Exception e) {
                                deviceInfoBean.setImgServer("");
                                Log.i(TAG, e.toString());
                            }

                            alarmBean.setDevInfo(deviceInfoBean);
                        }
                        // Reached only after devInfo was read, so every alarm in the list carries
                        // a DeviceInfoBean whose fields were either filled or given fallbacks.
                        alarmList.add(alarmBean);

                    }
                } catch (JSONException e2) {
                    Log.i(TAG, e2.toString());
                }
            }

        // 设备信息
        List<TerminalInfoBean> terminalList = new ArrayList<TerminalInfoBean>();
        // Same per-element pattern as the alarms: a non-object entry is logged and skipped, and
        // the remaining entries are still read.
        if (terminalArray != null)
            for (int i = 0; i < terminalArray.length(); i++) {
                try {
                    JSONObject object2 = terminalArray.getJSONObject(i);
                    if (object2 != null) {
                        TerminalInfoBean terminal = new TerminalInfoBean();

                        try {
                            // Each terminal field is a plain string, and each read fails on its
                            // own without affecting the other three.
                            terminal.setCode(object2.getString("code"));
                        } catch (Exception e) {
                            terminal.setCode("");
                            Log.i(TAG, e.toString());
                        }

                        try {
                            terminal.setName(object2.getString("name"));
                        } catch (Exception e) {
                            terminal.setName("");
                            Log.i(TAG, e.toString());
                        }

                        try {
                            terminal.setSn(object2.getString("sn"));
                        } catch (Exception e) {
                            terminal.setSn("");
                            Log.i(TAG, e.toString());
                        }

                        try {
                            terminal.setIsaomrel(object2.getString("isaomrel"));
                        } catch (Exception e) {
                            // The only terminal fallback that is "0" instead of "", so a missing
                            // isaomrel reads the same as an explicit "0".
                            terminal.setIsaomrel("0");
                            Log.i(TAG, e.toString());
                        }

                        terminalList.add(terminal);
                    }
                } catch (JSONException e) {
                    Log.i(TAG, e.toString());
                }
            }

        JSONArray noticeArray = null;
        try {
            // An absent or non-array notice key is only logged. The list below is still created,
            // so the bean always receives a notice list, empty in that case.
            noticeArray = jsonObject.getJSONArray("notice");
        } catch (JSONException e2) {
            Log.i(TAG, e2.toString());
        }
        List<NoticeBean> noticeList = new ArrayList<NoticeBean>();

        // Unlike the alarm and terminal loops, a non-object entry here ends the loop through the
        // break in the catch, so later notices are never read. Example: [n1, 7, n2] gives a list
        // holding only n1. Field errors never reach that catch, because each field has its own
        // catch of Exception.
        if (noticeArray != null)
            for (int i = 0; i < noticeArray.length(); i++) {
                try {
                    JSONObject object4 = noticeArray.getJSONObject(i);
                    if (object4 != null) {
                        NoticeBean bean = new NoticeBean();
                        try {
                            // All eight notice fields, date included, are kept as strings and fall
                            // back to "" without logging.
                            bean.setAbs(object4.getString("abs"));
                        } catch (Exception e) {
                            bean.setAbs("");
                        }

                        try {
                            bean.setType(object4.getString("type"));
                        } catch (Exception e) {
                            bean.setType("");
                        }
                        try {
                            bean.setId(object4.getString("id"));
                        } catch (Exception e) {
                            bean.setId("");
                        }
                        try {
                            bean.setIds(object4.getString("ids"));
                        } catch (Exception e) {
                            bean.setIds("");
                        }
                        try {
                            bean.setContent(object4.getString("content"));
                        } catch (Exception e) {
                            bean.setContent("");
                        }
                        try {
                            bean.setTitle(object4.getString("title"));
                        } catch (Exception e) {
                            bean.setTitle("");
                        }
                        try {
                            // url is copied as given; no check is made that it is well formed.
                            bean.setUrl(object4.getString("url"));
                        } catch (Exception e) {
                            bean.setUrl("");
                        }
                        try {
                            bean.setDate(object4.getString("date"));
                        } catch (Exception e) {
                            bean.setDate("");
                        }
                        noticeList.add(bean);
                    }
                } catch (JSONException e) {
                    Log.i(TAG, e.toString());
                    break;
                }
            }

        JSONArray userArray = null;
        // Left null when userList is missing or not an array, because the list is created only
        // after getJSONArray succeeds. The caller can get null here, while the other lists are
        // always non-null.
        List<BindUserInfoBean> userList = null;
        try {
            userArray = jsonObject.getJSONArray("userList");
            userList = new ArrayList<BindUserInfoBean>();
            if (userArray != null)
                for (int i = 0; i < userArray.length(); i++) {
                    JSONObject userObject = userArray.getJSONObject(i);
                    if (userObject != null) {
                        BindUserInfoBean bindUserInfoBean = new BindUserInfoBean();
                        try {
                            // isAdmin falls back to 0 and uid to "" without logging, so an entry
                            // {} still produces a user.
                            bindUserInfoBean.setIsAdmin(userObject.getInt("isAdmin"));
                        } catch (Exception e) {
                            bindUserInfoBean.setIsAdmin(0);
                        }
                        try {
                            bindUserInfoBean.setUid(userObject.getString("uid"));
                        } catch (Exception e) {
                            bindUserInfoBean.setUid("");
                        }
                        userList.add(bindUserInfoBean);
                    }
                }
        } catch (JSONException e2) {
            Log.i(TAG, e2.toString());
        }

        try {
            // status, biz and sk are copied as strings and log when missing; all three end up ""
            // in that case.
            jsonBean.setStatus(jsonObject.getString("status"));
        } catch (JSONException e) {
            jsonBean.setStatus("");
            Log.i(TAG, e.toString());
        }

        try {
            jsonBean.setBiz(jsonObject.getString("biz"));
        } catch (JSONException e) {
            jsonBean.setBiz("");
            Log.i(TAG, e.toString());
        }

        try {
            jsonBean.setSk(jsonObject.getString("sk"));
        } catch (JSONException e) {
            jsonBean.setSk("");
            Log.i(TAG, e.toString());
        }

        try {
            // alarmStatus and errorMsg take the same "" fallback, but without a log line.
            jsonBean.setAlarmStatus(jsonObject.getString("alarmStatus"));
        } catch (Exception e) {
            jsonBean.setAlarmStatus("");
        }

        try {
            jsonBean.setErrorMsg(jsonObject.getString("errorMsg"));
        } catch (Exception e) {
            jsonBean.setErrorMsg("");
        }

        // 服务器信息
        JSONObject serverJSON = null;
        try {
            // Only the objects are fetched here; each one is consumed further down, and a null one
            // makes its whole block be skipped.
            serverJSON = jsonObject.getJSONObject("serverBean");
        } catch (JSONException e2) {
            Log.i(TAG, e2.toString());
        }

        // 用户信息
        JSONObject userJSON = null;
        try {
            userJSON = jsonObject.getJSONObject("userBean");
        } catch (JSONException e1) {
            Log.i(TAG, e1.toString());
        }

        // 版本信息
        JSONObject versionJSON = null;
        try {
            // A missing version object means no VersionBean is set at all, not one with defaults.
            versionJSON = jsonObject.getJSONObject("version");
        } catch (JSONException e1) {
            Log.i(TAG, e1.toString());
        }

        // 验证数据
        JSONObject verifyJSON = null;
        try {
            verifyJSON = jsonObject.getJSONObject("verify");
        } catch (JSONException e2) {
            Log.i(TAG, e2.toString());
        }

        JSONArray unVerifyArray = null;
        JSONArray verifyArray = null;
        List<DevBindBean> unVerifyDevs = new ArrayList<DevBindBean>();
        List<DevBindBean> verifyDevs = new ArrayList<DevBindBean>();
        // Created whether or not verify exists, so the verify step below always has a bean to
        // fill.
        VerifyJsonBean verifyJsonBean = new VerifyJsonBean();

        if (verifyJSON != null) {
            try {
                // Both lists are looked for only inside verify. When verify is absent, both arrays
                // stay null.
                unVerifyArray = verifyJSON.getJSONArray("unVerifyList");
            } catch (JSONException e2) {
                Log.i(TAG, e2.toString());
            }

            try {
                verifyArray = verifyJSON.getJSONArray("verifyList");
            } catch (JSONException e2) {
                Log.i(TAG, e2.toString());
            }
        }

        // setUnVerifyList runs after the loop only when no element failed. Without an unVerifyList
        // it stores an empty list, but a single non-object element sends control to the catch, and
        // the bean then gets no unverified list at all, not even the entries parsed before it.
        try {
            if (unVerifyArray != null)
                for (int i = 0; i < unVerifyArray.length(); i++) {
                    JSONObject object2 = unVerifyArray.getJSONObject(i);
                    if (object2 != null) {
                        DevBindBean devBindBean = new DevBindBean();
                        try {
                            // Unverified entries carry adminName, whereas verified entries carry
                            // userName; the other four keys are the same in both.
                            devBindBean.setAdminName(object2.getString("adminName"));
                        } catch (Exception e) {
                            devBindBean.setAdminName("");
                        }
                        try {
                            devBindBean.setBindID(object2.getString("bindID"));
                        } catch (Exception e) {
                            devBindBean.setBindID("");
                        }
                        try {
                            devBindBean.setDevName(object2.getString("devName"));
                        } catch (Exception e) {
                            devBindBean.setDevName("");
                        }
                        try {
                            devBindBean.setImei(object2.getString("imei"));
                        } catch (Exception e) {
                            devBindBean.setImei("");
                        }
                        try {
                            devBindBean.setStatus(object2.getString("status"));
                        } catch (Exception e) {
                            devBindBean.setStatus("");
                        }
                        unVerifyDevs.add(devBindBean);
                    }
                }
            verifyJsonBean.setUnVerifyList(unVerifyDevs);
        } catch (JSONException e2) {
            Log.i(TAG, e2.toString());
        }
        try {
            // setVerifyList runs only when verifyList exists and every element is an object.
            // setVerify sits in the same try, so one bad verified entry keeps the whole verify
            // bean off jsonBean, its unverified list included. When verify is missing altogether,
            // jsonBean still receives a bean holding just the empty unverified list.
            if (verifyArray != null) {
                for (int i = 0; i < verifyArray.length(); i++) {
                    JSONObject object2 = verifyArray.getJSONObject(i);
                    if (object2 != null) {
                        DevBindBean devBindBean = new DevBindBean();
                        try {
                            devBindBean.setUserName(object2.getString("userName"));
                        } catch (Exception e) {
                            devBindBean.setUserName("");
                        }
                        try {
                            devBindBean.setBindID(object2.getString("bindID"));
                        } catch (Exception e) {
                            devBindBean.setBindID("");
                        }
                        try {
                            devBindBean.setDevName(object2.getString("devName"));
                        } catch (Exception e) {
                            devBindBean.setDevName("");
                        }
                        try {
                            devBindBean.setImei(object2.getString("imei"));
                        } catch (Exception e) {
                            devBindBean.setImei("");
                        }
                        try {
                            devBindBean.setStatus(object2.getString("status"));
                        } catch (Exception e) {
                            devBindBean.setStatus("");
                        }
                        verifyDevs.add(devBindBean);
                    }
                }
                verifyJsonBean.setVerifyList(verifyDevs);
            }
            jsonBean.setVerify(verifyJsonBean);
        } catch (JSONException e2) {
            Log.i(TAG, e2.toString());
        }

        // Declared outside the try, so when a non-object element stops the loop, the devices
        // parsed before it are kept and the rest are lost. Example: [d1, 3, d2] leaves only d1.
        List<DeviceInfoBean> deviceList = new ArrayList<DeviceInfoBean>();
        try {
            if (deviceJSON != null)
                for (int i = 0; i < deviceJSON.length(); i++) {
                    JSONObject object2 = deviceJSON.getJSONObject(i);
                    if (object2 != null) {
                        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                        try {
                            // Each device field is read on its own with its own fallback, so one
                            // bad key affects only that field; most strings fall back to "" and
                            // log the failure.
                            deviceInfoBean.setImg(object2.getString("img"));
                        } catch (Exception e) {
                            deviceInfoBean.setImg("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            // As with the alarm devices, "3" becomes 3, and a missing or
                            // non-numeric init becomes 0.
                            deviceInfoBean.setInit(Integer.parseInt(object2
                                    .getString("init")));
                        } catch (Exception e) {
                            deviceInfoBean.setInit(0);
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setName(object2.getString("name"));
                        } catch (Exception e) {
                            deviceInfoBean.setName("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setSid(object2.getString("sid"));
                        } catch (Exception e) {
                            deviceInfoBean.setSid("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            // This integer is what the sort after the loop compares. An entry
                            // whose status is missing or non-numeric gets 0, so it sorts after
                            // every entry with a positive status.
                            deviceInfoBean.setStatus(Integer.parseInt(object2
                                    .getString("status")));
                        } catch (Exception e) {
                            deviceInfoBean.setStatus(0);
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setLock(object2.getString("lock"));
                        } catch (Exception e) {
                            deviceInfoBean.setLock("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setLockPsd(object2.getString("lockPsd"));
                        } catch (Exception e) {
                            deviceInfoBean.setLockPsd("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setVersion(object2.getString("version"));
                        } catch (Exception e) {
                            deviceInfoBean.setVersion("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setRemark(object2.getString("remark"));
                        } catch (Exception e) {
                            deviceInfoBean.setRemark("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setLedStatus(object2.getString("ledStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setLedStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setSoundLeadStatus(object2
                                    .getString("soundLeadStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setSoundLeadStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setAlarmStatus(object2.getString("alarmStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setAlarmStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            // alarmSoundStatus is read only for top-level devices; the device info
                            // inside an alarm never sets it, and in turn devName is read there but
                            // not here.
                            deviceInfoBean.setAlarmSoundStatus(object2
                                    .getString("alarmSoundStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setAlarmSoundStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setAlarmStartTime(object2
                                    .getString("alarmStartTime"));
                        } catch (Exception e) {
                            deviceInfoBean.setAlarmStartTime("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean
                                    .setAlarmEndTime(object2.getString("alarmEndTime"));
                        } catch (Exception e) {
                            deviceInfoBean.setAlarmEndTime("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setType(object2.getString("type"));
                        } catch (Exception e) {
                            deviceInfoBean.setType("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            // innerIP and macAddress share one try, and both reads come before
                            // either setter, so both keys must be present. If either is missing,
                            // neither field is set and nothing is logged; the bean keeps whatever
                            // a new DeviceInfoBean holds for them.
                            String innerIP = object2.getString("innerIP");
                            String macAddress = object2.getString("macAddress");
                            if (innerIP != null)
                                deviceInfoBean.setInnerIP(innerIP);
                            else
                                deviceInfoBean.setInnerIP("");
                            if (macAddress != null)
                                deviceInfoBean.setMacAddress(macAddress);
                            else
                                deviceInfoBean.setMacAddress("");
                        } catch (Exception e) {
                        }

                        try {
                            // The show and status flags from here on are kept as the server's
                            // strings; none is converted to a number or boolean.
                            deviceInfoBean.setShowAlarm(object2.getString("showAlarm"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowAlarm("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowLamp(object2.getString("showLamp"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowLamp("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setLampStatus(object2.getString("lampStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setLampStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setAlarmLampStatus(object2
                                    .getString("alarmLampStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setAlarmLampStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setLampStartTime(object2
                                    .getString("lampStartTime"));
                        } catch (Exception e) {
                            deviceInfoBean.setLampStartTime("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setLampEndTime(object2.getString("lampEndTime"));
                        } catch (Exception e) {
                            deviceInfoBean.setLampEndTime("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowOffLineModel(object2
                                    .getString("showOffLineModel"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowOffLineModel("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setOfflineModelStatus(object2
                                    .getString("offlineModelStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setOfflineModelStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setDefinition(object2.getString("definition"));
                        } catch (Exception e) {
                            deviceInfoBean.setDefinition("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            // storeStatus and the sdcard fields are stored as text, so
                            // sdcardAvailable and sdcardTotal stay unparsed strings for the caller
                            // to convert.
                            deviceInfoBean.setStoreStatus(object2.getString("storeStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setStoreStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setSdcardStatus(object2
                                    .getString("sdcardStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setSdcardStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setSdcardAvailable(object2
                                    .getString("sdcardAvailable"));
                        } catch (Exception e) {
                            deviceInfoBean.setSdcardAvailable("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean
                                    .setSdcardTotal(object2.getString("sdcardTotal"));
                        } catch (Exception e) {
                            deviceInfoBean.setSdcardTotal("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowLED(object2.getString("showLED"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowLED("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowSound(object2.getString("showSound"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowSound("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowSetSDCardFormat(object2
                                    .getString("showSetSDCardFormat"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowSetSDCardFormat("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean
                                    .setShowSetTime(object2.getString("showSetTime"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowSetTime("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowRtspPassword(object2
                                    .getString("showRtspPassword"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowRtspPassword("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowChangeWifi(object2
                                    .getString("showChangeWifi"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowChangeWifi("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean
                                    .setShowTerminal(object2.getString("showTerminal"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowTerminal("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setSeason(object2.getString("season"));
                        } catch (Exception e) {
                            deviceInfoBean.setSeason("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean
                                    .setPublicStatus(object2.getString("publicStatus"));
                        } catch (Exception e) {
                            deviceInfoBean.setPublicStatus("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowLocalStore(object2
                                    .getString("showLocalStore"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowLocalStore("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setAlarmGrade(object2.getString("alarmGrade"));
                        } catch (Exception e) {
                            deviceInfoBean.setAlarmGrade("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean
                                    .setImgServer(object2.getString("imgServer"));
                        } catch (Exception e) {
                            deviceInfoBean.setImgServer("");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            // From flipStat through showRealTimeUpdte the fallback is "0" instead
                            // of "", so these flags read as "0" when absent.
                            deviceInfoBean.setFlipStat(object2.getString("flipStat"));
                        } catch (Exception e) {
                            deviceInfoBean.setFlipStat("0");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean
                                    .setShowFlipStat(object2.getString("showFlipStat"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowFlipStat("0");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowWIFIName(object2
                                    .getString("showWIFIName"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowWIFIName("0");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowAlarmGrade(object2
                                    .getString("showAlarmGrade"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowAlarmGrade("0");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setIsAutoImgQuality(object2
                                    .getString("isAutoImgQuality"));
                        } catch (Exception e) {
                            deviceInfoBean.setIsAutoImgQuality("0");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowDynamicStore(object2
                                    .getString("showDynamicStore"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowDynamicStore("0");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            deviceInfoBean.setShowRealTimeUpdte(object2
                                    .getString("showRealTimeUpdte"));
                        } catch (Exception e) {
                            deviceInfoBean.setShowRealTimeUpdte("0");
                            Log.i(TAG, e.toString());
                        }
                        try {
                            // isShake falls back to "" without a log line, unlike its neighbours.
                            deviceInfoBean.setIsShake(object2.getString("isShake"));
                        } catch (Exception e) {
                            deviceInfoBean.setIsShake("");
                        }
                        try {
                            deviceInfoBean.setWifiName(object2.getString("wifiName"));
                        } catch (Exception e) {
                            deviceInfoBean.setWifiName("");
                            Log.i(TAG, e.toString());
                        }
                        deviceList.add(deviceInfoBean);
                    }
                }
        } catch (JSONException e) {
            Log.i(TAG, e.toString());
        }
        // 按状态降序排列
        Collections.sort(deviceList, new Comparator<DeviceInfoBean>() {
            @Override
            public int compare(DeviceInfoBean lhs, DeviceInfoBean rhs) {
                Integer status1 = lhs.getStatus();
                Integer status2 = rhs.getStatus();
                return status2.compareTo(status1);
            }
        });

        if (serverJSON != null) {
            // Filled in place of a new bean. A missing or unparsable key leaves its field
            // untouched rather than writing a fallback, so that field keeps whatever this instance
            // already held. Only secondDetectionPortUdp and dowhat log their failures.
            ServerInfoBean serverInfoBean = ServerInfoBean.getInstance();
            try {
                serverInfoBean.setLinkIP(serverJSON.getString("linkIP"));
            } catch (Exception e) {
            }

            try {
                // linkPort is read with getInt, while the other ports go through getString and
                // Integer.parseInt; in both ways a non-numeric value leaves the field unchanged.
                serverInfoBean.setLinkPort(serverJSON.getInt("linkPort"));
            } catch (Exception e) {
            }

            try {
                serverInfoBean
                        .setFirstDetectionIP(serverJSON.getString("firstDetectionIP"));
            } catch (Exception e) {
            }

            try {
                // Each detection and transfer port is parsed separately, so a bad TCP port does
                // not stop the matching UDP port from being set.
                serverInfoBean.setFirstDetectionPortTcp(Integer.parseInt(serverJSON
                        .getString("firstDetectionPortTcp")));
            } catch (Exception e) {
            }
            try {
                serverInfoBean.setFirstDetectionPortUdp(Integer.parseInt(serverJSON
                        .getString("firstDetectionPortUdp")));
            } catch (Exception e) {
            }

            try {
                serverInfoBean
                        .setSecondDetectionIP(serverJSON.getString("secondDetectionIP"));
            } catch (Exception e) {
            }

            try {
                serverInfoBean.setSecondDetectionPortTcp(Integer.parseInt(serverJSON
                        .getString("secondDetectionPortTcp")));
            } catch (Exception e) {
            }

            try {
                serverInfoBean.setSecondDetectionPortUdp(Integer.parseInt(serverJSON
                        .getString("secondDetectionPortUdp")));
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }

            try {
                serverInfoBean.setDefTranIP((serverJSON.getString("defTranIP")));
            } catch (Exception e) {
            }

            try {
                // TranIP, TranPortTcp and TranPortUdp start with a capital letter, unlike
                // defTranIP. JSON keys are case-sensitive, so a reply spelling them tranIP leaves
                // these fields untouched.
                serverInfoBean.setTranIP((serverJSON.getString("TranIP")));
            } catch (Exception e) {
            }

            try {
                serverInfoBean.setTranPortTcp(Integer.parseInt(serverJSON
                        .getString("TranPortTcp")));
            } catch (Exception e) {
            }

            try {
                serverInfoBean.setTranPortUdp(Integer.parseInt(serverJSON
                        .getString("TranPortUdp")));
            } catch (Exception e) {
            }

            try {
                serverInfoBean.setDefTranPortTcp(Integer.parseInt(serverJSON
                        .getString("defTranPortTcp")));

            } catch (Exception e) {
            }
            try {
                serverInfoBean.setDefTranPortUdp(Integer.parseInt(serverJSON
                        .getString("defTranPortUdp")));
            } catch (Exception e) {
            }

            try {
                // status is parsed before the check below, because that check reads it back from
                // the instance.
                serverInfoBean.setStatus(Integer.parseInt(serverJSON
                        .getString("status")));
            } catch (Exception e) {
            }

            try {
                // dowhat is parsed like the ports, and its failure is one of the two in this block
                // that get logged.
                serverInfoBean.setDowhat(Integer.parseInt(serverJSON
                        .getString("dowhat")));
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }

            // devConholeser is read only when status is 2. The check reads the instance after the
            // parse attempt above, so if this reply's status was missing or non-numeric, the value
            // kept from before decides.
            if (serverInfoBean.getStatus() == 2) {
                try {
                    serverInfoBean.setDevConholeser(serverJSON.getString("devConholeser"));
                } catch (Exception e) {
                }
            }

            // Reached whenever serverBean was an object, even if every key inside it failed.
            jsonBean.setServerBean(serverInfoBean);
        }

        if (versionJSON != null) {
            // Created fresh, unlike the server bean; a missing updateStatus or resourceUrl only
            // logs and leaves that field at the new bean's initial value.
            VersionBean version = new VersionBean();
            try {
                version.setUpdateStatus(versionJSON.getInt("updateStatus"));
            } catch (JSONException e) {
                Log.i(TAG, e.toString());
            }
            try {
                version.setResourceUrl(versionJSON.getString("resourceUrl"));
            } catch (JSONException e) {
                Log.i(TAG, e.toString());
            }
            jsonBean.setVersion(version);
        }

        if (userJSON != null) {

            UserJsonBean userBean = new UserJsonBean();
            try {
                // The log line repeats getString, so it runs only once uid was found. If uid is
                // missing, the first call throws and neither the setter nor the log line runs.
                userBean.setUid(userJSON.getString("uid"));
                Log.e("JsonParse", "uid" + userJSON.getString("uid"));
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }

            try {
                // token is independent of uid; either one can be set without the other.
                userBean.setToken(userJSON.getString("token"));
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }

            try {
                // Any failure here jumps to the catch before setQuestion: no question array, a
                // non-object element, or an element without a question key. The user bean then
                // gets no question list at all rather than a partial one. Example:
                // [{question:"a"},{}] stores nothing.
                JSONArray questArray = userJSON.getJSONArray("question");
                List<SecurityQuestion> questList1 = new ArrayList<SecurityQuestion>();

                if (questArray != null)
                    for (int i = 0; i < questArray.length(); i++) {
                        JSONObject object2 = questArray.getJSONObject(i);
                        if (object2 != null) {
                            SecurityQuestion question = new SecurityQuestion();
                            // Only the question text is copied into each SecurityQuestion; no
                            // other key of the element is read.
                            question.setQuestion(object2.getString("question"));
                            questList1.add(question);
                        }
                    }
                userBean.setQuestion(questList1);
            } catch (JSONException e1) {
                Log.e("JsonParse", "报错了");
            }

            // Set whenever userBean was an object, even if uid, token and the questions all
            // failed.
            jsonBean.setUserBean(userBean);

        }
        // The lists are stored last; deviceList has already been sorted, and userList may still be
        // null.
        jsonBean.setResult(deviceList);
        // 公告
        jsonBean.setNotice(noticeList);
        // 关联id
        jsonBean.setUserList(userList);
        // 警告
        jsonBean.setAlarmList(alarmList);
        // 设备、终端
        jsonBean.setTerminal(terminalList);
        return jsonBean;
    }
}
