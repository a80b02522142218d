/*
 * A square frame layout that shows a theme described by a theme.json file. The theme is a GIF or
 * still image, an auto-cycling image slideshow, or a muted video, with an optional audio file
 * beside it. showThemeWithConfigFile parses the file, resolves media paths against its folder and
 * routes to one of three play methods. Each play method hides and stops the other two media views
 * before showing its own. showType drives both the caller overlays and whether audio plays, so set
 * it before showing a theme. onDetachedFromWindow releases both MediaPlayers.
 */
package com.iflytek.phoneshow.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;
import com.daimajia.slider.library.Indicators.PagerIndicator.IndicatorVisibility;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderLayout.PresetIndicators;
import com.daimajia.slider.library.SliderLayout.Transformer;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.iflytek.phoneshow.DrawableRes;
import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.domain.Theme.ThemeMultiImageInfo;
import com.iflytek.phoneshow.domain.Theme.ThemeSingleImageInfo;
import com.iflytek.phoneshow.domain.Theme.ThemeVideoInfo;
import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ThemeShowView extends SquareFrameLayout {

	/**
	 * Set just before a play method runs and reset to null if that method returns false;
	 * getThemeType reads it.
	 */
	Theme theme;
	private GifImageView gifView;
	/**
	 * Built anew for each multi-image theme and inserted at child index 0, beneath every other
	 * child.
	 */
	SliderLayout sliderLayout;
	final List<Transformer> transformers = new ArrayList<Transformer>();

	/**
	 * A TextureView on API 14 and above, otherwise a SurfaceView; either way it is the second
	 * child, above gifView.
	 */
	private View videoView;
	/**
	 * Never created by this class's own methods; while it is null, playVideo only sets
	 * videoPending. onDetachedFromWindow releases it and sets it back to null.
	 */
	MediaPlayer videoPlayer;
	/**
	 * True when playVideo ran with no player; cleared once a prepare has been started.
	 */
	boolean videoPending;
	/**
	 * Set by pauseVideo; cleared by stopVideo and by each new video prepare.
	 */
	boolean videoPaused;
	/**
	 * Created in initViews, released and nulled on detach, and created again lazily by playAudio.
	 */
	private MediaPlayer audioPlayer;
	private ImageView placeholderView;
	private TextView titleView;
	private TextView subtitleView;
	private ImageButton closeButton;

	/**
	 * Show types: PLAIN the theme alone, CALLER_INFO with the caller overlays and the close
	 * button (a ringing call), WITH_AUDIO the theme with its audio track.
	 */
	public interface Type {
		int PLAIN = 0;
		int CALLER_INFO = 1;
		int WITH_AUDIO = 2;
	}

	/**
	 * Read by updateVisibility and playAudio at each show call, so changing it does not alter what
	 * is already on screen.
	 */
	private int showType = Type.PLAIN;

	public final void setShowType(int showType) {
		this.showType = showType;
	}

	/**
	 * Package-level static entry point to the private playVideo; returns its result unchanged.
	 */
	static boolean startVideo(ThemeShowView view, ThemeVideoInfo video, String audio, boolean isLoop) {
		return view.playVideo(video, audio, isLoop);
	}

	// Pauses a running video and remembers that it was paused.
	static void pauseVideo(ThemeShowView view) {
		// Only a playing video is paused; an exception from pause is printed, and videoPaused has
		// already been set by then.
		if (view.videoPlayer != null && view.videoPlayer.isPlaying()) {
			view.videoPaused = true;
			try {
				view.videoPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ThemeShowView(Context context) {
		super(context);
		initViews(context);
	}

	public ThemeShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ThemeShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private int lastWidth = -1;

	/**
	 * Scales the caption text and margins by the view's share of the screen width. For example,
	 * 540 px of a 1080 px screen gives rate 0.5: title 14sp with a 24dp margin, subtitle 8sp with
	 * a 12dp margin.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int layoutWidth = getWidth();
		int screenWidth = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		float rate = (float) layoutWidth / screenWidth;
		// A width of zero before the first layout gives rate 0 and is skipped. The lastWidth check
		// stops setLayoutParams from requesting yet another layout on every pass.
		if (rate > 0 && lastWidth != layoutWidth) {
			lastWidth = layoutWidth;

			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F * rate);
			FrameLayout.LayoutParams titleParam = (FrameLayout.LayoutParams) titleView.getLayoutParams();
			titleParam.bottomMargin = CommonUtils.dipToPixels(getContext(), 48.0F * rate);
			titleView.setLayoutParams(titleParam);

			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F * rate);
			FrameLayout.LayoutParams subtitleParam = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();
			subtitleParam.bottomMargin = CommonUtils.dipToPixels(getContext(), 24.0F * rate);
			subtitleView.setLayoutParams(subtitleParam);
		}
	}

	@SuppressLint("NewApi")
	private void initViews(Context context) {
		audioPlayer = new MediaPlayer();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		gifView = new GifImageView(context);
		gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(gifView, param);

		transformers.add(Transformer.Accordion);
		transformers.add(Transformer.Default);
		transformers.add(Transformer.DepthPage);
		transformers.add(Transformer.Fade);
		transformers.add(Transformer.RotateDown);
		transformers.add(Transformer.RotateUp);
		transformers.add(Transformer.Stack);
		transformers.add(Transformer.Tablet);
		transformers.add(Transformer.ZoomIn);
		transformers.add(Transformer.ZoomOut);

		// TextureView exists only from API 14; older devices fall back to a SurfaceView with a
		// holder callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			videoView = new TextureView(context);
			((TextureView) videoView).setSurfaceTextureListener(new ThemeShowTextureListener(this));
			addView(videoView, param);
		} else {
			videoView = new SurfaceView(context);
			final SurfaceHolder viewHolder = ((SurfaceView) videoView).getHolder();
			viewHolder.setFormat(PixelFormat.TRANSPARENT);
			viewHolder.addCallback(new ThemeShowSurfaceCallback(this));
			addView(videoView, param);
		}
		
		placeholderView = new ImageView(context);
		placeholderView.setBackgroundResource(DrawableRes.placeholder_bg);
		placeholderView.setVisibility(View.INVISIBLE);
		addView(placeholderView, param);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0F);
		FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		titleParam.bottomMargin = CommonUtils.dipToPixels(context, 48.0F);
		addView(titleView, titleParam);

		subtitleView = new TextView(context);
		subtitleView.setTextColor(Color.WHITE);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		FrameLayout.LayoutParams subtitleParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		subtitleParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		subtitleParam.bottomMargin = CommonUtils.dipToPixels(context, 24.0F);
		addView(subtitleView, subtitleParam);

		closeButton = new ImageButton(context);
		closeButton.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Clears the default button background so only the close image and its 12dp padding show.
		closeButton.setBackgroundDrawable(null);
		closeButton.setImageResource(DrawableRes.btn_close);
		closeParam.gravity = Gravity.TOP | Gravity.RIGHT;
		int padding = CommonUtils.dipToPixels(context, 12.0F);
		closeButton.setPadding(padding, padding, padding, padding);
		addView(closeButton, closeParam);
	}

	/**
	 * Only CALLER_INFO shows the overlays. For every other type the close button becomes
	 * INVISIBLE, still taking layout space, while the other three become GONE.
	 */
	private void updateVisibility() {
		switch (showType) {
		case Type.CALLER_INFO:
			closeButton.setVisibility(View.VISIBLE);
			placeholderView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			subtitleView.setVisibility(View.VISIBLE);
			break;
		case Type.WITH_AUDIO:
		case Type.PLAIN:
		default:
			closeButton.setVisibility(View.INVISIBLE);
			placeholderView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			subtitleView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Stops and hides the video and slider first, so only the GIF view stays visible. Returns
	 * false only when single is null.
	 */
	private boolean playSingleImage(ThemeSingleImageInfo single, String audio, boolean isLoop) {
		boolean ret = false;
		LogUtils.log("ThemeShowView", "playSingleImage");
		updateVisibility();
		stopVideo();
		videoView.setVisibility(View.INVISIBLE);
		stopSlider();
		if (sliderLayout != null) {
			sliderLayout.setVisibility(View.INVISIBLE);
		}
		gifView.setVisibility(View.VISIBLE);
		if (single != null) {
			// When the file is a GIF, the view's drawable is a GifDrawable and gets the loop
			// setting below; any other image is shown still.
			gifView.setImageURI(Uri.fromFile(new File(single.file)));
			try {
				Drawable gifImageDrawable = gifView.getDrawable();
				if (gifImageDrawable instanceof GifDrawable) {
					GifDrawable gifDrawable = (GifDrawable) gifImageDrawable;
					if (isLoop) {
						// In GifDrawable a loop count of 0 repeats forever, while 1 plays the
						// animation once.
						gifDrawable.setLoopCount(0);
					} else {
						gifDrawable.setLoopCount(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Audio is started only when a path is given; playAudio still plays it only for
			// WITH_AUDIO.
			if (!TextUtils.isEmpty(audio)) {
				playAudio(new File(audio), isLoop);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Stops any GIF animation and drops the drawable; failures are printed and not thrown.
	 */
	private void releaseGif() {
		try {
			if (gifView.getDrawable() instanceof GifDrawable) {
				GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();
				gifDrawable.stop();
			}
			gifView.setImageDrawable(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any previous slider with a fresh one and fills it with one slide per path. Returns
	 * false only when multi is null.
	 */
	private boolean playMultiImage(ThemeMultiImageInfo multi, String audio, boolean isLoop) {
		boolean ret = false;
		LogUtils.log("ThemeShowView", "playMultiImage");
		updateVisibility();
		stopVideo();
		videoView.setVisibility(View.INVISIBLE);
		releaseGif();
		gifView.setVisibility(View.INVISIBLE);
		if (multi != null) {
			if (sliderLayout != null && sliderLayout.getParent() != null) {
				removeView(sliderLayout);
			}
			sliderLayout = new SliderLayout(getContext()) {
				@Override
				public boolean dispatchTouchEvent(MotionEvent event) {
					// The slider takes no touches, so they reach the window that holds the view.
					return false;
				}
			};
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// Defaults are a 1000 ms transition and a 5000 ms interval; the theme's own values
			// replace them below when in range.
			sliderLayout.setSliderTransformDuration(1000, null);
			sliderLayout.setDuration(5000);
			sliderLayout.setIndicatorVisibility(IndicatorVisibility.Invisible);
			sliderLayout.setPresetTransformer(Transformer.Default);
			sliderLayout.setPresetIndicator(PresetIndicators.Center_Bottom);
			sliderLayout.setCustomAnimation(new CarouselTransformerListener(this));
			// Index 0 places the slider under the GIF, video and overlay views.
			addView(sliderLayout, 0, param);
			sliderLayout.setVisibility(View.VISIBLE);

			sliderLayout.removeAllSliders();
			for (String file : multi.fileList) {
				DefaultSliderView sliderView = new DefaultSliderView(getContext());
				sliderView.image(new File(file)).setScaleType(BaseSliderView.ScaleType.CenterCrop);
				sliderLayout.addSlider(sliderView);
			}
			// animDuration 0 is accepted, and any negative value keeps 1000 ms. interval must be
			// at least 500, so 300 keeps 5000 ms while 2000 is used as is.
			if (multi.animDuration >= 0) {
				sliderLayout.setSliderTransformDuration(multi.animDuration, null);
			}
			if (multi.interval >= 500) {
				sliderLayout.setDuration(multi.interval);
			}
			sliderLayout.setIndicatorVisibility(IndicatorVisibility.Invisible);
			// Auto-cycling starts only with two or more images; a single image stays still.
			if (multi.fileList.size() > 1) {
				sliderLayout.startAutoCycle();
			}
			if (!TextUtils.isEmpty(audio)) {
				playAudio(new File(audio), isLoop);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Stops cycling and empties the slides but leaves the layout attached; callers hide it
	 * themselves.
	 */
	private void stopSlider() {
		try {
			if (sliderLayout != null) {
				sliderLayout.stopAutoCycle();
				sliderLayout.removeAllSliders();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true once an async prepare has begun, or when no player exists yet, so true does not
	 * mean frames are showing. The video is muted; the audio path and loop flag go to
	 * VideoPreparedListener instead of being played here.
	 */
	private boolean playVideo(ThemeVideoInfo video, String audio, boolean isLoop) {
		boolean ret = true;
		LogUtils.log("ThemeShowView", "playVideo");
		updateVisibility();
		releaseGif();
		gifView.setVisibility(View.INVISIBLE);
		stopSlider();
		if (sliderLayout != null) {
			sliderLayout.setVisibility(View.INVISIBLE);
		}
		videoView.setVisibility(View.VISIBLE);
		if (videoPlayer != null) {
			try {
				stopVideo();
				if (video != null) {
					// reset returns the player to its idle state, which MediaPlayer requires
					// before setDataSource can be called again after earlier use.
					videoPlayer.reset();
					videoPlayer.setDataSource(video.file);
					videoPlayer.setLooping(isLoop);
					videoPlayer.setVolume(0, 0);
					videoPlayer.setOnPreparedListener(new VideoPreparedListener(this, audio, isLoop));
					// prepareAsync returns at once; the prepared listener runs later when the
					// player is ready.
					videoPlayer.prepareAsync();
					videoPaused = false;
					videoPending = false;
				} else {
					ret = false;
				}
			} catch (IllegalArgumentException e) {
				ret = false;
				e.printStackTrace();
			} catch (SecurityException e) {
				ret = false;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				ret = false;
				e.printStackTrace();
			} catch (IOException e) {
				ret = false;
				e.printStackTrace();
			}
		} else {
			// no player yet; playback starts once the surface is ready
			videoPending = true;
		}
		return ret;
	}

	/**
	 * Acts only while the player is playing, so a paused or still-preparing player is not stopped
	 * here and videoPaused stays as it was.
	 */
	private void stopVideo() {
		if (videoPlayer != null && videoPlayer.isPlaying()) {
			videoPaused = false;
			try {
				videoPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Always stops current audio first. After that, only WITH_AUDIO plays the file; for other
	 * types the call just silences the old track. Errors are printed and leave no audio playing.
	 */
	final void playAudio(File audio, boolean isLoop) {
		stopAudio();
		if (audio != null) {
			try {
				// A missing path or a directory is skipped silently, which covers an audio name
				// from the config that does not exist.
				if (audio.isFile()) {
					switch (showType) {
					case Type.WITH_AUDIO:
						// Released and nulled when the view left its window; made again here.
						if (audioPlayer == null) {
							audioPlayer = new MediaPlayer();
						}
						audioPlayer.reset();
						audioPlayer.setDataSource(audio.getAbsolutePath());
						audioPlayer.setLooping(isLoop);
						// prepare is synchronous, so the calling thread waits until the file is
						// ready to play.
						audioPlayer.prepare();
						audioPlayer.start();
						break;
					case Type.CALLER_INFO:
					case Type.PLAIN:
					default:
						break;
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops but keeps the player for reuse; release happens only in onDetachedFromWindow.
	 */
	private void stopAudio() {
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}
	}

	private static final Pattern NUMBER_PRRTTER = Pattern.compile("[0-9]*");

	/**
	 * Groups an all-digit number with spaces: one after the third digit, then after each index i
	 * where i minus 3 is a nonzero multiple of 4. For example, 12345678901 becomes 123 45678 901.
	 * Anything that is not all digits, including empty or null, is set as given.
	 */
	public final void setPhoneNumber(String phone) {
		boolean isNumber = TextUtils.isEmpty(phone) ? false : NUMBER_PRRTTER.matcher(phone).matches();
		// matches() needs the whole string to be digits, and the empty string that [0-9]* would
		// accept is already ruled out.
		if (isNumber && !TextUtils.isEmpty(phone)) {
			StringBuffer result = new StringBuffer();
			phone = phone.replaceAll(" ", "");
			// space after the third digit, then after every further four digits
			for (int i = 0, len = phone.length(); i < len; i++) {
				result.append(phone.charAt(i));
				if (i == 2 || ((i - 3) != 0 && ((i - 3) % 4) == 0)) {
					result.append(" ");
				}
			}
			phone = result.toString();
		}
		titleView.setText(phone);
	}

	public final void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}

	/**
	 * The button is only visible when showType is CALLER_INFO.
	 */
	public final void setCloseListener(OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	/**
	 * Shows the first theme.json that FileUtils.listFiles returns under dirPath; returns false
	 * when none is found.
	 */
	public final boolean showThemeInDir(String dirPath) {
		boolean ret = false;
		File[] files = FileUtils.listFiles(new File(dirPath), true, true, "theme.json", true);
		if (!EmptyUtils.isEmpty(files)) {
			ret = showThemeWithConfigFile(files[0].getAbsolutePath());
		}
		return ret;
	}

	/**
	 * Returns true only when the chosen play method succeeds. If parsing fails or a media file is
	 * missing, this.theme is left unchanged, so getThemeType still reports the previous theme.
	 */
	public final boolean showThemeWithConfigFile(String filePath) {
		LogUtils.log("ThemeShowView", "showThemeWithConfigFile");
		updateVisibility();
		boolean ret = false;
		if (!TextUtils.isEmpty(filePath)) {
			File configFile = new File(filePath);
			if (configFile.isFile()) {
				// Media names in the config are relative to its folder. For example, video.mp4
				// next to /a/t/theme.json becomes /a/t/video.mp4.
				String configFolderPath = configFile.getParent() + "/";
				JSONReader reader = null;
				try {
					reader = new JSONReader(new FileReader(configFile));
					Theme theme = JSON.parseObject(reader.readString(), Theme.class);
					LogUtils.log("ThemeShowView", "showThemeWithConfigFile theme type:" + theme.getType());
					switch (theme.getType()) {
					case VIDEO:
						LogUtils.log("ThemeShowView", "showThemeWithConfigFile theme type is:video");
						ThemeVideoInfo video = theme.getInfoVideo();
						if (video != null) {
							File videoFile = new File(configFolderPath + video.file);
							if (videoFile.exists()) {
								video.file = videoFile.getAbsolutePath();
								String audioFile = theme.getAudioFile();
								if (!TextUtils.isEmpty(audioFile)) {
									// The audio path is joined to the folder without an existence
									// check; playAudio's isFile test skips it if it is missing.
									theme.setAudioFile(configFolderPath + audioFile);
								}
								this.theme = theme;
								ret = playVideo(video, theme.getAudioFile(), theme.getIsLoop());
								if (!ret) {
									this.theme = null;
									LogUtils.log("ThemeShowView", "showThemeWithConfigFile video play failed"
											+ videoFile.getAbsolutePath());
								}
							} else {
								LogUtils.log("ThemeShowView", "showThemeWithConfigFile video file not found");
							}
						}
						break;
					case MULTI_IMAGE:
						LogUtils.log("ThemeShowView", "showThemeWithConfigFile theme type is:multiImage");
						ThemeMultiImageInfo multi = theme.getInfoMultiImage();
						if (multi != null) {
							// Keeps only images that exist as files, in config order. For example,
							// [a.jpg, b.jpg, c.jpg] with b.jpg missing gives two slides; the theme
							// plays if even one image remains.
							List<String> imageList = new ArrayList<String>();
							boolean hasImage = false;
							int listSize = multi.fileList.size();
							for (int i = 0; i < listSize; i++) {
								String fileName = multi.fileList.get(i);
								File imageFile = new File(configFolderPath + fileName);
								if (imageFile.exists() && imageFile.isFile()) {
									hasImage = true;
									imageList.add(imageFile.getAbsolutePath());
								}
							}
							if (hasImage) {
								multi.fileList = imageList;
								String audioFile = theme.getAudioFile();
								if (!TextUtils.isEmpty(audioFile)) {
									theme.setAudioFile(configFolderPath + audioFile);
								}
								this.theme = theme;
								ret = playMultiImage(multi, theme.getAudioFile(), theme.getIsLoop());
								if (!ret) {
									this.theme = null;
									LogUtils.log("ThemeShowView", "showThemeWithConfigFile multi image play failed");
								}
							} else {
								LogUtils.log("ThemeShowView", "showThemeWithConfigFile multi image file not found");
							}
						}
						break;
					// Mirrors the video case: resolve the file, require that it exists, rewrite it
					// to an absolute path, then play.
					case SIGNLE_IMAGE:
						LogUtils.log("ThemeShowView", "showThemeWithConfigFile theme type is:sigleImage");
						ThemeSingleImageInfo single = theme.getInfoSingleImage();
						if (single != null) {
							File imageFile = new File(configFolderPath + single.file);
							if (imageFile.exists()) {
								single.file = imageFile.getAbsolutePath();
								String audioFile = theme.getAudioFile();
								if (!TextUtils.isEmpty(audioFile)) {
									theme.setAudioFile(configFolderPath + audioFile);
								}
								this.theme = theme;
								ret = playSingleImage(single, theme.getAudioFile(), theme.getIsLoop());
								if (!ret) {
									this.theme = null;
									LogUtils.log("ThemeShowView", "showThemeWithConfigFile single image play failed");
								}
							} else {
								LogUtils.log("ThemeShowView", "showThemeWithConfigFile single image file not found:"
										+ imageFile.getAbsolutePath());
							}
						}
						break;
					case UNKNOW:
					default:
						LogUtils.log("ThemeShowView", "showThemeWithConfigFile theme type is:unknow");
						break;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including after a parse exception, once the reader has
					// been opened.
					if (reader != null) {
						reader.close();
					}
				}
			} else {
				LogUtils.log("ThemeShowView", "showThemeWithConfigFile is not file:" + filePath);
			}
		} else {
			LogUtils.log("ThemeShowView", "showThemeWithConfigFile file path is empty");
		}
		return ret;
	}

	/**
	 * Falls back to UNKNOW when no theme is shown or the last attempt failed.
	 */
	public final MediaType getThemeType() {
		return theme != null ? theme.getType() : MediaType.UNKNOW;
	}

	/**
	 * Releases both players and clears the GIF and slides. After the view is attached again,
	 * audioPlayer is recreated on demand, while videoPlayer stays null until assigned again, so
	 * playVideo only marks the video as pending.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		stopVideo();
		if (videoPlayer != null) {
			videoPlayer.release();
			videoPlayer = null;
		}

		releaseGif();

		stopSlider();
		
		stopAudio();
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}		
	}
}
