/*
 * Pairs a picture name with the time it starts to play, both held as strings.
 */
package com.dalvetro.mytalkingjimmy.bean;

public class Inside {
	
	private String name;	//图片名称
	/**
	 * Kept as text, so any numeric parsing or validation falls to whoever reads it.
	 */
	private String startPlayTime;	//图片开始播放的时间
	
	
	public Inside() {
	}

	public Inside(String name, String startPlayTime) {
		this.name = name;
		this.startPlayTime = startPlayTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartPlayTime() {
		return startPlayTime;
	}

	public void setStartPlayTime(String startPlayTime) {
		this.startPlayTime = startPlayTime;
	}

	@Override
	public String toString() {
		return "Inside [name=" + name + ", startPlayTime=" + startPlayTime
				+ "]";
	}
}
