/*
 * Implements f_2 while keeping a reference to its owning TelNoDatabase.
 */
package com.iflytek.phoneshow.telno;

import com.b.a.f_2;

final class TelNoDbListener implements f_2 {

	final TelNoDatabase owner;

	TelNoDbListener(TelNoDatabase owner) {
		this.owner = owner;
	}

}
