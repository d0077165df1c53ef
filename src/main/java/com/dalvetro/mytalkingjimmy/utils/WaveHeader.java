/*
 * getHeader fills a 44-byte little-endian buffer, with the format fields derived from Settings'
 * rate, channels and bits per sample. For example, 1000 data bytes give a RIFF size of 1036,
 * because 36 header bytes follow that field.
 */
package com.dalvetro.mytalkingjimmy.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte RIFF/WAVE header of a PCM file in Settings' format, for dataLength bytes of samples.
 */
public class WaveHeader {
	private int dataLength;

	public WaveHeader(int dataLength) {
		this.dataLength = dataLength;
	}

	public byte[] getHeader() throws IOException {
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size counts everything after its own field: 36 header bytes plus the data.
		header.put("RIFF".getBytes()).putInt(dataLength + 36).put("WAVEfmt ".getBytes());
		header.putInt(16).putShort((short) 1).putShort(Settings.CHANNELS).putInt(Settings.SAMPLERATE);
		header.putInt(Settings.SAMPLERATE * Settings.CHANNELS * Settings.BITSPERSAMPLE / 8);
		header.putShort((short) (Settings.CHANNELS * Settings.BITSPERSAMPLE / 8)).putShort(Settings.BITSPERSAMPLE);
		header.put("data".getBytes()).putInt(dataLength);
		return header.array();
	}
}
