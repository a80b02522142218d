/*
 * Plain record of a theme's details with public fields that are read and written directly. The
 * fields marked serialize = false (isUse, createTime, isHistory) are left out of fastjson output,
 * while all the other fields are written.
 */
package com.iflytek.phoneshow.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.b.a.c.a.b;
import com.b.a.c.a.e;
import com.b.a.c.a.f;
import com.b.a.c.a.h;

/********************************************************
 * [描述] 主题详情，对应本地数据库表 ThemeDetailTab
 *******************************************************/
@h(a = "ThemeDetailTab")
public class ThemeDetailInfo implements BaseDomain {
	private static final long serialVersionUID = 1L;

	public static int STATE_TRUE = 1;
	public static final String TAG_STATE_NULL = "NULL";
	public static final String TAG_STATE_HOTEST = "HOTEST";
	public static final String TAG_STATE_LATEST = "LATEST";

	@b(a = "_cornerTag")
	public String cornerTag;

	@e(a = "_uuid")
	@f
	public String uuid;

	@b(a = "_name")
	public String name;

	@b(a = "_description")
	public String description;

	@b(a = "_poster")
	public String poster;

	@b(a = "_zipUrl")
	public String zipUrl;

	@b(a = "_useCount")
	public long useCount;

	@JSONField(serialize = false)
	@b(a = "_use")
	public int isUse = 0;

	@JSONField(serialize = false)
	@b(a = "_createTime")
	public long createTime = System.currentTimeMillis();

	@JSONField(serialize = false)
	@b(a = "_isHistory")
	public int isHistory = 0;
	
	/**
	 * Carries no serialize = false, so unlike the three flags above it appears in JSON output.
	 */
	@b(a = "_custom")
	public int isCustom = 0;
}
