/*
 * Completion callback that CallStateListener hands to checkUpdateIfStale when a call ends on
 * Wi-Fi; it keeps the owning service so it can read callState.
 */
package com.iflytek.phoneshow.service;

import com.iflytek.phoneshow.phoneloc.OnCompleteListener;

final class CallShowListener implements OnCompleteListener{
	final CallShowService service;
	
	CallShowListener(final CallShowService service) {
		this.service = service;
	}
	
	@Override
	public final void onComplete() {
		if (service.callState != -1) {
			int state = service.callState;
		}
	} 
}
