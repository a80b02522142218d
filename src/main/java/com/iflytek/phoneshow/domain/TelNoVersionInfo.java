/*
 * Carries a version number and a zip file name as public fields of a BaseDomain.
 */
package com.iflytek.phoneshow.domain;

/********************************************************
 * [描述] 归属地数据库版本信息
 *******************************************************/
public class TelNoVersionInfo implements BaseDomain {

	private static final long serialVersionUID = 1L;

	public int version;

	public String zipFile;
}
