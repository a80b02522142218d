/*
 * Notified when a database check or download finishes, success or not.
 */
package com.iflytek.phoneshow.phoneloc;

public interface OnCompleteListener {
	void onComplete();
}
