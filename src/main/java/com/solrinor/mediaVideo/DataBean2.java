/*
 * Turns one received video packet into a DataBean2 by reading little-endian header fields at fixed
 * offsets and copying the payload, with setFlag deriving the I-frame mark and package size. Which
 * header layout applies is decided once per class load by comparing the stored user version
 * against "1.1", and every later parse and setFlag call uses that same choice.
 */
package com.solrinor.mediaVideo;

import android.util.Log;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.HeadParses;
import com.solrinor.utils.VersionComparison;

public class DataBean2 {
    private static String TAG = "DataBean2";
    private byte[] data = null;
    private byte flag;
    private int frameIndex;
    private int dataIndex;
    private int subIndex;
    private int packageSize;
    private long timeStamp;
    private boolean bIFrame;

    static String version = UserInfoBean.getInstance().getVersion();
    static boolean versionChecked = false;
    static{
        // Evaluated once when the class is first used, so a later version change does not switch
        // the header layout.
        versionChecked = VersionComparison.checkVersion("1.1", version);
    }
    public byte[] getData() {

        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }


    /**
     * 1-2个字节Len, 3个字节flag,
     * 4 帧内顺序（versionChecked 为真时）
     * 5-8（帧序号int） 帧序号
     * 9-12 数据序号
     * 13-16 (Time_stamp )  时间戳
     * 17-18 (chanel) 通道号
     * 19-20 帧内顺序（versionChecked 为假时）
     * 从25开始为数据
     */
    public static DataBean2 parseFromByte(byte[] data) {
        if (data == null)
            return null;

        try{
            // Bytes at offsets 1 and 2 form the payload length, low byte first; a value above
            // 32767 reads as negative and fails the range check below.
            short Len = bytesToShort(data, 1);
            if(Len < 0 || Len > 1500) {
                Log.e(TAG, "\u9519\u8bef\u5305\u7684Len=====");
                throw new RuntimeException("\u9519\u8bef\u5305\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            }

            byte flag = data[3];
            int frameIndex = bytesToInt(data, 5);
            int dataIndex = bytesToInt(data, 9);

            // The 32-bit value is sign-extended into the long, so a stamp with the top bit set
            // comes out negative.
            long timeStamp = bytesToInt(data,13);

            int channel = 0;

            int subIndex = 0;

            // In the newer layout the in-frame order is one signed byte at offset 4 and no channel
            // is read, so channel stays 0.
            if(versionChecked){
                subIndex = data[4];
            } else {
                channel = HeadParses.bytesToShort(data,17);
                subIndex = HeadParses.bytesToShort(data,19);
            }

            DataBean2 result = new DataBean2();
            result.setFlag(flag,(int) channel);
            result.setDataIndex(dataIndex);
            result.setFrameIndex((int) frameIndex);
            result.setSubIndex(subIndex);
            result.setTimeStamp(timeStamp);

            byte[] tempData = new byte[Len];
            // The payload starts at offset 25; if the packet is shorter than 25 + Len, arraycopy
            // throws and the method returns null.
            System.arraycopy(data, 25, tempData, 0, Len);
            result.setData(tempData);

            return result;
        } catch (Exception e){
            Log.e(TAG, "parseFromByte err-->" + e.toString());
            return null;
        }
    }

    public static short bytesToShort(byte[] b, int pos)
    {
        int mask = 0xff;

        short temp = (short) (b[pos]&mask);

        // Little-endian: bytes 0x10, 0x02 give 0x0210 = 528.
        return (short) ((b[1+pos]&mask)<<8 | temp);
    }

    public static int bytesToInt(byte[] data, int pos)
    {
        int i1 = (data[pos]&0xFF | (data[pos+1] & 0xFF) << 8 | (data[pos+2] & 0xFF) << 16 | (data[pos+3] & 0xFF) << 24);
        return i1;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public void setFlag(byte flag, int channel)
    {
        String version = UserInfoBean.getInstance().getVersion();
        if(versionChecked) {
            // Bit 0 clear marks an I-frame; bIFrame starts false and this method only ever sets it
            // to true.
            if((flag & 0x01) == 0)	//I帧
            {
                setbIFrame(true);
            }

            // The mask stops sign extension: flag 0x2C gives an I-frame with package size 11, and
            // 0xFC gives 63 rather than -1.
            setPackageSize((flag & 0xff) >> 2); //去掉最后两位

        } else {
            if((flag & 0x01) == 0)	//I帧
            {
                setbIFrame(true);
            }

            // In the older layout the package size is the channel value read at offset 17.
            setPackageSize(channel);
        }

    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isbIFrame() {
        return bIFrame;
    }

    public void setbIFrame(boolean bIFrame) {
        this.bIFrame = bIFrame;
    }

}
