/*
 * One category tag for themes, whose only field is its display name.
 */
package com.iflytek.phoneshow.domain;

/********************************************************
 * [描述] 主题分类标签
 *******************************************************/
public class TitleTagInfo implements BaseDomain {

	private static final long serialVersionUID = 1L;

	public String name;
}
