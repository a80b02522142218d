/*
 * Settings for showing one image file with the media type fixed to SIGNLE_IMAGE; the path is given
 * once in the constructor and has no setter.
 */
package com.iflytek.phoneshow.domain;

import com.iflytek.phoneshow.media.MediaType;

/********************************************************
 * [描述] 单张图片 参数
 *******************************************************/
public class ParamsSingleImage extends Params implements BaseDomain {


	/** 文件路径 */
	private String file;
	
	public ParamsSingleImage(String file) {
		super(MediaType.SIGNLE_IMAGE);
		this.file = file;
	}
	
	public String getFile() {
		return file;
	}

}
