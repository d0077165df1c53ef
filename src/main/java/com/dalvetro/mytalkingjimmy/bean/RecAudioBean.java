package com.dalvetro.mytalkingjimmy.bean;

/**
 * A sound's file path and the time it starts.
 */
public class RecAudioBean {

	private String filePath;
	private long startTime;

	/**
	 * Both values are fixed here; startTime keeps whatever unit the caller uses.
	 */
	public RecAudioBean(String filePath, long startTime) {
		this.filePath = filePath;
		this.startTime = startTime;
	}
}
