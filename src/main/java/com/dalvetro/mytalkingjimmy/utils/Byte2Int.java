package com.dalvetro.mytalkingjimmy.utils;

import java.nio.ByteBuffer;

/**
 * Reads the four bytes that Int2Byte writes, from offset on.
 */
public class Byte2Int {
	public int bytesToInt(byte[] bytes, int offset) {
		// Big-endian; offset + 4 must not pass bytes.length, or wrap throws
		// IndexOutOfBoundsException.
		return ByteBuffer.wrap(bytes, offset, 4).getInt();
	}
}
