/*
 * Describes a theme: its media type, loop flag, audio file and one nested info object for each
 * media kind. toJSON writes the theme through fastjson with a fixed feature set, so null booleans,
 * numbers, strings and lists come out as false, 0, "" and [] instead of being dropped, then parses
 * that text back into a JSONObject. The type travels as an ordinal number, which setType turns
 * back into a MediaType.
 */
package com.iflytek.phoneshow.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.iflytek.phoneshow.media.MediaType;

import java.util.List;

/********************************************************
 * [描述] 主题信息
 *******************************************************/
public class Theme implements BaseDomain {
	
	private static final long serialVersionUID = -2593973817290913912L;
	
	/** 格式化json数据 */
	private static final SerializerFeature[] CONFIG = { SerializerFeature.WriteNullBooleanAsFalse,
		SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNonStringKeyAsString,
		SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteNullNumberAsZero,
		SerializerFeature.WriteNullStringAsEmpty};
	
	private boolean isLoop;//循环标识
	
	private MediaType type;//类型（视频，图片，动态图）
	
	private String audioFile;//音乐地址
	
	private ThemeVideoInfo infoVideo; // 视频
	
	private ThemeSingleImageInfo infoSingleImage;//单张图片
	
	private ThemeMultiImageInfo infoMultiImage;//动态图片
	
	/**
	 * A new SerializeWriter and JSONSerializer are made on each call, so these features apply only
	 * to this output.
	 */
	public JSONObject toJSON() {
		String json;
		SerializeWriter out = new SerializeWriter();
		try {
			JSONSerializer serializer = new JSONSerializer(out);
			for (SerializerFeature feature : CONFIG) {
				serializer.config(feature, true);
			}

			// With both enum-name features off, fastjson writes type as its ordinal, e.g. an enum
			// constant with ordinal 2 is written as 2, which is the form setType(int) accepts.
			serializer.config(SerializerFeature.WriteEnumUsingToString, false);
			serializer.config(SerializerFeature.WriteEnumUsingName, false);
			serializer.write(this);

			json = out.toString();
		} finally {
			// The text has already been copied out, and the finally block closes the writer even
			// when write throws.
			out.close();
		}
		// Parsing the text back gives a JSONObject whose null fields have already been filled in
		// by the features.
		return JSON.parseObject(json);
	}

	/**
	 * The getIsLoop/setIsLoop pair makes fastjson see a property named isLoop.
	 */
	public boolean getIsLoop() {
		return isLoop;
	}

	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public MediaType getType() {
		return type;
	}

	/**
	 * Takes an ordinal rather than a MediaType, so the number written by toJSON maps back to the
	 * enum.
	 */
	public void setType(int ordinal) {
		this.type = MediaType.fromOrdinal(ordinal);
	}

	public String getAudioFile() {
		return audioFile;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}

	public ThemeVideoInfo getInfoVideo() {
		return infoVideo;
	}

	public void setInfoVideo(ThemeVideoInfo infoVideo) {
		this.infoVideo = infoVideo;
	}

	public ThemeSingleImageInfo getInfoSingleImage() {
		return infoSingleImage;
	}

	public void setInfoSingleImage(ThemeSingleImageInfo infoSingleImage) {
		this.infoSingleImage = infoSingleImage;
	}

	public ThemeMultiImageInfo getInfoMultiImage() {
		return infoMultiImage;
	}

	public void setInfoMultiImage(ThemeMultiImageInfo infoMultiImage) {
		this.infoMultiImage = infoMultiImage;
	}

	/** 视频：文件路径，是否使用视频的声音 */
	public static class ThemeVideoInfo implements BaseDomain {
		private static final long serialVersionUID = 1L;
		public String file;
		public boolean isEnableAudio;
	}

	/** 单张图片：文件路径 */
	public static class ThemeSingleImageInfo implements BaseDomain {
		private static final long serialVersionUID = 1L;
		public String file;
	}

	/** 动态图片：文件集合，间隔时间，动画时长 */
	public static class ThemeMultiImageInfo implements BaseDomain {
		private static final long serialVersionUID = 1L;
		/**
		 * May be null; toJSON writes a null list as [].
		 */
		public List<String> fileList;
		public int interval;
		public int animDuration;
	}

}
