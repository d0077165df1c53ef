/*
 * Holds one motion's values as strings, exactly as set, so callers must parse frames, durations
 * and counts before any arithmetic. Each field has a plain getter and setter, except startTime,
 * which can be set but is never read back through this class. The sounds list is kept by
 * reference, as passed to setSounds.
 */
package com.dalvetro.mytalkingjimmy.bean;

import java.util.List;

/**
 * One motion of an animation: frames startFrame..endFrame of pictureName over duration seconds,
 * repeated repeatCount times, with the sounds that play during it.
 */
public class Motion {

	private String pictureName;
	private String startFrame;
	private String endFrame;
	private String startTime;
	private String duration;
	private String repeatCount;
	private List<Inside> sounds;

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	public String getStartFrame() {
		return startFrame;
	}

	public void setStartFrame(String startFrame) {
		this.startFrame = startFrame;
	}

	public String getEndFrame() {
		return endFrame;
	}

	public void setEndFrame(String endFrame) {
		this.endFrame = endFrame;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(String repeatCount) {
		this.repeatCount = repeatCount;
	}

	public List<Inside> getSounds() {
		return sounds;
	}

	public void setSounds(List<Inside> sounds) {
		this.sounds = sounds;
	}
}
