/*
 * Media kinds, with fromOrdinal mapping an ordinal back to its constant, or to UNKNOW when none
 * matches.
 */
package com.iflytek.phoneshow.media;

public enum MediaType {
	UNKNOW,
	VIDEO,
	SIGNLE_IMAGE,
	MULTI_IMAGE;
	public static MediaType fromOrdinal(int ord){
		for (MediaType type : MediaType.values()){
			if (type.ordinal()==ord){
				return type;
			}
		}
		return MediaType.UNKNOW;
	}
}
