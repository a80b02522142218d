/*
 * Ties the owner's MediaPlayer to the life of a SurfaceView's surface. A new surface is attached
 * to the player, and a paused video is restarted. The theme video is then started when it is
 * pending or when the player has nothing loaded. Losing the surface pauses playback.
 */
package com.iflytek.phoneshow.views;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.utils.LogUtils;

final class ThemeShowSurfaceCallback implements SurfaceHolder.Callback{
	final ThemeShowView owner;
	ThemeShowSurfaceCallback(ThemeShowView owner){
		this.owner = owner;
	}

	/**
	 * Losing the surface pauses the video, and surfaceCreated resumes it.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		ThemeShowView.pauseVideo(owner);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if(owner.videoPlayer == null){
			owner.videoPlayer = new MediaPlayer();
			owner.videoPlayer.setDisplay(holder);
		}else{
			// A reused player gets the new display and crop-to-fill scaling. A freshly created
			// player gets only the display.
			owner.videoPlayer.setDisplay(holder);
			owner.videoPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			if(owner.videoPaused){
				owner.videoPlayer.start();
			}
		}

		//surface 就绪后播放待播的视频主题，播放器未加载时重新播放
		if(owner.videoPending && owner.theme!= null && owner.theme.getType() == MediaType.VIDEO){
			ThemeShowView.startVideo(owner, owner.theme.getInfoVideo(), owner.theme.getAudioFile(), owner.theme.getIsLoop());
		}else{
			// A duration of zero or less means no media is loaded, so a video theme is started
			// again and the recovery is logged.
			if(owner.videoPlayer.getDuration() <= 0){
				if(owner.theme != null
					&& owner.theme.getType() == MediaType.VIDEO){
				ThemeShowView.startVideo(owner, owner.theme.getInfoVideo(), owner.theme.getAudioFile(), owner.theme.getIsLoop());
					LogUtils.log("ThemeShowView", "异常情况，重新播放视频主题");
				}
			}
		}
		
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
}
