/*
 * Holds one looked-up phone number with its city, type code and id, and also serves as a
 * Comparator that orders items by their number strings.
 */
package com.iflytek.phoneshow.domain;

import com.b.a.c.a.b;

import java.util.Comparator;

/********************************************************
 * [描述] 查询电话
 *******************************************************/
public class TelNoItem implements BaseDomain, Comparator<TelNoItem> {
	private static final long serialVersionUID = -1924488581921926252L;

	@b(a = "telNo")
	private String telNo;
	@b(a = "telCity")
	private String telCity;
	@b(a = "telType")
	private int telType;
	@b(a = "id")
	private int id;

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getTelCity() {
		return telCity;
	}

	public void setTelCity(String telCity) {
		this.telCity = telCity;
	}

	public int getTelType() {
		return telType;
	}

	public void setTelType(int telType) {
		this.telType = telType;
	}

	@Override
	public int compare(TelNoItem lhs, TelNoItem rhs) {
		// Lexicographic String order, so "100" sorts before "99"; only the two arguments are
		// compared, never this instance's own fields.
		return lhs.telNo.compareTo(rhs.telNo);
	}

}
