/*
 * Holds byte-offset tables for several packet layouts as compile-time constants. Each field spans
 * the half-open range [start, end), so its width is end - start, and most fields start where the
 * previous one ends. Several layouts reuse InteractiveHead's first three bytes, a one-byte flag at
 * 0 and a two-byte data length at 1..2, and add their own fields after.
 */
package com.solrinor.utils;

public class PackStruct {

    /**
     * 16 bytes long: the InteractiveHead prefix, then expand at 3..11 and keyLen at 12..15.
     */
    public class UDPInteractiveHead {

        public static final int structLen = PackStruct.InteractiveHead.structLen + 8;

        public static final int flag_start = PackStruct.InteractiveHead.flag_start;
        public static final int flag_end  = PackStruct.InteractiveHead.flag_end;

        public static final int dataLen_start = PackStruct.InteractiveHead.dataLen_start;
        public static final int dataLen_end   = PackStruct.InteractiveHead.dataLen_end;

        public static final int expand_start = PackStruct.InteractiveHead.expand_start;
        /**
         * Ends four bytes before structLen, so keyLen takes the last 4 bytes.
         */
        public static final int expand_end   = structLen - 4;

        public static final int keyLen_start = expand_end;
        public static final int keyLen_end   = structLen;

    }

    /**
     * 11 bytes long: flag, length, packet index at 3..6 and timestamp at 7..10.
     * HeadParses.getDataBean reads these same offsets and takes the payload from byte 11.
     */
    public class audio_struct {


        public static final int structLen = PackStruct.InteractiveHead.structLen + 3;

        public static final int flag_start = PackStruct.InteractiveHead.flag_start;
        public static final int flag_end  = PackStruct.InteractiveHead.flag_end;

        public static final int dataLen_start = PackStruct.InteractiveHead.dataLen_start;
        public static final int dataLen_end   = PackStruct.InteractiveHead.dataLen_end;

        public static final int packetIndex_start = PackStruct.InteractiveHead.expand_start;
        public static final int packetIndex_end   = packetIndex_start + 4;

        public static final int timeStamp_start = packetIndex_end;
        public static final int timeStamp_end   = structLen;

    }

    /**
     * 25 bytes long. Counting on from offset 3 gives frameInfo at 3, subIndex at 4, frameIndex at
     * 5..8, packetIndex at 9..12, timeStamp at 13..16, childCount at 17..18, subIndexNew at 19..20
     * and expand at 21..24.
     */
    public class video_struct {

        public static final int structLen = PackStruct.InteractiveHead.structLen + 17;

        public static final int flag_start = PackStruct.InteractiveHead.flag_start;
        public static final int flag_end  = PackStruct.InteractiveHead.flag_end;

        public static final int dataLen_start = PackStruct.InteractiveHead.dataLen_start;
        public static final int dataLen_end   = PackStruct.InteractiveHead.dataLen_end;

        public static final int frameInfo_start = PackStruct.InteractiveHead.expand_start;
        public static final int frameInfo_end   = frameInfo_start + 1;

        public static final int subIndex_start = frameInfo_end;
        public static final int subIndex_end   = frameInfo_end + 1;

        public static final int frameIndex_start = subIndex_end;
        public static final int frameIndex_end   = frameIndex_start + 4;

        public static final int packetIndex_start = frameIndex_end;
        public static final int packetIndex_end   = packetIndex_start + 4;

        public static final int timeStamp_start = packetIndex_end;
        public static final int timeStamp_end   = timeStamp_start + 4;

        public static final int childCount_start = timeStamp_end;
        public static final int childCount_end   = childCount_start + 2;

        public static final int subIndexNew_start = childCount_end;
        public static final int subIndexNew_end   = subIndexNew_start + 2;

        public static final int expand_start = subIndexNew_end;
        public static final int expand_end   = structLen;
    }

    /**
     * Base 8-byte header. Because expand_end is structLen, the expand area covers bytes 3..7.
     */
    public class InteractiveHead {

        public static final int structLen = 8;

        public static final int flag_start = 0;
        public static final int flag_end  = flag_start + 1;

        public static final int dataLen_start = flag_end;
        public static final int dataLen_end   = dataLen_start + 2;

        public static final int expand_start = dataLen_end;
        public static final int expand_end   = structLen;
    }

    /**
     * 12 bytes long: after flag and length come a one-byte version at 3 and expand at 4..11.
     */
    public class avInfoHead {

        public static final int structLen = 12;

        public static final int flag_start = 0;
        public static final int flag_end   = flag_start + 1;

        public static final int dataLen_start = flag_end;
        public static final int dataLen_end   = dataLen_start + 2;

        public static final int ver_start = dataLen_end;
        public static final int ver_end   = ver_start + 1;

        public static final int expand_start = ver_end;
        public static final int expand_end   = structLen;

    }

    /**
     * Here flag and length are four bytes each, at 0..3 and 4..7.
     */
    public class avDataHead {

        public static final int structLen = 8;

        public static final int flag_start = 0;
        public static final int flag_end   = flag_start + 4;

        public static final int dataLen_start = flag_end;
        public static final int dataLen_end   = dataLen_start + 4;

    }

    /**
     * The fields fill all 8 bytes: flag at 0, length at 1..2, index at 3..6 and end flag at 7.
     */
    public class OfflinePacket {

        public static final int structLen = 8;

        public static final int flag_start = 0;
        public static final int flag_end  = flag_start + 1;

        public static final int dataLen_start = flag_end;
        public static final int dataLen_end   = dataLen_start + 2;

        public static final int index_start = dataLen_end;
        public static final int index_end   = index_start + 4;

        public static final int endFlag_start = index_end;
        public static final int endFlag_end  = endFlag_start + 1;

    }

    /**
     * The fields fill all 50 bytes: flag at 0, sid at 1..15, ip at 16..30, mac at 31..47 and TCP
     * port at 48..49. Fifteen bytes fit the longest dotted IPv4 text, and 17 fit a colon-separated
     * MAC.
     */
    public class Return_PC_Broadcast_Packet {

        public static final int structLen = 50;

        public static final int flag_start = 0;
        public static final int flag_end  = flag_start + 1;
        public static final int sid_start = flag_end;
        public static final int sid_end   = sid_start + 15;
        public static final int ip_start = sid_end;
        public static final int ip_end   = ip_start + 15;
        public static final int mac_start = ip_end;
        public static final int mac_end   = mac_start + 17;
        public static final int TCP_port_start = mac_end;
        public static final int TCP_port_end   = TCP_port_start + 2;

    }


        
}
