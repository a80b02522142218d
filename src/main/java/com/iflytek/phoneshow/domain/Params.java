/*
 * Abstract base for playback settings: each subclass fixes its MediaType in the constructor, while
 * the loop flag and an optional audio file are shared and settable. Looping defaults to true.
 */
package com.iflytek.phoneshow.domain;

import com.iflytek.phoneshow.media.MediaType;

/********************************************************
 * [描述] 参数基类
 *******************************************************/
public abstract class Params implements BaseDomain {
	
	/** 媒体类型*/
	protected MediaType type;
	
	/** 循环标识 */
	protected boolean isLoop = true;
	
	/**
	 * Path of an optional audio track; null until setAudioFile is called.
	 */
	protected String audioFile;
	
	public Params(MediaType type) {
		this.type = type;
	}

	public boolean isLoop() {
		return isLoop;
	}

	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public String getAudioFile() {
		return audioFile;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}

	public MediaType getType() {
		return type;
	}
	

}
