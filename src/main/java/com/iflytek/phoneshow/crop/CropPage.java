/*
 * Image-cropping page hosted through PageController. onPageCreate reads the input and output
 * settings from the intent and wires the buttons, and the first window-focus gain starts
 * StartLoadRunnable on a new thread. loadSourceBitmap decodes the source from the intent's data
 * Uri or from the "input" path, sized to cover the crop box, then signals the main-thread handler
 * or finishes the page if nothing decoded. saveCroppedBitmap writes a bitmap to the "output" path,
 * sets the result and finishes the page. showHint and hideHint place a fading hint under the crop
 * rectangle and share the hintVisible and hintHidden flags.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.phoneshow.AnimRes;
import com.iflytek.phoneshow.DrawableRes;
import com.iflytek.phoneshow.IdRes;
import com.iflytek.phoneshow.LayoutIds;
import com.iflytek.phoneshow.PageController;
import com.iflytek.phoneshow.utils.LogUtils;
import com.iflytek.phoneshow.utils.ScreenUtils;
import com.iflytek.phoneshow.utils.UriPathUtils;
import com.iflytek.phoneshow.views.ViewCropImage;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CropPage extends PageController {

	ViewGroup container;

	ViewCropImage cropView = null;

	ProgressDialog progressDialog;
	/**
	 * Message what codes sent to handler; these three, together with msgShowHint and msgHideHint,
	 * must all stay distinct.
	 */
	static final int msgLoad = 257;
	static final int msgSaveStart = 258;
	static final int msgSaveDone = 259;

	/**
	 * Created once in onPageCreate on the main looper, so messages sent from the loading thread
	 * are handled on the UI thread.
	 */
	Handler handler;

	ContentResolver resolver = null;

	String inputPath;
	String outputPath = null; // 输出的文件,若没设置,则不保存
	/**
	 * 输出图片的格式,默认JPEG,JPEG不支持透明图的保存
	 */
	Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
	/**
	 * Read from "outputX" and "outputY"; both are 0 when absent, and decodeBitmap then keeps a
	 * square crop box.
	 */
	int outputWidth;
	int outputHeight;

	Bitmap sourceBitmap;
	Uri inputUri;

	TextView hintView;
	RelativeLayout.LayoutParams hintParams;
	/**
	 * 淡入
	 */
	Animation hintFadeIn;
	/**
	 * 淡出
	 */
	Animation hintFadeOut;
	static final int msgShowHint = 260;
	static final int msgHideHint = 261;

	private TextView doneButton = null;
	private View backButton = null;
	private TextView titleView = null;
	private Button leftButton = null;
	private Button rightButton = null;

	private boolean rotateEnabled = false;
	private boolean scaleToFit = true;

	/**
	 * hintVisible tracks whether the hint is on screen; hintHidden records the last request (true
	 * after hideHint, false after showHint).
	 */
	boolean hintVisible = false;
	boolean hintHidden;

	boolean cropSaved = false;

	private String currentPath;

	@Override
	public void onWindowFocus(boolean hasFocus) {
		super.onWindowFocus(hasFocus);
		// Focus can be gained many times; the loaded flag starts the thread only on the first
		// gain.
		if (hasFocus && !loaded) {
			loaded = true;
			new Thread(new StartLoadRunnable(this)).start();
		}
	}

	private boolean loaded = false;

	@Override
	protected final void onPageCreate(Bundle savedInstanceState) {
		// Requested before super.onPageCreate, which sets the content view; attach has already
		// made the same request.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onPageCreate(savedInstanceState);

		resolver = activity.getContentResolver();
		container = (ViewGroup) findView(IdRes.cropContainer);
		cropView = (ViewCropImage) findView(IdRes.cropImage);
		doneButton = (TextView) findView(IdRes.doneButton);
		backButton = (View) findView(IdRes.backButton);
		titleView = (TextView) findView(IdRes.titleText);
		leftButton = (Button) findView(IdRes.leftButton);
		rightButton = (Button) findView(IdRes.rightButton);

		doneButton.setText("完成");
		titleView.setText("裁剪图片");
		titleView.setTextColor(Color.WHITE);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Every key is optional; without "input" the field stays null.
			inputPath = extras.getString("input");

			outputPath = extras.getString("output");
			if (outputPath != null) {
				// The format is read only when an output path is given; a name that is not a
				// CompressFormat constant makes valueOf throw IllegalArgumentException out of
				// onPageCreate.
				String format = extras.getString("outputFormat");
				if (format != null) {
					outputFormat = Bitmap.CompressFormat.valueOf(format);
				}
			}

			outputWidth = extras.getInt("outputX");
			outputHeight = extras.getInt("outputY");

			rotateEnabled = extras.getBoolean("dealRotate", false);
		}
		// When the intent carries data, this Uri takes priority over "input" in loadSourceBitmap.
		inputUri = intent.getData();

		if (handler == null) {
			handler = new PhotoHandler(this, activity.getMainLooper());
		}

		doneButton.setOnClickListener(new CropClickListener(this));
		backButton.setOnClickListener(new CancelClickListener(this));

		leftButton.setOnClickListener(new RotateRightClickListener(this));
		rightButton.setOnClickListener(new RotateLeftClickListener(this));
	}

	/**
	 * 加载源图片,失败则关闭页面,成功则通知handler显示
	 */
	void loadSourceBitmap() {
		// Decodes only once; if a bitmap is already loaded it is reused and msgLoad is sent again.
		if (sourceBitmap == null) {
			if (inputUri != null) {
				try {
					// A failure in UriPathUtils.getPath is caught here. sourceBitmap stays null and
					// the page finishes below.
					sourceBitmap = decodeBitmap(UriPathUtils.getPath(activity, inputUri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 路径为空或全为空白时不加载
				boolean blank = true;
				// For example, null, "" and "   " all count as blank, so nothing is decoded and
				// the page finishes below.
				if (inputPath != null && !"".equals(inputPath)) {
					for (int i = 0; i < inputPath.length(); i++) {
						if (!Character.isWhitespace(inputPath.charAt(i))) {
							blank = false;
							break;
						}
					}
				}
				if (!blank) {
					sourceBitmap = decodeBitmap(inputPath);
				}
			}
		}
		// A failure in either source leaves sourceBitmap null, so the page closes without setting
		// a result.
		if (sourceBitmap == null) {
			finishPage();
		} else {
			handler.sendMessage(Message.obtain(handler, msgLoad));
			System.gc();
		}
	}

	/**
	 * 保存裁剪结果到输出文件,并把原图路径作为结果返回
	 */
	void saveCroppedBitmap(Bitmap bitmap) {
		LogUtils.debug("crop", String.format("w:%d h:%d", Integer.valueOf(bitmap.getWidth()), Integer.valueOf(bitmap.getHeight())));
		// The msgSaveStart message carries its progress text in obj.
		Message message = handler.obtainMessage();
		message.what = msgSaveStart;
		message.obj = "保存中...";
		handler.sendMessage(message);
		// With no output path nothing is written and no result is set, but the bitmap is still
		// recycled and the page still finishes.
		if (outputPath != null) {
			OutputStream stream = null;
			boolean saved = false;
			try {
				Uri uri = Uri.fromFile(new File(outputPath));
				stream = resolver.openOutputStream(uri);
				if (stream != null) {
					// Quality 75 applies to JPEG and WEBP and is ignored for PNG; saved stays
					// false if compress fails or no stream was opened.
					saved = bitmap.compress(outputFormat, 75, stream);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// If openOutputStream threw or returned null, stream is null here, and the
				// resulting NullPointerException is absorbed by this catch.
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Bundle bundle = new Bundle();
			// Follows the same order as loading: the Uri's path wins over inputPath, and if
			// resolving it throws, orgPath is left out.
			if (inputUri != null) {
				try {
					bundle.putString("orgPath", UriPathUtils.getPath(activity, inputUri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bundle.putString("orgPath", inputPath);
			}
			// The result intent's action is the output path, and "orgPath" carries the source
			// path. The result is set only when the crop was written.
			if (saved) {
				activity.setResult(Activity.RESULT_OK, new Intent(outputPath).putExtras(bundle));
			}
		}
		// Recycling is posted to the handler so it runs on the main thread after the messages
		// already queued; msgSaveDone follows it, then the page closes.
		handler.post(new RecycleImageRunnable(this, bitmap));
		handler.sendEmptyMessage(msgSaveDone);
		finishPage();
	}

	/**
	 * 隐藏操作提示
	 */
	void hideHint(CropPage page) {
		// Does nothing once the host is finishing; hintHidden is set even when no hint is showing.
		if (!page.activity.isFinishing()) {
			hintHidden = true;
			if (hintVisible) {
				hintView.clearAnimation();
				if (View.GONE != hintView.getVisibility()) {
					hintView.setVisibility(View.GONE);
				}
				hintVisible = false;
			}
		}
	}

	/**
	 * 在裁剪区域下方显示操作提示,2秒后触发隐藏
	 */
	void showHint(CropPage page) {
		// Takes the host activity from page but uses this object's animation and view fields.
		Activity host = page.activity;
		if (!host.isFinishing()) {
			hintHidden = false;
			// The animations and the hint view are built on first use and reused on later calls.
			if (hintFadeIn == null) {
				hintFadeIn = AnimationUtils.loadAnimation(host, AnimRes.hintFadeIn);
				hintFadeIn.setAnimationListener(new HintFadeInListener(this));
			}
			if (hintFadeOut == null) {
				hintFadeOut = AnimationUtils.loadAnimation(host, AnimRes.hintFadeOut);
				hintFadeOut.setAnimationListener(new HintFadeOutListener(this));
			}
			if (hintView == null) {
				Context applicationContext = host.getApplicationContext();
				hintView = new TextView(applicationContext);
				hintView.setGravity(Gravity.CENTER);
				hintView.setTextColor(Color.WHITE);
				hintView.setTextSize(13.0F);
				hintView.setBackgroundResource(DrawableRes.hintBackground);
				hintView.setText("移动或拖动图片");
				Rect rect = cropView.getCropRect();
				hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Aligned to the top of cropFrame, with a top margin equal to the crop rectangle's
				// bottom edge, so the hint sits just under the crop box; for example, a bottom of
				// 540 puts it 540 px below cropFrame's top.
				hintParams.addRule(RelativeLayout.ALIGN_TOP, IdRes.cropFrame);
				hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				hintParams.setMargins(0, rect.bottom, 0, 0);
				container.addView(hintView, hintParams);
				hintView.setVisibility(View.VISIBLE);
				container.invalidate();
			} else {
				hintView.setVisibility(View.VISIBLE);
			}
			hintView.startAnimation(hintFadeIn);
			// HideHintRunnable hides the hint after 2000 ms, whether or not the fade-in has finished.
			hintView.postDelayed(new HideHintRunnable(this), 2000L);
			hintVisible = true;
		}
	}

	/**
	 * Sets cropSaved and always returns true.
	 */
	boolean markCropSaved() {
		cropSaved = true;
		return true;
	}

	/**
	 * 从文件解码图片,按最大宽度640降采样,再按需旋转并放大到能覆盖裁剪区域
	 *
	 * @param path 文件完整路径
	 */
	Bitmap decodeBitmap(String path) {
		Bitmap bitmap;
		try {
			currentPath = path;
			// The first pass reads only outWidth and outHeight, without decoding any pixels.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// RGB_565 has no alpha channel, so any transparency in the source is lost in the
			// decoded bitmap.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			BitmapFactory.decodeFile(currentPath, options);
			options.inJustDecodeBounds = false;

			float w = options.outWidth, h = options.outHeight;
			LogUtils.debug("crop", "src size: w=" + w + ", h=" + h);

			// The sample size is floor(width / 640), but at least 1. For example, a 2560x1920
			// image gives 4 and decodes at 640x480, while anything narrower than 1280 decodes at
			// full size; the decoder may round a size that is not a power of two down.
			int maxWidth = 640;
			float rw = w / maxWidth;
			int s = (int) (rw < 1 ? 1 : rw);
			options.inSampleSize = s;

			// decodeFile returns null for a file it cannot read; the next line then throws, and
			// the catch makes the method return null.
			bitmap = BitmapFactory.decodeFile(currentPath, options);
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			LogUtils.debug("crop", "decoded size: w=" + w + ", h=" + h);

			// The crop box is as wide as the screen, and its height equals its width unless both
			// output sizes are set and the output is wider than it is tall.
			int win_w = ScreenUtils.getInstance(activity).getScreenWidth();

			float crop_w = win_w;
			float crop_h = win_w;

			if (outputWidth != 0 && outputHeight != 0) {
				if (outputHeight < outputWidth) {
					// For example, a 1080 px screen with an 800x400 output gives crop_h = 1080 *
					// 0.5 = 540, a 1080x540 box; a tall output such as 400x800 keeps the box at
					// 1080x1080.
					crop_h = crop_w * (outputHeight / (float) outputWidth);
				}
			}

			cropView.setCropWidth((int) crop_w);
			cropView.setCropHeight((int) crop_h);

			cropView.disableBottomOffset();

			float fw = 1.0f, fh = 1.0f, f = 0;

			// A 90 or 270 degree rotation swaps width and height, so the cover scale uses the
			// turned size.
			int rotation = rotateEnabled ? readRotation(currentPath) : 0;
			if (rotation % 180 != 0) {
				float t = w;
				w = h;
				h = t;
			}

			// Cover scale: each factor is how much that side must grow to reach the crop box, and
			// the larger one is used. Continuing the example, 640x480 against 1080x540 gives fw =
			// 1.6875 and fh = 1.125, so f = 1.6875 and the result is 1080x810.
			if (w < crop_w) {
				fw = crop_w / w;
			}
			if (h < crop_h) {
				fh = crop_h / h;
			}

			f = fw > fh ? fw : fh;

			Matrix m = null;

			// With rotation on, a Matrix is built even for angle 0, so the bitmap is always copied
			// through createBitmap.
			if (rotateEnabled) {
				m = new Matrix();
				m.postRotate(rotation);
			}

			// The image is only ever scaled up: a side already larger than the crop box keeps its
			// factor at 1, and when f is 1 no scale is added.
			if (scaleToFit) {
				if (f > 1) {
					if (m == null) {
						m = new Matrix();
					}

					m.postScale(f, f);
				}
			}

			if (m != null) {

				// Because postScale follows postRotate, the rotation is applied first and the
				// scale second, with filtering on.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise angle for the Matrix. Mirrored orientations
	 * become plain rotations, so their flip is not applied. An unreadable file, a missing tag or
	 * an unknown value gives 0.
	 */
	private static int readRotation(String path) {
		ExifInterface exif;
		int angle = 0;
		try {
			exif = new ExifInterface(path);
			int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (tag) {
			case ExifInterface.ORIENTATION_NORMAL:
				angle = 0;
				break;

			case ExifInterface.ORIENTATION_ROTATE_90:

				angle = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:

				angle = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:

				angle = 270;
				break;

			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				angle = 0;
				break;

			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				angle = 180;
				break;

			case ExifInterface.ORIENTATION_TRANSPOSE:
				angle = 270;
				break;

			case ExifInterface.ORIENTATION_TRANSVERSE:
				angle = 90;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return angle;
	}

	@Override
	protected final void onPageDestroy() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (handler != null) {
			// A null token removes every pending message and posted runnable, so none of them runs
			// after the page is destroyed.
			handler.removeCallbacksAndMessages(null);
		}

		super.onPageDestroy();
	}

	@Override
	protected final int getLayoutId() {
		return LayoutIds.cropPage;
	}

	/**
	 * These hooks are left empty because views, data and listeners are set up in onPageCreate and
	 * on the load thread.
	 */
	@Override
	protected final void bindViews() {

	}

	@Override
	protected final void loadData() {

	}

	@Override
	protected final void bindListeners() {

	}

}
