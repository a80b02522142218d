/*
 * Same attach-and-resume logic as the SurfaceView callback, but for a TextureView. Each available
 * SurfaceTexture is wrapped in a new Surface for the owner's MediaPlayer. A pending or unloaded
 * video theme is then started, and destroying the texture pauses playback.
 */
package com.iflytek.phoneshow.views;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.utils.LogUtils;

final class ThemeShowTextureListener implements TextureView.SurfaceTextureListener{
	final ThemeShowView owner;
	ThemeShowTextureListener(ThemeShowView owner){
		this.owner = owner;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface,
			int width, int height) {
		if(owner.videoPlayer == null){
			owner.videoPlayer = new MediaPlayer();
			owner.videoPlayer.setSurface(new Surface(surface));
		}else{
			// The scaling mode and the restart of a paused video apply only to a player that
			// existed before this texture arrived.
			owner.videoPlayer.setSurface(new Surface(surface));
			owner.videoPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			if(owner.videoPaused){
				owner.videoPlayer.start();
			}
		}

		//surface 就绪后播放待播的视频主题，播放器未加载时重新播放
		if(owner.videoPending && owner.theme!= null && owner.theme.getType() == MediaType.VIDEO){
			ThemeShowView.startVideo(owner, owner.theme.getInfoVideo(), owner.theme.getAudioFile(), owner.theme.getIsLoop());
		}else{
			// Even when nothing is pending, a duration of zero or less still restarts a video
			// theme, so a player with nothing loaded begins playing again.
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
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface,
			int width, int height) {
		
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		ThemeShowView.pauseVideo(owner);
		// Returning false tells the TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}
	
}
