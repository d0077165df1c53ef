package com.dalvetro.mytalkingjimmy.utils;

import java.nio.ByteBuffer;

/**
 * An int as four bytes, high byte first; Byte2Int reads them back.
 */
public class Int2Byte {
	public byte[] intToBytes(int value) {
		// Example: 200 becomes 00 00 00 C8.
		return ByteBuffer.allocate(4).putInt(value).array();
	}
}
