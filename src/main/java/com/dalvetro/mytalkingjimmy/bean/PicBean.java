/*
 * Simple value object pairing a file name with an int duration, with getters, setters and a debug
 * string.
 */
package com.dalvetro.mytalkingjimmy.bean;

/**
 * 每张照片播放时长
 */
public class PicBean {

	String fileName;
	/**
	 * Plain int with no range check, so zero or negative values are stored as given.
	 */
	int everyTime;

	public PicBean() {
	}

	public PicBean(String fileName, int everyTime) {
		this.fileName = fileName;
		this.everyTime = everyTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public int getEveryTime() {
		return everyTime;
	}

	public void setEveryTime(int everyTime) {
		this.everyTime = everyTime;
	}

	@Override
	public String toString() {
		// The label printed here is Person, not PicBean.
		return "Person [fileName=" + fileName + ", everyTime=" + everyTime + "]";
	}

}
