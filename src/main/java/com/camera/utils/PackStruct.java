/*
 * Holds byte-offset tables for packed binary packet headers. In each nested class, a field
 * occupies the range from its _start up to but not including its _end. Each start equals the
 * previous field's end, and structLen is the total header size in bytes. Code can therefore slice
 * a byte array by these bounds instead of by literal numbers. The tables are constants only and
 * say nothing about byte order or how the values are read.
 */
package com.camera.utils;

public class PackStruct {

	/**
	 * The layout is a flag byte at 0, a 2-byte length at 1 to 3, a 4-byte index at 3 to 7 and an
	 * end flag at 7, for 8 bytes in all.
	 */
	public class OfflinePacket {
		public static final int flag_start = 0;
		public static final int flag_end = flag_start + 1;
		public static final int dataLen_start = flag_end ;
		public static final int dataLen_end = dataLen_start + 2;
		public static final int index_start = dataLen_end;
		public static final int index_end = index_start +4;
		public static final int endFlag_start = index_end;
		public static final int endFlag_end = endFlag_start+1;
		public static final int structLen = endFlag_end;
	}

	/**
	 * The layout is 1 + 2 + 5 = 8 bytes, with the last five as the expand field.
	 */
	public class InteractiveHead {
		public static final int flag_start = 0;
		public static final int flag_end = flag_start + 1;
		public static final int dataLen_start = flag_end ;
		public static final int dataLen_end = dataLen_start + 2;
		public static final int expand_start = dataLen_end;
		public static final int expand_end = expand_start +5;
		public static final int structLen = expand_end;
	}

	/**
	 * The expand field grows to 9 bytes, at 3 to 12, and a 4-byte key length follows at 12 to 16,
	 * for 16 bytes.
	 */
	public class UDPInteractiveHead {
		public static final int flag_start = 0;
		public static final int flag_end = flag_start + 1;
		public static final int dataLen_start = flag_end ;
		public static final int dataLen_end = dataLen_start + 2;
		public static final int expand_start = dataLen_end;
		public static final int expand_end = expand_start + 9;
		public static final int keyLen_start = expand_end;
		public static final int keyLen_end = keyLen_start +4;
		public static final int structLen = keyLen_end;
	}

	/**
	 * The layout is a flag at 0, a length at 1 to 3, a packet index at 3 to 7 and a timestamp at 7
	 * to 11, so structLen is 11.
	 */
	public class audio_struct {
		public static final int flag_start = 0;
		public static final int flag_end = flag_start + 1;
		public static final int dataLen_start = flag_end;
		public static final int dataLen_end = dataLen_start + 2;
		public static final int packetIndex_start = dataLen_end;
		public static final int packetIndex_end = packetIndex_start + 4;
		public static final int timeStamp_start = packetIndex_end;
		public static final int timeStamp_end = timeStamp_start + 4;
		public static final int structLen = timeStamp_end;
	}

	/**
	 * Traced, the layout is: flag 0, length 1 to 3, frame info 3, sub index 4, frame index 5 to 9,
	 * packet index 9 to 13, timestamp 13 to 17, child count 17 to 19, new sub index 19 to 21, and
	 * expand 21 to 25. That gives a structLen of 25.
	 */
	public class video_struct {
		public static final int flag_start = 0;
		public static final int flag_end = flag_start + 1;
		public static final int dataLen_start = flag_end;
		public static final int dataLen_end = dataLen_start + 2;
		public static final int frameInfo_start = dataLen_end;
		public static final int frameInfo_end = frameInfo_start + 1;
		public static final int subIndex_start = frameInfo_end;
		public static final int subIndex_end = subIndex_start + 1;
		public static final int frameIndex_start = subIndex_end;
		public static final int frameIndex_end = frameIndex_start + 4;
		public static final int packetIndex_start = frameIndex_end;
		public static final int packetIndex_end = packetIndex_start + 4;
		public static final int timeStamp_start = packetIndex_end;
		public static final int timeStamp_end = timeStamp_start + 4;
		public static final int childCount_start = timeStamp_end;
		public static final int childCount_end = childCount_start + 2;
		public static final int subIndexNew_start = childCount_end;
		public static final int subIndexNew_end = subIndexNew_start + 2;
		public static final int expand_start = subIndexNew_end;
		public static final int expand_end = expand_start + 4;
		public static final int structLen = expand_end;
	}
	
	public class Return_PC_Broadcast_Packet{
		public static final int flag_start = 0;
		public static final int flag_end = flag_start + 1;
		public static final int sid_start = flag_end;
		public static final int sid_end =sid_start + 15;
		public static final int ip_start = sid_end;
		public static final int ip_end = ip_start + 15;
		public static final int mac_start = ip_end;
		public static final int mac_end = mac_start + 17;
		public static final int TCP_port_start = mac_end;
		public static final int TCP_port_end = TCP_port_start + 2;
		public static final int structLen = TCP_port_end;
	}

}
