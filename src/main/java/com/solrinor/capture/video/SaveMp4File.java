/*
 * Records a camera stream to an MP4 file through the native RECLibC muxer and then publishes the
 * result to the device's media store. Calls must run in order: createMp4File builds the codec
 * header and opens the file, writeMp4 and writeAudio append frames, and Mp4Colse closes the file
 * and either discards or publishes it. All state is static and every native call uses the same
 * key, 1, so only one recording can be open at a time. A second createMp4File replaces the path
 * and names the first recording was using. On Android 10 and later the finished file is copied
 * into MediaStore; earlier versions only register its path.
 */
package com.solrinor.capture.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.utils.ConfigInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveMp4File {
    private static final String TAG = SaveMp4File.class.getSimpleName();
    public static final long availableSize = 1024 * 1024 * 400;
    static RECLibC rec = new RECLibC();
    private static List<String> fileList = new ArrayList<>();
    /**
     * fPath, mp4name and date are set by createMp4File and read again by Mp4Colse, so they
     * describe only the most recent recording.
     */
    private static String fPath = null;
    private static String mp4name = null;
    private static String date =null;
    private static int configSize = 2;
    private static int key = 1;
    private static byte[] pConfig8k=new byte[] { 0x15,(byte) 0x88 };
    private static byte[] pConfig16k=new byte[] { 0x14,0x08 };

    /**
     * fileName is given without an extension; ".mp4" is appended and the file is placed under
     * ScreenShotPath. That directory is created when missing, and any failure to create it is
     * ignored. type 0 selects H.264 and any other value H.265. The method returns whatever the
     * native init reports.
     */
    public static boolean createMp4File(VideoWallBean videoWallBean,String ScreenShotPath, String fileName, int type, int FPS, int width, int height, int channel, int samplerate) {
        date =fileName;
        mp4name =fileName+".mp4";
        Log.i(TAG, "系统log:准备创建Mp4File!！！！");
        fPath = ScreenShotPath + "/" +mp4name;
        File f =new File(ScreenShotPath);
        if(!f.exists()){
            try {
                f.mkdirs();
            } catch (Exception e) {
            }
        }
        boolean result ;
        if(type == 0){  //如果是h264
            // The config is start code, SPS, start code, PPS. With a 10-byte SPS and a 4-byte PPS
            // the buffer is 22 bytes, with the second start code at offset 14 and the PPS at 18.
            // getSps and getPps must not return null.
            byte[] header_sps = new byte[]{0, 0, 0, 1};
            byte[] sps_body = videoWallBean.getSps();
            byte[] pps_body = videoWallBean.getPps();
            byte[] pConfig = new byte[header_sps.length + sps_body.length + header_sps.length + pps_body.length];
            System.arraycopy(header_sps, 0, pConfig, 0, header_sps.length);
            System.arraycopy(sps_body, 0, pConfig, header_sps.length, sps_body.length);
            System.arraycopy(header_sps, 0, pConfig, header_sps.length + sps_body.length, header_sps.length);
            System.arraycopy(pps_body, 0, pConfig, header_sps.length + header_sps.length + sps_body.length, pps_body.length);
            result = rec.mp4InitN(fPath, type, FPS, width, height, channel, samplerate, pConfig, pConfig.length, key);
        }
        else{
            // h265: start code before each of VPS, SPS and PPS
            byte[] header_sps = new byte[]{0, 0, 0, 1};
            byte[] vps_body = videoWallBean.getVps();
            byte[] sps_body = videoWallBean.getSps();
            byte[] pps_body = videoWallBean.getPps();
            // With a 24-byte VPS, a 40-byte SPS and an 8-byte PPS the buffer is 84 bytes: VPS at
            // 4, SPS at 32, the third start code at 72 and PPS at 76.
            byte[] pConfig = new byte[header_sps.length + vps_body.length + header_sps.length + sps_body.length + header_sps.length + pps_body.length];
            System.arraycopy(header_sps, 0, pConfig, 0, header_sps.length);
            System.arraycopy(vps_body, 0, pConfig, header_sps.length, vps_body.length);
            System.arraycopy(header_sps, 0, pConfig, header_sps.length+vps_body.length, header_sps.length);
            System.arraycopy(sps_body, 0, pConfig, header_sps.length + header_sps.length+vps_body.length , sps_body.length);
            System.arraycopy(header_sps, 0, pConfig, header_sps.length + sps_body.length + header_sps.length +vps_body.length, header_sps.length);
            System.arraycopy(pps_body, 0, pConfig, header_sps.length + header_sps.length + sps_body.length +header_sps.length +vps_body.length, pps_body.length);
            result = rec.mp4InitN(fPath, type, FPS, width, height, channel, samplerate, pConfig, pConfig.length, key);
        }
        return  result;
    }
    /**
     * Appends one video frame to the file opened by createMp4File; timePts is passed through
     * unchanged.
     */
    public static void writeMp4(byte[] pBuffer, int length, int timePts) {
        rec.mp4packVideoN(pBuffer, length, timePts, key);
    }

    public static void writeAudio(byte[] pBuffer, int length) {
        rec.mp4packAudioN(pBuffer, length, key);
    }

    /**
     * Closes the native file first so that it is complete before any move or copy. When a is true
     * the recording is discarded. Otherwise the file is renamed and published, and lenth is stored
     * as the duration only on the path for versions before Android 10.
     */
    public static void Mp4Colse(Context context,boolean a,long lenth) {
        Log.i(TAG, "关闭Mp4文件！！！");
        Log.i(TAG, "系统log:关闭Mp4文件！！！");
        if (rec != null){
            Log.i(TAG, "rec!=null");
            rec.mp4closeN(key);
            if(a){
                delete(fPath);
            }else{
                File file = fixFileName(mp4name, fPath);
                // On Android 10 and later the file is copied into MediaStore and the private copy
                // deleted once the copy is complete. Older versions only register the existing path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The private copy is deleted only when the MediaStore copy succeeded, so a
                    // failed copy keeps the recording on disk.
                    if (copyFile(context,file)) {
                        delete(fPath);
                    }
                }
                else {
                    //更新媒体库
                    updataMediaDB(context,date,lenth);
                }

            }
        }

    }

    /**
     * Does nothing when the path does not exist; the boolean returned by File.delete is ignored.
     */
    public static void delete(String path) {
        File f =new File(path);
        if(f.exists()){
            f.delete();
        }
    }
    /**
     * Registers the file by its path rather than copying it. The path is rebuilt from
     * ConfigInfo.ScreenShotPath, the user id and fileName, so it matches fPath only when
     * createMp4File was given that same directory.
     */
    private static void updataMediaDB(Context context,String fileName,long lenth){
        long dateTaken = System.currentTimeMillis();
        Uri mp4Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String mp4Path = ConfigInfo.ScreenShotPath +UserInfoBean.getInstance().getUserID()+"/"+fileName+".mp4";
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Video.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName+".mp4");
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Images.Media.DATA, mp4Path);
        values.put(MediaStore.Images.Media.DURATION, lenth);
        context.getContentResolver().insert(mp4Uri, values);

    }
    /**
     * Renames NOName in place to fileName with ".temp" replaced by ".mp4". The target File is
     * returned even when the rename fails; null is returned only for a null or empty path or after
     * an exception.
     */
    private static File fixFileName(String fileName,String NOName){
        File file1 =null;
        try {
            if (NOName != null && !NOName.equals("")) {
                File file = new File(NOName);
                String s = fileName.replace(".temp",".mp4");
                file1 = new File(file.getParent() + File.separator + s);

                if (file.renameTo(file1)) {
                    Log.i(TAG, "修改成功!");
                } else {
                    Log.i(TAG, "修改失败");
                }
            }
        } catch (Exception e) {
            file1 = null;
        }
        return file1;
    }

    /**
     * Builds a 14-digit local timestamp in the form yyyyMMddHHmmss, padding each field below 10
     * with a zero. Time.month is 0-based, so a month field of 2 becomes "03".
     */
    public static String getData(){
        String year = null;
        String month =null;
        String day = null;
        String hour = null;
        String minute = null;
        String second =null;
        Time time = new Time();
        time.setToNow();
        year =time.year +"";
        if((time.month+1)<10){
            month =("0"+(time.month+1))+"";
        }else{
            month =(time.month+1)+"";
        }
        if(time.monthDay <10){
            day =("0"+(time.monthDay))+"";
        }else{
            day =(time.monthDay)+"";
        }
        if(time.hour <10){
            hour= ("0"+(time.hour))+"";
        }else{
            hour =(time.hour)+"";
        }
        if(time.minute <10){
            minute= ("0"+(time.minute))+"";
        }else{
            minute =(time.minute)+"";
        }
        if(time.second <10){
            second= ("0"+(time.second));
        }else{
            second =time.second+"";
        }
        String data = year+month+day+hour+minute+second;
        return data;
    }

    /**
     * Inserts a pending video entry under DCIM/pcode/userID with a display name such as
     * pcode_yyyyMMdd-HHmmss.mp4. It then streams the file into that entry and clears IS_PENDING so
     * other apps can see it. While pending, the entry carries an expiry one day ahead, which the
     * final update removes. Any exception, including one from a null file, is caught and returns
     * false, leaving the pending entry behind.
     */
    private static boolean copyFile(Context mContext, File file) {
        // 1>.拿到ContentResolver
        ContentResolver contentResolver = mContext.getContentResolver();
        String userID = UserInfoBean.getInstance().getUserID();
        // 2>.设置存储路径
        String relativePath = Environment.DIRECTORY_DCIM+File.separator+ConfigInfo.pcode+"/"+userID+"/";
        // 3>.设置文件名字
        Long timestamp = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        Date date = new Date(timestamp);
        String time = simpleDateFormat.format(date);
        // 设置文件名
        String displayName = String.format(ConfigInfo.pcode+"_%s.mp4", time);

        // 4>.设置MediaType
        String mimeType = "video/mp4";
        // 5>.插入到系统相册
        long nowTime = timestamp;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // MediaStore date columns are in seconds, hence the division of the millisecond timestamp
        // by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, nowTime/1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, nowTime/1000);
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (nowTime + DateUtils.DAY_IN_MILLIS)/1000);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        // 6>.插入后得到文件Uri
        Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // 7>.通过上述路径去拿到输出流
        OutputStream outputStream = null;
        try {
            InputStream inputStream = new FileInputStream(file);
            // Copied in pieces until the end of the file.
            byte[] b = new byte[8192];
            outputStream = mContext.getContentResolver().openOutputStream(insertUri);
            int n;
            // read returns -1 at the end of the file, which ends the loop; each chunk writes only
            // the n bytes actually read.
            while ((n = inputStream.read(b)) > 0) {
                outputStream.write(b, 0, n);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            // values is reused, so it is cleared before it holds only the two columns to change.
            values.clear();
            // 8>.清空一下IS_PENDING，然后在更新一下
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Video.Media.DATE_EXPIRES);
            contentResolver.update(insertUri, values, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
