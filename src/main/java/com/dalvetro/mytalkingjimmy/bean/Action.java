/*
 * Holds ten named lists of strings, one for each kind of character action, such as resting,
 * breathing, talking or dancing. It can be built empty and filled through setters, or filled at
 * once through the ten-argument constructor. The getters and setters hand over the list references
 * themselves, so a caller that changes a returned list changes this object's state too. toString
 * prints every list and is only useful for logging.
 */
package com.dalvetro.mytalkingjimmy.bean;

import java.util.List;

public class Action {
	
	/**
	 * The field is named abreak, not break, because break is a reserved word in Java.
	 */
	private List<String> abreak;	//休息
	private List<String> breath;	//呼吸
	private List<String> head;		//晃头
	private List<String> flower;	//转花
	private List<String> magicflower;	//变色花
	private List<String> talk;	//说话
	private List<String> think;	//思考
	private List<String> watch;	//观察
	private List<String> piano;	//弹奏钢琴
	
	private List<String> dance;	//舞蹈
	/**
	 * Leaves every list null until its setter is called.
	 */
	public Action() {
	}
	/**
	 * Arguments are matched by position and all share the type List<String>, so swapping two of
	 * them still compiles but stores the lists under the wrong actions.
	 */
	public Action(List<String> abreak, List<String> breath, List<String> head,
			List<String> flower, List<String> magicflower, List<String> talk,
			List<String> think, List<String> watch, List<String> piano,
			List<String> dance) {
		this.abreak = abreak;
		this.breath = breath;
		this.head = head;
		this.flower = flower;
		this.magicflower = magicflower;
		this.talk = talk;
		this.think = think;
		this.watch = watch;
		this.piano = piano;
		this.dance = dance;
	}
	public List<String> getAbreak() {
		return abreak;
	}
	/**
	 * Stores the given reference as it is; null is accepted.
	 */
	public void setAbreak(List<String> abreak) {
		this.abreak = abreak;
	}
	public List<String> getBreath() {
		return breath;
	}
	public void setBreath(List<String> breath) {
		this.breath = breath;
	}
	public List<String> getHead() {
		return head;
	}
	public void setHead(List<String> head) {
		this.head = head;
	}
	public List<String> getFlower() {
		return flower;
	}
	public void setFlower(List<String> flower) {
		this.flower = flower;
	}
	public List<String> getMagicflower() {
		return magicflower;
	}
	public void setMagicflower(List<String> magicflower) {
		this.magicflower = magicflower;
	}
	public List<String> getTalk() {
		return talk;
	}
	public void setTalk(List<String> talk) {
		this.talk = talk;
	}
	public List<String> getThink() {
		return think;
	}
	public void setThink(List<String> think) {
		this.think = think;
	}
	public List<String> getWatch() {
		return watch;
	}
	public void setWatch(List<String> watch) {
		this.watch = watch;
	}
	public List<String> getPiano() {
		return piano;
	}
	public void setPiano(List<String> piano) {
		this.piano = piano;
	}
	public List<String> getDance() {
		return dance;
	}
	public void setDance(List<String> dance) {
		this.dance = dance;
	}
	
	@Override
	public String toString() {
		return "Action [abreak=" + abreak + ", breath=" + breath + ", head="
				+ head + ", flower=" + flower + ", magicflower=" + magicflower
				+ ", talk=" + talk + ", think=" + think + ", watch=" + watch
				+ ", piano=" + piano + ", dance=" + dance + "]";
	}
}
