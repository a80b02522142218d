/*
 * Prepare callback for the theme video. It starts the owner's player and, when an audio path was
 * given, plays that file alongside it with the stored loop flag.
 */
package com.iflytek.phoneshow.views;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener{
	final ThemeShowView owner;
	final String path;
	final boolean loop;
	VideoPreparedListener(ThemeShowView owner, String path, boolean loop){
		this.owner = owner;
		this.path = path;
		this.loop = loop;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		owner.videoPlayer.start();
		// A null or empty path means the video plays with no separate audio.
		if(!TextUtils.isEmpty(path)){
			File audioFile =  new File(path);
			owner.playAudio(audioFile, loop);
		}
	}
	
}
