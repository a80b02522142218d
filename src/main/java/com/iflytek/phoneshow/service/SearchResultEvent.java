/*
 * Mutable caller details that the contact and location lookups fill in; the object is posted on
 * the bus each time one of them finishes. type stays 0 until it is set, and 0 adds no subtitle
 * suffix.
 */
package com.iflytek.phoneshow.service;

public final class SearchResultEvent {
	String name;
	private String city;
	private int type;
	final CallShowService service;

	public SearchResultEvent(final CallShowService service) {
		this.service = service;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}


	@Override
	public final String toString() {
		return "SearchResultEvent [name=" + name + ", city=" + city + ", type="
				+ type + "]";
	}
}
