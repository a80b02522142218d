/*
 * Shows images through a MaskDrawable, whose shape comes from the subclass's getMaskShape and
 * whose radius comes from setMaskRadius. The three setters wrap bitmaps at once. Other drawables
 * are held as pending until a draw where the view has a size, then rendered into a bitmap of that
 * size. Each setter resets maskShape, so the next draw reads getMaskShape again. With bypassMask
 * set, the setters act as in a plain ImageView.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

	/**
	 * Non-bitmap drawable waiting for the view to have a size. Until draw converts it, the view
	 * keeps its previous image.
	 */
	private Drawable pendingDrawable;

	boolean bypassMask = false;

	/**
	 * -1 means the shape must be read again from getMaskShape at the next draw.
	 */
	int maskShape = -1;

	int maskRadius = 0;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract int getMaskShape();

	private MaskDrawable maskDrawable;

	@Override
	public void setImageResource(int resId) {
		pendingDrawable = null;
		if (bypassMask) {
			super.setImageResource(resId);
			return;
		}

		maskShape = -1;
		Drawable drawable = getResources().getDrawable(resId);
		if (drawable == null) {
			maskDrawable = null;
			super.setImageResource(resId);
		} else {
			if (drawable instanceof BitmapDrawable) {
				Bitmap image = ((BitmapDrawable) drawable).getBitmap();
				maskDrawable = new MaskDrawable(image, getMaskShape(), maskRadius);
				super.setImageDrawable(maskDrawable);
			} else {
				// A non-bitmap drawable is rendered at the view's size, which may not be known
				// yet, so wrapping waits for draw.
				pendingDrawable = drawable;
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		pendingDrawable = null;
		if (bypassMask) {
			super.setImageDrawable(drawable);
			return;
		}

		maskShape = -1;
		if (drawable == null) {
			maskDrawable = null;
			super.setImageDrawable(drawable);
		} else {
			if (drawable instanceof BitmapDrawable) {
				Bitmap image = ((BitmapDrawable) drawable).getBitmap();
				maskDrawable = new MaskDrawable(image, getMaskShape(), maskRadius);
				super.setImageDrawable(maskDrawable);
			} else {
				pendingDrawable = drawable;
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		pendingDrawable = null;
		if (bypassMask) {
			super.setImageBitmap(bm);
			return;
		}

		maskShape = -1;
		if (bm == null) {
			maskDrawable = null;
		} else {
			maskDrawable = new MaskDrawable(bm, getMaskShape(), maskRadius);
		}
		// A null bitmap clears the image, because maskDrawable is then null.
		super.setImageDrawable(maskDrawable);
	}

	protected final void setMaskRadius(int maskRadius) {
		this.maskRadius = maskRadius;
		if (maskDrawable != null) {
			// Updates the current drawable, so a new radius takes effect without setting the image
			// again.
			maskDrawable.setMaskRadius(maskRadius);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Conversion waits until the view has a width and height, because the pending drawable is
		// rendered at that size.
		if (pendingDrawable != null && getWidth() > 0 && getHeight() > 0) {
			if (pendingDrawable instanceof BitmapDrawable) {
				maskDrawable = new MaskDrawable(((BitmapDrawable) pendingDrawable).getBitmap(), getMaskShape(), maskRadius);
				super.setImageDrawable(maskDrawable);
				pendingDrawable = null;
			} else if (pendingDrawable instanceof Drawable) {
				Bitmap bmp = null;
				Drawable drawable = pendingDrawable;

				int width = getWidth();
				int height = getHeight();
				if (width <= 0 || height <= 0) {
					width = 10;
					height = 10;
				}

				// render the non-bitmap drawable into a bitmap so it can be masked
				bmp = Bitmap.createBitmap(width, height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
				// The bitmap is RGB_565, which has no alpha, only when the drawable reports itself
				// opaque. Otherwise ARGB_8888 keeps transparency.
				Canvas temp = new Canvas(bmp);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(temp);

				if (bmp != null) {
					maskDrawable = new MaskDrawable(bmp, getMaskShape(), maskRadius);
					super.setImageDrawable(maskDrawable);
					pendingDrawable = null;
				}
			}
		}

		// Runs on the first draw after each setter, because every setter resets maskShape to -1.
		if (maskShape == -1 && maskDrawable != null) {
			maskShape = getMaskShape();
			maskDrawable.setMaskShape(maskShape);
		}

		super.draw(canvas);
	}
}
