/*
 * Lazily creates one shared EventBus, synchronized so concurrent first callers get the same
 * instance.
 */
package com.iflytek.phoneshow.phoneloc;

import de.greenrobot.event.EventBus;

public final class BusHolder {
	private static EventBus bus;

	public static synchronized EventBus getBus() {
		if (bus == null) {
			bus = new EventBus();
		}
		return bus;
	}

}
