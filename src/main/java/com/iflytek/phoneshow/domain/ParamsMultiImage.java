/*
 * Settings for a multi-image show: an ordered list of file paths plus the interval and the
 * animation duration, both defaulting to 1000 until set.
 */
package com.iflytek.phoneshow.domain;

import com.iflytek.phoneshow.media.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/********************************************************
 * [描述] 动态图参数
 *******************************************************/
public class ParamsMultiImage extends Params implements BaseDomain {
	
	/** 文件集合 */
	private List<String> fileList = new ArrayList<String>();
	
	/** 间隔时间 */
	private int interval = 1000;
	
	/** 动画时长 */
	private int animDuration = 1000;
	
	
	public ParamsMultiImage(List<String> list) {
		super(MediaType.MULTI_IMAGE);
		// Copies the entries into this object's own ArrayList, so later changes to the caller's
		// list are not seen; a null list throws from addAll.
		fileList.addAll(list);
	}
	
	public ParamsMultiImage(String[] files) {
		super(MediaType.MULTI_IMAGE);
		fileList.addAll(Arrays.asList(files));
	}

	public List<String> getFileList() {
		// Returns the internal list itself, so callers can add or remove files directly.
		return fileList;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getAnimDuration() {
		return animDuration;
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
	}
	
}
