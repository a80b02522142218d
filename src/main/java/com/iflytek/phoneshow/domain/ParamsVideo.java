/*
 * Settings for a video show: a fixed file path plus a flag for whether the video's own sound is
 * used, which stays false unless setEnableAudio(true) is called.
 */
package com.iflytek.phoneshow.domain;

import com.iflytek.phoneshow.media.MediaType;

/********************************************************
 * [描述] 视频
 *******************************************************/
public class ParamsVideo extends Params {
	
	/**
	 * Video path, set only in the constructor.
	 */
	private String file;
	
	/** 是否使用视频的声音 */
	private boolean isEnableAudio;
	
	public ParamsVideo(String file) {
		super(MediaType.VIDEO);
		this.file = file;
	}

	public boolean isEnableAudio() {
		return isEnableAudio;
	}

	public void setEnableAudio(boolean isEnableAudio) {
		this.isEnableAudio = isEnableAudio;
	}

	public String getFile() {
		return file;
	}
	
}
